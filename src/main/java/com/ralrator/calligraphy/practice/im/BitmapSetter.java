/*
 * Runnable that ImageTarget posts to its view, so the loaded bitmap is set on target.view through
 * the view's message queue.
 */
package com.ralrator.calligraphy.practice.im;

import android.graphics.Bitmap;

class BitmapSetter implements Runnable {
    final ImageTarget target;
    final Bitmap bitmap;

    BitmapSetter(ImageTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        target.view.setImageBitmap(bitmap);
    }
}
