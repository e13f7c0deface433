package com.sylerel.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Copies the raw resource id to storagePath/fileName, making the folder when it is missing.
     * An I/O error is printed and leaves what was written so far.
     */
    public static void copyFilesFromRaw(Context context, int id, String fileName, String storagePath) {
        File dir = new File(storagePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = context.getResources().openRawResource(id);
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
