/*
 * Profile screen that shows the session user's account and membership state, with buttons to
 * change the password, buy membership, log out or delete the account. initData sets up the title
 * bar and fills both info panels from UserSession. btnClick routes clicks by comparing the clicked
 * view with the cached button views. The membership purchase is started through a result launcher,
 * so a RESULT_OK return makes the screen read the membership state again. Logout and a successful
 * deletion both clear the session, post a UserEvent on the default EventBus and close the screen.
 */
package com.ralrator.calligraphy.practice.loginAndVip.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.ViewIds;
import com.ralrator.calligraphy.practice.base.BaseActivity;
import com.ralrator.calligraphy.practice.entity.event.UserEvent;
import com.ralrator.calligraphy.practice.loginAndVip.model.AdConfigModel;
import com.ralrator.calligraphy.practice.loginAndVip.model.User;
import com.ralrator.calligraphy.practice.account.UserSession;
import com.ralrator.calligraphy.practice.util.VipTypeConverter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Pair;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

public final class UserActivity extends BaseActivity {
    /**
     * Map from view id to view, created on the first lookup and never cleared, so entries live as
     * long as the activity.
     */
    private HashMap<Integer, View> viewCache;

    // Registered up front: registering after the activity has started throws
    private final ActivityResultLauncher<Intent> vipLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public final void onActivityResult(ActivityResult it) {
                    // Only RESULT_OK triggers a refresh, so backing out of the purchase screen
                    // leaves the shown membership state unchanged.
                    if (it.getResultCode() == RESULT_OK) {
                        refreshVipInfo();
                    }
                }
            });

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_userinfo;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("个人中心");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        // Both refreshes call getCurUser and use the result without a null check, so this screen
        // needs a logged-in user in the session.
        refreshUserInfo();
        refreshVipInfo();
    }

    // Looks up views by id once and caches them
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null from findViewById is stored too, but get then returns null again, so a missing id
        // is looked up afresh on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Matches by identity against the cached views, so only these four buttons act and any other
     * view is ignored.
     */
    public final void btnClick(View view) {
        if (view == findCachedView(ViewIds.changePassword)) {
            AnkoInternals.internalStartActivity(this, ChangePasswordActivity.class, new Pair[0]);
        } else if (view == findCachedView(ViewIds.continueVip)) {
            vipLauncher.launch(new Intent(this, VipActivity.class));
        } else if (view == findCachedView(ViewIds.logout)) {
            // The session is cleared before the UserEvent is posted, so subscribers that read
            // UserSession see the logged-out state.
            UserSession.getInstance().logout();
            EventBus.getDefault().post(new UserEvent());
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show();
            finish();
        } else if (view == findCachedView(ViewIds.deleteAccount)) {
            showDeleteAccountDialog();
        }
    }

    private void showDeleteAccountDialog() {
        // The title carries the whole warning text. 取消 only dismisses, while 注销 dismisses first
        // and then starts the delete request.
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("1.注销账号不是退出登录，注销后不可恢复。\n2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n3.因您注销账号造成的会员权益损失，由用户个人承担。")
                .addAction("取消", DismissListener.INSTANCE)
                .addAction("注销", new QMUIDialogAction.ActionListener() {
                    @Override
                    public final void onClick(QMUIDialog it, int index) {
                        it.dismiss();
                        deleteAccount();
                    }

                })
                .show();
    }

    private void refreshVipInfo() {
        User user = UserSession.getInstance().getCurUser();
        // isVip alone picks the branch, and the user's fields only refine what is shown.
        if (UserSession.getInstance().isVip()) {
            findCachedView(ViewIds.continueVip).setVisibility(View.GONE);
            ((TextView) findCachedView(ViewIds.vipState)).setText("已开通会员");
            ((TextView) findCachedView(ViewIds.vipType)).setText(VipTypeConverter.getVipTypeName(user.getVipType()));
            // Vip type "0" shows 长期 and leaves limitDayLayout as it is. For any other type, an
            // empty vipDay hides the day row and a non-empty one shows it with that value.
            if ("0".equals(user.getVipType())) {
                ((TextView) findCachedView(ViewIds.vipAvailableDays)).setText("长期");
            } else if (TextUtils.isEmpty(user.getVipDay())) {
                findCachedView(ViewIds.limitDayLayout).setVisibility(View.GONE);
            } else {
                findCachedView(ViewIds.limitDayLayout).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(ViewIds.vipAvailableDays)).setText(user.getVipDay());
            }
        } else {
            // Non-members get the purchase button back, plus fixed texts with a day count of 0.
            findCachedView(ViewIds.continueVip).setVisibility(View.VISIBLE);
            ((TextView) findCachedView(ViewIds.vipState)).setText("未开通会员");
            ((TextView) findCachedView(ViewIds.vipType)).setText("普通用户");
            ((TextView) findCachedView(ViewIds.vipAvailableDays)).setText("0");
        }
    }

    private void refreshUserInfo() {
        User user = UserSession.getInstance().getCurUser();
        // Login type "1" shows the username in both fields and allows a password change. Any other
        // type shows the nickname and hides the change-password button.
        if ("1".equals(user.getLoginType())) {
            ((TextView) findCachedView(ViewIds.username)).setText(user.getUsername());
            ((TextView) findCachedView(ViewIds.nick)).setText(user.getUsername());
            findCachedView(ViewIds.changePassword).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findCachedView(ViewIds.username)).setText(user.getNickName());
            ((TextView) findCachedView(ViewIds.nick)).setText(user.getNickName());
            findCachedView(ViewIds.changePassword).setVisibility(View.GONE);
        }
    }

    // The older name of dismissLoadingDialog.
    private void hideProgressDialog() {
        dismissLoadingDialog();
    }

    private void deleteAccount() {
        // The progress dialog opens before the request, and both the success and the error
        // consumer close it.
        showProgressDialog("");
        RxHttpFormParam request = RxHttp.postForm("api/delAccount");
        // The form sends the session user's stored username and password together with the app id.
        request.add("username", UserSession.getInstance().getCurUser().getUsername());
        request.add("appid", "YOUR_APP_ID");
        request.add("password", UserSession.getInstance().getCurUser().getPassword());
        // RxLife.toMain delivers the callbacks on the main thread and ties the subscription to
        // this activity's lifecycle.
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<AdConfigModel>() {
            @Override
            public final void accept(AdConfigModel apiModel) {
                hideProgressDialog();
                // Only SUCCESSCODE counts as deleted. Any other code keeps the session and shows
                // the failure toast.
                if (apiModel.getCode() == AdConfigModel.SUCCESSCODE) {
                    UserSession.getInstance().logout();
                    EventBus.getDefault().post(new UserEvent());
                    Toast.makeText(UserActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(UserActivity.this, "注销失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                // A network or parse error ends the same way as a rejected code: the session stays
                // and a retry toast is shown.
                hideProgressDialog();
                Toast.makeText(UserActivity.this, "注销失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
