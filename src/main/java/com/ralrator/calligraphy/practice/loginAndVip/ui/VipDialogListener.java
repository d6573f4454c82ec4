/*
 * Callbacks from VipDialog: onContinue for members, and onCancel for the ad or close buttons.
 */
package com.ralrator.calligraphy.practice.loginAndVip.ui;

public interface VipDialogListener {
    void onContinue();
    void onCancel();
}
