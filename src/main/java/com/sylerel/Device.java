/*
 * Collects a device identifier, model and OS version and returns them as JSON text for script
 * calls. deviceId falls back from the IMEI to ANDROID_ID, and then to a random UUID kept in
 * SharedPreferences. Once that UUID is stored, a device without a usable IMEI or ANDROID_ID keeps
 * the same id across runs. Every lookup goes through AppActivity.instance, which must already be
 * set.
 */
package com.sylerel;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sylerel.utils.Util;

import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

/**
 * 用于获取设备信息
 *
 */
public class Device {

    /**
     * Tries the IMEI when READ_PHONE_STATE is granted and the system lets it be read, then
     * ANDROID_ID. If the result is empty or all zeros, a stored random UUID is used. An exception
     * there leaves the last value, which may be null.
     */
    public static String deviceId() {
        String uuid = null;
        TelephonyManager tm = (TelephonyManager) AppActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
        if (Util.selfPermissionGranted(Manifest.permission.READ_PHONE_STATE, AppActivity.instance)) {
            try {
                uuid = tm.getDeviceId();
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
        }
        if (uuid == null) {
            uuid = Settings.Secure.getString(AppActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        try {
            if (TextUtils.isEmpty(uuid) || isInvalidDeviceId(uuid)) {
                uuid = getUUID();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return uuid;
    }

    /**
     * True only when every character is '0', as in "000000"; an empty string also gives true,
     * because a count of 0 equals a length of 0.
     */
    private static boolean isInvalidDeviceId(String deviceId) {
        int num = 0;
        for (int i = 0; i < deviceId.length(); ++i) {
            String sub = deviceId.substring(i, i + 1);
            if (sub.equals("0")) {
                num += 1;
            }
        }
        if (num == deviceId.length()) {
            return true;
        }
        return false;
    }

    private static final String key_uuid = "key_device_uuid";
    private static String getUUID() {
        String uuid = null;
        // The preferences file and its key share the name key_device_uuid, and mode 0 makes the
        // file private to the app.
        SharedPreferences mShare = AppActivity.instance.getSharedPreferences(key_uuid, 0);
        if (mShare != null) {
            uuid = mShare.getString(key_uuid, "");
        }
        // A UUID is generated only when nothing is stored; commit writes it before returning, so
        // the next call reads the same value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            mShare.edit().putString(key_uuid, uuid).commit();
        }
        return uuid;
    }

    public static String phoneModel() {
        return Build.MODEL;
    }

    public static String phoneVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Builds an object with the keys deviceId, platform, model and sysVersion, and returns null
     * instead of JSON if any step throws.
     */
    public static String jsb_deviceInfo() {
        String ret = null;
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("deviceId", deviceId());
            jsonData.put("platform", "android");
            jsonData.put("model", phoneModel());
            jsonData.put("sysVersion", phoneVersion());
            ret = jsonData.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
