// Stand-in for the ad SDK (not served): a placeholder splash ad, a solid-colour View filling the
// container. It closes after 3 seconds (showType 2, the countdown) or when tapped (showType 1, skip).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class CSJSplashAd {
    private static final long SHOW_MILLIS = 3000L;

    private final View splashView;
    private SplashAdListener listener;
    private boolean closed;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int showType);
    }

    CSJSplashAd(Context context) {
        splashView = new View(context);
        splashView.setBackgroundColor(Color.parseColor("#3F51B5"));
        // In this stub a tap anywhere on the placeholder reports a click and also closes it as a
        // skip. The SDK's splash has its own skip and countdown button, apart from the ad body.
        splashView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashAdClick(this);
            }
            close(1);
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        container.removeAllViews();
        container.addView(splashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        });
        handler.postDelayed(() -> close(2), SHOW_MILLIS);
    }

    private void close(int showType) {
        if (closed) {
            return;
        }
        closed = true;
        if (listener != null) {
            listener.onSplashAdClose(this, showType);
        }
    }
}
