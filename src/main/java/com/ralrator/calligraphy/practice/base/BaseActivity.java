/*
 * Base screen that fixes the start-up order for subclasses and owns the shared tip and loading
 * dialogs. onCreate sets the status bar mode from isLightStatusBar, records context and activity,
 * then calls initBeforeContent, sets the layout from getLayoutId, binds ButterKnife views and
 * finally calls init, which by default runs initData. At most one timed tip and one loading dialog
 * are held at a time, because showing a new one dismisses the previous one. onDestroy cancels both
 * dialogs and unregisters from EventBus. onActivityResult sends request code 1025 to
 * handlePermissionReturn and every other code to handleOtherActivityResult.
 */
package com.ralrator.calligraphy.practice.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {
    // 提示框
    private QMUITipDialog tipDialog;
    // 加载框
    private QMUITipDialog loadingDialog;

    // 当前Activity
    protected BaseActivity activity;
    // 当前环境
    protected Context context;

    // 初始化布局前的工作
    protected void initBeforeContent() {

    }

    // 获取布局ID(子类实现)
    protected abstract int getLayoutId();

    // 创建视图（布局，组件等）; screens of the older version override initData() instead
    protected void init() {
        // A subclass that overrides init replaces this call, so initData then runs only if that
        // override calls super.init().
        initData();
    }

    protected void initData() {
    }

    /**
     * Unlike dismissLoadingDialog, this checks isShowing first, so a tip already closed by its
     * timer is not dismissed a second time.
     */
    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * The field stays set after dismissing; each show method overwrites it, and onDestroy cancels
     * and clears it.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The isRegistered guard makes a repeated call harmless. Subclasses must call this themselves,
     * and onDestroy undoes it.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // 带图标的提示，1秒后自动关闭
    protected void showTimedFailTip(View view, String text) {
        // The fail-icon variant; showTimedInfoTip and showTimedSuccessTip differ only in the icon
        // type.
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(text);
        // An earlier tip is closed before tipDialog is replaced, and each timer closes its own tip.
        dismissTipDialog();
        tipDialog = builder.create();
        tipDialog.show();
        // view must be non-null; dismissing a tip that is already gone does nothing.
        view.postDelayed(tipDialog::dismiss, 1000L);
    }

    protected void showLoading() {
        showLoadingWithMessage("");
    }

    protected void showLoadingWithMessage(String text) {
        // The previous loading dialog is closed first because loadingDialog is about to be
        // overwritten, and the old dialog could not be dismissed through this class afterwards.
        dismissLoadingDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(text);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    protected void showNonCancelableLoading() {
        showNonCancelableLoadingWithMessage("");
    }

    protected void showNonCancelableLoadingWithMessage(String text) {
        dismissLoadingDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(text);
        // create(false) builds the dialog as not cancelable, unlike create() in
        // showLoadingWithMessage, so it stays until dismissLoadingDialog is called.
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }


    // 带图标的提示，1秒后自动关闭
    protected void showTimedInfoTip(View view, String text) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(text);
        dismissTipDialog();
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(tipDialog::dismiss, 1000L);
    }

    // 带图标的提示，1秒后自动关闭
    protected void showTimedSuccessTip(View view, String text) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(text);
        dismissTipDialog();
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(tipDialog::dismiss, 1000L);
    }

    protected void handlePermissionReturn() {
        // By default this only prints a marker line; subclasses override it to act on results for
        // request code 1025.
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow super.finish() directly so that the transition
        // applies to this closing screen.
        super.finish();
        // 退出转场动画
        overridePendingTransition(2130771980, 2130771981);
    }

    protected void handleOtherActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 方便子类做处理
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Code 1025 never reaches handleOtherActivityResult, and its resultCode and data are
        // dropped.
        super.onActivityResult(requestCode, resultCode, data);

        // 从系统权限设置页返回
        if (requestCode == 1025) {
            handlePermissionReturn();
        } else {
            handleOtherActivityResult(requestCode, resultCode, data);
        }
    }

    protected boolean isLightStatusBar() { //是否浅色状态栏
        // This is true by default because isStatusBarDark returns false. A subclass may override
        // either method, but only this one is read by onCreate, so overriding it wins.
        return !isStatusBarDark();
    }

    // Older names of the members above, still called by the screens of the older version.
    protected boolean isStatusBarDark() {
        return false;
    }

    protected void showProgressDialog(String text) {
        showLoadingWithMessage(text);
    }

    protected void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    protected void dismissLoading() {
        dismissLoadingDialog();
    }

    protected void showSuccessTip(View view, String text) {
        showTimedFailTip(view, text);
    }

    protected void showErrorTip(View view, String text) {
        showTimedInfoTip(view, text);
    }

    protected void showTip(View view, String text) {
        showTimedSuccessTip(view, text);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 根据子类设置状态栏模式
        if (isLightStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }

        // Both are assigned before initBeforeContent and init run, so those hooks can already use
        // them.
        context = this;
        activity = this;
        // 进入转场动画
        overridePendingTransition(2130772050, 2130772051);

        initBeforeContent();
        // init runs last, after the layout is set and ButterKnife.bind has run.
        setContentView(getLayoutId());

        // The bind must come after setContentView, because the bound views are looked up in the
        // layout that was just set.
        ButterKnife.bind(this);
        init();
    }

    protected <T extends View> T findCachedView(int id) {
        // Each call does a plain findViewById. The generic type saves the caller a cast, and a
        // wrong type fails with a ClassCastException at the caller's assignment.
        return findViewById(id);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from being delivered to a screen that
        // is being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

        // cancel closes any tip still waiting on its one-second timer, and clearing the fields
        // releases the dialogs.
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
