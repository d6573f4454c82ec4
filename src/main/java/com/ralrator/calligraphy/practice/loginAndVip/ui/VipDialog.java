/*
 * Membership prompt with buy, watch-ad and close buttons that reports its outcome through a
 * VipDialogListener. showVipDialog is the entry point: members skip the dialog and get onContinue
 * at once, while others see a dialog that can't be cancelled. Watching the ad reports onCancel,
 * buying opens the purchase or register screen, and every button dismisses the dialog.
 */
package com.ralrator.calligraphy.practice.loginAndVip.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.account.UserSession;

public class VipDialog extends Dialog {
    private ImageView buyButton;
    private ImageView showAdButton;
    private ImageView closeButton;
    /**
     * When true, the ad button is hidden and the close button doesn't notify the listener.
     */
    private final boolean hideAd;
    public VipDialogListener listener;

    public VipDialog(Context context, VipDialogListener listener, boolean hideAd) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.hideAd = hideAd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog_vip);
        setCanceledOnTouchOutside(false);
        bindViews();
        bindClickListeners();

    }

    @Override
    public void show() {
        super.show();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Dialog.show runs onCreate on the first show, and the views are bound again afterwards.
        // setCancelable(false) is set only here, so back presses can't dismiss the dialog.
        bindViews();
    }

    private void bindClickListeners() {
        showAdButton.setOnClickListener(
                v -> onShowAdClick(v)
        );
        buyButton.setOnClickListener(
               v -> onBuyClick(v)
        );
        closeButton.setOnClickListener(
                v -> onCloseClick(v)
        );
    }


    private void bindViews() {
        buyButton = findViewById(R.id.buy);
        showAdButton = findViewById(R.id.showAd);
        closeButton = findViewById(R.id.close);
        showAdButton.setVisibility(hideAd ? View.GONE : View.VISIBLE);
    }


    private void onShowAdClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    private void onBuyClick(View v) {
        if (UserSession.getInstance().isLogin()) {
            getContext().startActivity(new Intent(getContext(), VipActivity.class));
        } else {
            RegisterActivity.launch(getContext(), true);
        }
        // Buying dismisses without calling the listener, so the caller gets neither callback on
        // this path.
        dismiss();
    }

    private void onCloseClick(View v) {
        if (!hideAd && listener != null) {
            listener.onCancel();
        }
        dismiss();
    }


    public static void showVipDialog(Context context, VipDialogListener listener, boolean hideAd) {
        if (UserSession.getInstance().isVip()) {
            // Members get onContinue synchronously and no dialog is created.
            listener.onContinue();
        } else {
            VipDialog vipDialog = new VipDialog(context, listener, hideAd);
            vipDialog.show();
        }
    }

}
