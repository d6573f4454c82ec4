/*
 * Finishes the activity that launched the login screen once login returns RESULT_OK.
 */
package com.ralrator.calligraphy.practice.loginAndVip.ui;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    /**
     * The launching activity, passed in by LoginActivity.Companion.launch.
     */
    final ComponentActivity activity;

    ResultCallback(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // A cancel or back press leaves the launching activity open.
        if (result.getResultCode() == Activity.RESULT_OK) {
            this.activity.finish();
        }
    }
}
