/*
 * Image loader for the chat SDK, built on Glide and using the SDK's application context. GIF
 * requests are downloaded to a file on a new thread and reported through listener.onResourceReady.
 * Other images get placeholder, error and optional corner options. They then load either as a
 * drawable straight into the view for circle-crop calls, or as a bitmap into an ImageTarget
 * otherwise. Video thumbnails load a single frame at the given time in microseconds.
 */
package com.ralrator.calligraphy.practice.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.m7.imkfsdk.R;
import com.moor.imkf.lib.utils.MoorDensityUtil;
import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.listener.IMoorImageLoaderListener;
import com.moor.imkf.utils.YKFUtils;

import java.io.File;
import java.util.concurrent.Future;

public class GlideImageLoader implements IMoorImageLoader {
    /**
     * This is read once when the loader is built; if the SDK has no application yet, it stays null
     * and loadImage returns without loading.
     */
    private final Context appContext = YKFUtils.getInstance().getApplication();

    @Override
    @SuppressLint("CheckResult")
    public void loadImage(boolean isCropCircle, boolean isGif, String imageUri, ImageView imageView, int mWidth, int mHeight, float roundSize, Drawable placeholder, Drawable error, IMoorImageLoaderListener listener) {
        if (appContext == null) {
            return;
        }

        // 如果需要下载图片
        if (isGif) {
            // future.get blocks, so the download runs on its own thread. A failure is only
            // printed, and the listener gets no call for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Future<File> future = Glide.with(appContext).downloadOnly().load(imageUri).error(R.drawable.ykfsdk_image_download_fail_icon).submit();
                    try {
                        File imageFile = future.get();
                        if (listener != null) {
                            listener.onResourceReady(imageFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            return;
        }

        // 否则加载图片
        BaseRequestOptions<?> options = new RequestOptions().centerCrop().dontAnimate();
        if (placeholder != null) {
            options.placeholder(placeholder);
        } else {
            // Drawables passed by the caller take priority; otherwise the SDK's own drawables are
            // used for the placeholder and the error image.
            options.placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg);
        }

        if (error != null) {
            options.error(error);
        } else {
            options.error(R.drawable.ykfsdk_image_download_fail_icon);
        }

        if (roundSize > 0) {
            // roundSize is in dp and is converted to pixels; zero or a negative value means no
            // rounding.
            options.apply(RequestOptions.bitmapTransform(new RoundedCorners(MoorDensityUtil.dp2px(roundSize))));
        }

        if (isCropCircle) {
            // The circle-crop path caches the source data on disk and ignores mWidth and mHeight.
            // No listener call is made on this path.
            options.diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(appContext).asDrawable().load(imageUri).apply(options).into(imageView);
        } else {
            options.centerCrop();

            // The size override applies only when both values are non-zero; otherwise the size
            // comes from ImageTarget, which uses CustomTarget's no-argument constructor.
            if (mWidth != 0 && mHeight != 0) {
                options.override(mWidth, mHeight);
            }
            Glide.with(appContext).asBitmap().load(imageUri).apply(options).into(new ImageTarget(imageView, listener));
        }
    }

    @Override
    public void clear(ImageView imageView) {
        Glide.with(appContext).clear(imageView);
    }

    @Override
    public void loadVideoImage(String imageUri, ImageView imageView, int mWidth, int mHeight, int frameTimeMicros, float roundSize, IMoorImageLoaderListener listener) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg)
                .error(R.drawable.ykfsdk_image_download_fail_icon)
                .dontAnimate();
        // frame(frameTimeMicros) asks Glide for the video frame at that time in microseconds,
        // shown with the SDK's placeholder and failure drawables.
        Glide.with(appContext)
                .load(imageUri)
                .frame(frameTimeMicros)
                .apply(options)
                .into(imageView);
    }
}
