/*
 * Writes a bitmap as a full-quality JPEG into a public Pictures folder, named after the current
 * time in milliseconds, then asks the media scanner to index it so gallery apps can show it.
 */
package com.studio.readpoetry.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片保存到相册（Pictures/ReadPoetry），并通知媒体库
 */
public class SaveImageUtil {

    public static void saveImageToGallery(Context context, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "ReadPoetry");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File(appDir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Skipped when writing fails, so no scan is requested for a partial or missing file.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
