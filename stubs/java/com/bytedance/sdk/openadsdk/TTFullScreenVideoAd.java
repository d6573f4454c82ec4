// Stand-in for the ad SDK (not served): a placeholder full-screen video ad, shown as a full-screen
// dialog holding a solid-colour View. Tapping it or pressing back closes it (onVideoComplete, then
// onAdClose).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View adView = new View(activity);
        adView.setBackgroundColor(Color.parseColor("#FF9800"));
        adView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(adView);
        // Every dismissal reports a finished video in this stub, even pressing back. The SDK plays
        // the video itself and reports a skip through onSkippedVideo.
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onVideoComplete();
                listener.onAdClose();
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
