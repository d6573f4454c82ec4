// Stand-in for the ad SDK (not served): a placeholder banner (express) ad, a solid-colour View of
// the slot's size (60 dp high when the slot leaves the height open). render() answers
// onRenderSuccess on the main thread. Tapping the banner stands for its close button: it shows the
// dislike dialog set on the ad or, without one, answers the dislike callback with the first word.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    private final View expressAdView;
    private final float widthDp;
    private final float heightDp;
    private final DislikeInfo dislikeInfo = new DislikeInfo();
    private ExpressAdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTDislikeDialogAbstract dislikeDialog;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        float density = context.getResources().getDisplayMetrics().density;
        widthDp = adSlot.getExpressViewAcceptedWidth();
        heightDp = adSlot.getExpressViewAcceptedHeight() > 0 ? adSlot.getExpressViewAcceptedHeight() : 60;
        expressAdView = new View(context);
        expressAdView.setBackgroundColor(Color.parseColor("#9E9E9E"));
        expressAdView.setLayoutParams(new ViewGroup.LayoutParams(
                widthDp > 0 ? (int) (widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (heightDp * density)));
        // A tap in this stub never reports onAdClicked. In the SDK, tapping the ad calls
        // onAdClicked, and only its close button opens the dislike choice.
        expressAdView.setOnClickListener(v -> {
            if (dislikeDialog != null) {
                dislikeDialog.show();
            } else if (dislikeCallback != null) {
                dislikeCallback.onShow();
                dislikeCallback.onSelected(0, dislikeInfo.getFilterWords().get(0).getName(), false);
            }
        });
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    /**
     * Ignored in this stub. The SDK uses it to rotate a carousel banner.
     */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        this.dislikeDialog = dialog;
    }

    public DislikeInfo getDislikeInfo() {
        return dislikeInfo;
    }

    public void render() {
        TTAdSdk.postToMain(() -> {
            if (interactionListener != null) {
                interactionListener.onRenderSuccess(expressAdView, widthDp, heightDp);
                interactionListener.onAdShow(expressAdView, 1);
            }
        });
    }
}
