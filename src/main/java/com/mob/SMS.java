package com.mob;

import android.content.Context;

/**
 * A singleton holding the context for SMS verification; init runs when the app starts.
 */
public class SMS {

	private static SMS instance = null;
	private Context context = null;

	public static SMS getInstance() {
		if (instance == null) {
			instance = new SMS();
		}
		return instance;
	}

	public void init(Context ctx) {
		this.context = ctx;
	}
}
