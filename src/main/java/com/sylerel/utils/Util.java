package com.sylerel.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util {

    /**
     * True when the context's own app holds the permission.
     */
    public static boolean selfPermissionGranted(String permission, Context context) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
