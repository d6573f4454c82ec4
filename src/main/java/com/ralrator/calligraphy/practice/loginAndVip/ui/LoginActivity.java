/*
 * Runs the login screen, which checks the account, password and agreement checkbox, posts a login
 * form and, on success, stores the returned user in the session. Views are fetched through
 * findView, which caches them by id, and onItemBtnClick sends each click to its handler. A
 * successful login posts a UserEvent and may open VipActivity before returning RESULT_OK.
 * Companion.launch starts this screen through the activity result registry, so that result reaches
 * a ResultCallback for the caller.
 */
package com.ralrator.calligraphy.practice.loginAndVip.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.ViewIds;
import com.ralrator.calligraphy.practice.activity.PrivacyActivity;
import com.ralrator.calligraphy.practice.base.BaseActivity;
import com.ralrator.calligraphy.practice.entity.event.UserEvent;
import com.ralrator.calligraphy.practice.util.PasswordEncoder;
import com.ralrator.calligraphy.practice.account.UserSession;
import com.ralrator.calligraphy.practice.loginAndVip.model.ApiModel;
import com.ralrator.calligraphy.practice.loginAndVip.model.AdConfigModel;
import com.ralrator.calligraphy.practice.loginAndVip.model.User;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Pair;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 用户登录.
 */
