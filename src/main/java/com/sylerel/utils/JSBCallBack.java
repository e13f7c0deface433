/*
 * Sends named events from Java to the Cocos JavaScript side. The payload is a JSON object with
 * "code" and, when given, "data". It is Base64-encoded and attached as user data to a
 * cc.Event.EventCustom dispatched on the GL thread. Errors are printed and then ignored.
 */
package com.sylerel.utils;

import android.util.Base64;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class JSBCallBack {

    public static void jsbSendEvent(String name, String code){
        jsbSendEvent(name, code, null);
    }

    public static void jsbSendEvent(String name, String code, String data){
        try {
            // 创建JSONObject对象
            JSONObject jsonObject = new JSONObject();
            // 添加或更新键值对
            jsonObject.put("code", code);
            // When data is null the "data" key is left out, so the JS side then gets only "code".
            if (data != null) {
                jsonObject.put("data", data);
            }
            String msg = jsonObject.toString();
            sendEvent(name, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendEvent(String name, String msg) {
        try {
            // NO_WRAP keeps line breaks out of the Base64 text, so it fits inside the one-line
            // double-quoted JS literal.
            final String userdata = Base64.encodeToString(msg.getBytes("UTF-8"), Base64.NO_WRAP);

            // Defers evalString to the GL thread. The method itself returns before the event is
            // dispatched.
            AppActivity.instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    final String evalStr = "var ev=new cc.Event.EventCustom(\"" + name + "\",true);ev.setUserData(\"" + userdata + "\");cc.systemEvent.dispatchEvent(ev);";
                    Cocos2dxJavascriptJavaBridge.evalString(evalStr);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
