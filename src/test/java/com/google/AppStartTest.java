/*
 * Builds GoogleActivity through its start-up lifecycle. It checks that the activity becomes
 * AppActivity.instance and that its content view holds a single FrameLayout. It also checks that
 * the app name string matches the one in the com.mob.guard resources.
 */
package com.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sylerel.dashi.qimen.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app: the launcher activity, created by the host. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherActivityStartsWithTheWebViewLayout() {
        GoogleActivity activity = Robolectric.buildActivity(GoogleActivity.class).setup().get();

        // assertSame shows that GoogleActivity is an AppActivity, whose onCreate records it as the
        // last created instance.
        assertSame(activity, AppActivity.instance);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        assertEquals(activity.getString(R.string.app_name), activity.getString(com.mob.guard.R.string.app_name));
    }
}
