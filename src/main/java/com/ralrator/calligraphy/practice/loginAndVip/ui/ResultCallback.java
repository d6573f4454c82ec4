package com.ralrator.calligraphy.practice.loginAndVip.ui;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

final class ResultCallback<O> implements ActivityResultCallback<ActivityResult> {
    final ComponentActivity activity;

    ResultCallback(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // -1 is RESULT_OK. A cancel or back press leaves the launching activity open.
        if (result.getResultCode() == -1) {
            this.activity.finish();
        }
    }
}
