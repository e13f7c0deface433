// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it has no GL view,
// and runOnGLThread runs the task on the app's main thread in place of the GL thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(final Runnable runnable) {
        runOnUiThread(runnable);
    }
}
