// Stand-in for the customer-service chat service (not served): the image loader the app hands it.
package com.moor.imkf.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IMoorImageLoader {
    void loadImage(boolean isCropCircle, boolean isGif, String imageUri, ImageView imageView, int width,
                   int height, float roundSize, Drawable placeholder, Drawable error,
                   IMoorImageLoaderListener listener);

    void clear(ImageView imageView);

    void loadVideoImage(String imageUri, ImageView imageView, int width, int height, int frameTimeMicros,
                        float roundSize, IMoorImageLoaderListener listener);
}
