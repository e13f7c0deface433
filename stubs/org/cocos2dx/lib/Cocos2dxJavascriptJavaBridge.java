// Stand-in for the Cocos2d-x engine's JavaScript bridge, which is not rebuilt here: there is no
// script engine, so evalString writes the script it is given to the Android log under this
// class's name, where a run sees what reached the script side.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
