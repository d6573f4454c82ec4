/*
 * Fragment counterpart of AdActivity's close handling. It registers for EventBus on create. When
 * an AdCloseEvent arrives while this fragment's class name is the one recorded in
 * AdActivity.currentAdActivity, it clears that name and calls onAdClosed.
 */
package com.ralrator.calligraphy.practice.ad;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralrator.calligraphy.practice.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        if (getClass().getName().equals(AdActivity.currentAdActivity)) {
            AdActivity.currentAdActivity = null;
            onAdClosed();
        }
    }

    protected void onAdClosed() {
        // 子类可继续该方法进行有关广告关闭的操作
    }
}
