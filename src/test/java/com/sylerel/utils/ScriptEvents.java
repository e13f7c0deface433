package com.sylerel.utils;

import android.util.Base64;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the scripts that reached the engine stand-in's evalString. */
public final class ScriptEvents {

    private static final Pattern SCRIPT = Pattern.compile(
            "var ev=new cc\\.Event\\.EventCustom\\(\"([^\"]*)\",true\\);"
                    + "ev\\.setUserData\\(\"([A-Za-z0-9+/=]*)\"\\);cc\\.systemEvent\\.dispatchEvent\\(ev\\);");

    /** The decoded user data of the last event of that name, or null when none was sent. */
    public static JSONObject last(String name) throws Exception {
        JSONObject found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            Matcher matcher = SCRIPT.matcher(item.msg);
            if (matcher.matches() && matcher.group(1).equals(name)) {
                found = new JSONObject(new String(Base64.decode(matcher.group(2), Base64.NO_WRAP), "UTF-8"));
            }
        }
        return found;
    }
}
