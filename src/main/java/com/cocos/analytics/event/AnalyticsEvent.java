package com.cocos.analytics.event;

import com.cocos.analytics.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event named by its kind and stamped with the time it was made, in milliseconds.
 */
public class AnalyticsEvent {

    private final String name;
    private final long time = System.currentTimeMillis();

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("event", name);
            json.put("time", time);
        } catch (JSONException e) {
            Logger.printException(e);
        }
        return json;
    }
}
