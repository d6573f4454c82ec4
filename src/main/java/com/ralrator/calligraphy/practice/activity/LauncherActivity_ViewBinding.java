/*
 * ButterKnife binder that looks up the splash container by ID and assigns it to LauncherActivity's
 * field. findRequiredViewAsType fails if the view is missing or of another type, and unbind leaves
 * the field set.
 */
package com.ralrator.calligraphy.practice.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrator.calligraphy.practice.R;

public class LauncherActivity_ViewBinding implements Unbinder {

    @UiThread
    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_fl_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
