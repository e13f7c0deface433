/*
 * A heartbeat event that reads the app's package name from the context when it is made and adds it
 * as "package" to the parent's event name and time in the JSON.
 */
package com.cocos.analytics.event;

import android.content.Context;

import com.cocos.analytics.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatEvent extends AnalyticsEvent {

    private final String packageName;

    public HeartbeatEvent(Context context) {
        super("heartbeat");
        packageName = context.getPackageName();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("package", packageName);
        } catch (JSONException e) {
            Logger.printException(e);
        }
        return json;
    }
}
