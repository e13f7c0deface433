package com.cocos.analytics;

import android.content.Context;

import com.cocos.analytics.upload.EventDatabase;

/**
 * Holds the application context and the analytics server's address; init must run before any
 * event is stored or uploaded.
 */
public final class CAAgent {

    private static CAAgent instance = null;
    private Context context = null;
    private String serverUrl = null;

    public static synchronized CAAgent sharedInstance() {
        if (instance == null) {
            instance = new CAAgent();
        }
        return instance;
    }

    /**
     * Keeps the application context and the server's address, and opens the EventDatabase.
     */
    public static void init(Context context, String serverUrl) {
        CAAgent agent = sharedInstance();
        agent.context = context.getApplicationContext();
        agent.serverUrl = serverUrl;
        EventDatabase.open();
    }

    public static boolean isInited() {
        return sharedInstance().context != null;
    }

    public Context getContext() {
        return context;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