public final class LoginActivity extends BaseActivity {
    /**
     * Maps view ids to views; created lazily on the first findView call.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Set from the "isBuy" extra, default false; when true, a logged-in user whose isVip is 0 is
     * sent on to VipActivity.
     */
    private boolean buy;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_login;
    }

    @Override
    protected void initData() {
        QMUITopBarLayout topBarLayout = (QMUITopBarLayout) findView(ViewIds.topBar);
        // Finishing here sets no result, so the caller's ResultCallback receives RESULT_CANCELED
        // and leaves the caller open.
        topBarLayout.addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginActivity.this.finish();
            }
        });
        // Alpha 0 makes the bar background fully transparent.
        topBarLayout.setBackgroundAlpha(0);

        buy = getIntent().getBooleanExtra("isBuy", false);
    }

    @Override
    protected boolean isStatusBarDark() {
        return true;
    }

    /**
     * Each id is looked up once, but a null from findViewById is stored and then read back as a
     * miss, so missing ids are looked up again on every call.
     */
    public View findView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(i);
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this.viewCache.put(i, view);
        return view;
    }

    /**
     * Matches the clicked view by identity against the cached views and ignores any view that
     * matches none of them.
     */
    public final void onItemBtnClick(View view) {
        if (view == findView(ViewIds.passwordOp)) {
            QMUIAlphaImageButton passwordButton = (QMUIAlphaImageButton) findView(ViewIds.passwordOp);
            passwordButton.setSelected(!passwordButton.isSelected());
            // Selected means the password is shown as plain text.
            if (passwordButton.isSelected()) {
                passwordButton.setImageResource(R.mipmap.login_password_show);
                EditText editText = (EditText) findView(ViewIds.et_password);
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordButton.setImageResource(R.mipmap.login_password_hide);
                EditText editText = (EditText) findView(ViewIds.et_password);
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            EditText editText = (EditText) findView(ViewIds.et_password);
            // Moves the cursor back to the end of the text after the display mode changes.
            editText.setSelection(editText.length());
        } else if (view == findView(ViewIds.loginButton)) {
            attemptLogin();
        } else if (view == findView(ViewIds.tipLayout)) {
            ImageView imageView = (ImageView) findView(ViewIds.agree);
            // attemptLogin reads this selected state as the user's consent.
            imageView.setSelected(!imageView.isSelected());
            if (imageView.isSelected()) {
                imageView.setImageResource(R.mipmap.login_checkbox_sel);
            } else {
                imageView.setImageResource(R.mipmap.login_checkbox_nor);
            }
        } else if (view == findView(ViewIds.agreement_text)) {
            ImageView imageView = (ImageView) findView(ViewIds.agree);
            // Opening the agreement (0) or privacy text (1) ticks the checkbox before
            // PrivacyActivity starts.
            imageView.setSelected(true);
            imageView.setImageResource(R.mipmap.login_checkbox_sel);
            PrivacyActivity.Companion.start(this, 0);
        } else if (view == findView(ViewIds.privacy_text)) {
            ImageView imageView = (ImageView) findView(ViewIds.agree);
            imageView.setSelected(true);
            imageView.setImageResource(R.mipmap.login_checkbox_sel);
            PrivacyActivity.Companion.start(this, 1);
        }
    }


    /**
     * Checks the account, then the password, then consent, and stops at the first failure with a
     * tip. Only empty text is rejected, so an account of "  " (length 2) passes.
     */
    private final void attemptLogin() {
        EditText accountText = (EditText) findView(ViewIds.et_account);
        String account = accountText.getText().toString();
        if (account.length() == 0) {
            showErrorTip(findView(ViewIds.tipLayout), "请输入账号");
            return;
        }
        EditText passwordText = (EditText) findView(ViewIds.et_password);
        String password = passwordText.getText().toString();
        if (password.length() == 0) {
            showErrorTip(findView(ViewIds.tipLayout), "请输入密码");
            return;
        }
        ImageView imageView = (ImageView) findView(ViewIds.agree);
        if (imageView.isSelected()) {
            requestLogin(account, password);
        } else {
            showErrorTip(findView(ViewIds.tipLayout), "请阅读并勾选用户协议");
        }
    }

    private final void requestLogin(String account, String password) {
        showProgressDialog("正在登录...");
        // Final so the success callback can store it, and only this encoded form is sent as pwd.
        final String encodedPassword = PasswordEncoder.encode(password);
        RxHttpFormParam request = RxHttp.postForm("api/dologin");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", account);
        request.add("pwd", encodedPassword);
        // RxLife.toMain delivers both callbacks on the main thread and binds the request to this
        // activity's lifecycle.
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                // Dismissed first so the loading dialog closes whatever the response code.
                dismissLoading();

                // Only SUCCESSCODE counts as success. Any other code shows the server message, or a
                // generic network error when the message is empty.
                if (apiModel.getCode() == AdConfigModel.SUCCESSCODE) {
                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                    User user = apiModel.getObj();
                    // The stored user keeps the encoded password rather than the typed one.
                    user.setPassword(encodedPassword);
                    UserSession.getInstance().saveUser(user);
                    // Posted after saveUser, so subscribers that read the session see the new
                    // user.
                    EventBus.getDefault().post(new UserEvent());

                    if(buy&&user.getIsVip()==0){
                        // Starts VipActivity before this screen finishes.
                        AnkoInternals.internalStartActivity(LoginActivity.this, VipActivity.class, new Pair[0]);
                    }

                    // On RESULT_OK the caller's ResultCallback finishes the caller.
                    setResult(RESULT_OK);
                    finish();

                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    showTip(findView(ViewIds.tipLayout), "网络异常，请重试！");
                }else{
                    showTip(findView(ViewIds.tipLayout), apiModel.getMsg());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                // Any request or parsing failure shows the same generic message.
                dismissLoading();
                showTip(findView(ViewIds.tipLayout), "登录失败");
            }
        });
    }

    /**
     * Holds the launch entry point as a single instance with a private constructor.
     */
    public final static class Companion  {
        private Companion() {
        }

        public final void launch(ComponentActivity context,boolean isBuy) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("isBuy", isBuy);
            // Each call registers a new StartActivityForResult launcher under the key "login",
            // passing a ResultCallback bound to context, and launches it at once with a copy of
            // the intent.
            context.getActivityResultRegistry().register("login", new ActivityResultContracts.StartActivityForResult(), new ResultCallback(context)).launch(new Intent(intent));
        }
    }


    /**
     * The only instance, reached as LoginActivity.Companion.launch(...).
     */
    public static final Companion Companion= new Companion();


}
