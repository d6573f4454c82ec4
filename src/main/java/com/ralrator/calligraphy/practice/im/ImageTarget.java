/*
 * Glide bitmap target that applies a loaded bitmap to an ImageView by posting a BitmapSetter. It
 * forwards load start, completion and failure to the SDK listener when one is given. Clearing is
 * ignored, so the view keeps its last bitmap.
 */
package com.ralrator.calligraphy.practice.im;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.moor.imkf.listener.IMoorImageLoaderListener;

class ImageTarget extends CustomTarget<Bitmap> {
    final ImageView view;
    final IMoorImageLoaderListener listener;

    ImageTarget(ImageView imageView, IMoorImageLoaderListener listener) {
        this.view = imageView;
        this.listener = listener;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (view != null) {
            // The bitmap is posted rather than set directly, so onLoadComplete below can run
            // before the view actually shows it.
            view.post(new BitmapSetter(this, resource));
        }
        if (listener != null) {
            listener.onLoadComplete(resource);
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (listener != null) {
            listener.onLoadFailed(errorDrawable);
        }
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholderDrawable) {
        if (listener != null) {
            listener.onLoadStarted(placeholderDrawable);
        }
    }
}
