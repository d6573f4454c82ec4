/*
 * captureView and saveBitmap are separate steps: a caller captures a laid-out view, then saves the
 * bitmap, and the media scan runs only after the write succeeded.
 */
package com.ralrator.calligraphy.practice.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.view.View;

import com.ralrator.calligraphy.practice.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures of views: capturing a laid-out view and saving a picture as a PNG in the app's
 * pictures folder (App.getPicturePath).
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** Draws the view, at its current size, into a new bitmap. */
    public static Bitmap captureView(View view) {
        // The view must already be laid out; a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap as <time>.png under Pictures/<app_name> and lets the media store know. */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        // The folder must already exist; otherwise opening the stream fails, the error is logged
        // and nothing is scanned.
        File file = new File(App.getContext().getPicturePath(), System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // This runs after try-with-resources has closed the stream, so the scanner reads the whole
        // file.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
