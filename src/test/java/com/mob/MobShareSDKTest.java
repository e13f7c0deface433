/*
 * Robolectric tests of MobShareSDK's share and sign-in calls against the ShareSDK platforms, with
 * results read back through ScriptEvents from the scripts sent to the engine. A share call copies
 * the launcher icon to a file under /sdcard named by the package and then, depending on the type,
 * may hand it to a platform. A sign-in call reports the platform's stored account as data.
 */
package com.mob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.GoogleActivity;
import com.sylerel.dashi.qimen.R;
import com.sylerel.utils.ScriptEvents;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobShareSDKTest {

    private Activity activity;
    private File icon;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(GoogleActivity.class).setup().get();
        // The path the icon is expected at; deleting it first makes each test show that the share
        // call itself wrote the file.
        icon = new File("/sdcard/" + activity.getPackageName() + "/Icon.png");
        icon.delete();
    }

    @Test
    public void wechatShareCopiesTheIconAndReportsSuccess() throws Exception {
        // With type 2, the icon must be copied byte for byte and the share event must report code
        // "0", which the platform gives only when the image file exists.
        MobShareSDK.jsb_shareIcon(2, "Qimen", "Today's chart", "https://example.com/s");

        try (InputStream launcherIcon = activity.getResources().openRawResource(R.mipmap.ic_launcher)) {
            assertArrayEquals(launcherIcon.readAllBytes(), Files.readAllBytes(icon.toPath()));
        }
        assertEquals("0", ScriptEvents.last("MobShareSDK_jsb_call_share").getString("code"));
    }

    @Test
    public void qqOnlyCopiesTheIconAndMomentsGetTheGivenParams() throws Exception {
        // Type 0 copies the icon but sends no share event, as the null from ScriptEvents.last
        // shows.
        MobShareSDK.jsb_shareIcon(0, "Qimen", "Today's chart", "https://example.com/q");
        assertTrue(icon.exists());
        assertNull(ScriptEvents.last("MobShareSDK_jsb_call_share"));

        // With type 3, WechatMoments' getLastShared must hold the title, text and URL passed in,
        // with the copied icon's path as the image.
        MobShareSDK.jsb_shareIcon(3, "Qimen", "Today's chart", "https://example.com/m");
        Platform.ShareParams shared = ShareSDK.getPlatform(WechatMoments.NAME).getLastShared();
        assertEquals("Qimen", shared.getTitle());
        assertEquals("Today's chart", shared.getText());
        assertEquals("https://example.com/m", shared.getUrl());
        assertEquals(icon.getPath(), shared.getImagePath());
        assertEquals("0", ScriptEvents.last("MobShareSDK_jsb_call_share").getString("code"));
    }

    @Test
    public void loginsSendTheAccountAndLogoutClearsIt() throws Exception {
        // The login event must carry code "0" and, as data, the Facebook platform's stored account
        // exported as JSON.
        MobShareSDK.jsb_facebookLogin();
        JSONObject sent = ScriptEvents.last("ThirdLoginSystem_jsb_call_login");
        assertEquals("0", sent.getString("code"));
        assertEquals(ShareSDK.getPlatform(Facebook.NAME).getDb().exportData(), sent.getString("data"));

        MobShareSDK.jsb_weiXinLogin();
        sent = ScriptEvents.last("ThirdLoginSystem_jsb_call_login");
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        assertEquals(wechat.getDb().exportData(), sent.getString("data"));
        // The exported account names the platform that signed in, here Wechat.
        assertEquals(Wechat.NAME, new JSONObject(sent.getString("data")).getString("platform"));

        MobShareSDK.jsb_weiXinRemoveAccount();
        // Removing the account empties the store, which then exports as "{}".
        assertEquals("{}", wechat.getDb().exportData());
    }
}
