/*
 * Checks how Device picks the device id. It uses the telephony device id when READ_PHONE_STATE is
 * granted and readable, and otherwise ANDROID_ID. When ANDROID_ID is null it uses a random UUID
 * that is stored and kept afterwards. jsb_deviceInfo returns that id as JSON with the platform,
 * model and system version.
 */
package com.sylerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.GoogleActivity;

import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private Activity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(GoogleActivity.class).setup().get();
    }

    /**
     * Sets the ANDROID_ID value Device reads through the content resolver's secure settings.
     */
    private void setAndroidId(String id) {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void deviceInfoFallsBackToOneStoredUuid() throws Exception {
        // With no ANDROID_ID, Device has to fall back to a generated UUID.
        setAndroidId(null);
        JSONObject info = new JSONObject(Device.jsb_deviceInfo());
        String uuid = info.getString("deviceId");
        // Parsing the id and printing it back unchanged proves it is a well-formed UUID in
        // canonical form.
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertEquals("android", info.getString("platform"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.VERSION.RELEASE, info.getString("sysVersion"));
        assertEquals(uuid, Device.deviceId());

        setAndroidId("000000");
        // Once a UUID is stored, it stays the id even after ANDROID_ID gets a value.
        assertEquals(uuid, Device.deviceId());
    }

    @Test
    public void deviceIdIsTheImeiOnlyWithPhoneStatePermission() {
        setAndroidId("9774d56d682e549c");
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        assertEquals("9774d56d682e549c", Device.deviceId());

        // Granting READ_PHONE_STATE switches the id to the telephony device id.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("356938035643809", Device.deviceId());

        // Current Android versions refuse the IMEI even with the permission.
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertEquals("9774d56d682e549c", Device.deviceId());
    }
}
