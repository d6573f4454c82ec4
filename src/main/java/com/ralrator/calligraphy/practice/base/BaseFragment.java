/*
 * Base fragment that inflates getLayoutId into a root view with no parent, binds ButterKnife views
 * to it and calls initViews before returning it. After the view is created, onFirstVisible runs
 * once per fragment instance, guarded by firstLoad, and by default forwards to lazyLoad. It holds
 * the same tip and loading dialog fields as the activity base, and onDestroy cancels them and
 * unregisters from EventBus.
 */
package com.ralrator.calligraphy.practice.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;
    protected Activity activity;
    protected Context context;

    protected abstract int getLayoutId();

    //初始化View
    protected void initViews() {

    }

    //第一次可见时回调
    protected void onFirstVisible() {
        lazyLoad();
    }

    // Older name of onFirstVisible, overridden by the fragments of the older version.
    protected void lazyLoad() {
    }

    protected void handlePermissionReturn() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    // 是否首次可见
    private boolean firstLoad = true;

    @Override
    protected View onCreateView() {
        // activity and context are set before initViews runs, so subclasses can use them there.
        activity = getActivity();
        context = getContext();

        // Because the parent is null, the root tag's layout params are not resolved against a
        // container.
        View rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        // initViews runs after ButterKnife.bind, before the root view is returned.
        initViews();
        return rootView;
    }

    @Override
    protected void onViewCreated(@NonNull View rootView) {
        super.onViewCreated(rootView);

        // firstLoad belongs to the instance, so a view that is recreated for the same fragment
        // does not call onFirstVisible again.
        if (firstLoad) {
            onFirstVisible();
            firstLoad = false;
        }
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 从系统权限设置页返回
        if (requestCode == 1025) {
            handlePermissionReturn();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
