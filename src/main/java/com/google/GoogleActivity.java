/*
 * Entry activity that, after the parent onCreate, initialises the SMS, MobShareSDK and CCWebView
 * singletons with itself.
 */
package com.google;

import android.os.Bundle;

import com.mob.MobShareSDK;
import com.mob.SMS;
import com.sylerel.CCWebView;

import org.cocos2dx.javascript.AppActivity;

public class GoogleActivity extends AppActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
       
        SMS.getInstance().init(this);
        MobShareSDK.getInstance().init(this);
        CCWebView.getInstance().init(this);
	}
}
