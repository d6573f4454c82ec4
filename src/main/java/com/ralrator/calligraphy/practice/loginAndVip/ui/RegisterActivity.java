/*
 * Runs the sign-up screen, which offers two ways to get an account: a form with account, password
 * and confirmation fields, or a WeChat authorization. Clicks arrive at onItemBtnClick, which
 * toggles password visibility or the agreement tick, or starts one of two chains: submitRegister
 * then registerAccount, or startWechatLogin then requestWechatToken, requestWechatUserInfo and
 * registerWechatAccount. That last step falls back to loginWithPassword when the server reports
 * the user exists. Every success path stores the returned User with its encoded password in
 * UserSession, posts a UserEvent and closes the screen, opening VipActivity first when buyFlag is
 * set and the user is not VIP.
 */
package com.ralrator.calligraphy.practice.loginAndVip.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.ViewIds;
import com.ralrator.calligraphy.practice.activity.PrivacyActivity;
import com.ralrator.calligraphy.practice.base.BaseActivity;
import com.ralrator.calligraphy.practice.entity.event.UserEvent;
import com.ralrator.calligraphy.practice.util.PasswordEncoder;
import com.ralrator.calligraphy.practice.account.UserSession;
import com.ralrator.calligraphy.practice.account.WeChatLogin;
import com.ralrator.calligraphy.practice.loginAndVip.model.ApiModel;
import com.ralrator.calligraphy.practice.loginAndVip.model.AdConfigModel;
import com.ralrator.calligraphy.practice.loginAndVip.model.User;
import com.ralrator.calligraphy.practice.loginAndVip.wechatpay.WechatLoginModel;
import com.ralrator.calligraphy.practice.loginAndVip.wechatpay.WechatUserInfo;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 注册界面
 */
public final class RegisterActivity extends BaseActivity {

    /**
     * Single shared Companion that both the static launch helper and other callers use to open
     * this screen.
     */
    public static final Companion companion = new Companion();

    /**
     * Copied from the intent's isBuy extra in initData. The success handlers read it to decide
     * whether a non-VIP user is sent on to VipActivity.
     */
    private boolean buyFlag;
    /**
     * Created lazily by getCachedView, so it is null until the first view lookup.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Static shortcut to companion.start, which puts isBuy into the intent that initData reads
     * back.
     */
    public static void launch(Context context, boolean isBuy) {
        companion.start(context, isBuy);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_register;

    }

    /**
     * Sets up the top bar, registers the app with the WeChat SDK and reads buyFlag. The click
     * listeners read buyFlag when they fire, not when they are attached, so reading it last here
     * still gives them the intent value.
     */
    @Override
    protected void initData() {

        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The left back button simply closes this screen.
                finish();
            }
        });
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).addRightTextButton("密码登录", R.id.top_bar_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Switches to password login and passes on the current buyFlag, so the purchase
                // follow-up still happens after login there.
                LoginActivity.Companion.launch(RegisterActivity.this, buyFlag);
            }
        });
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setBackgroundAlpha(0);
        // The SDK handle is created and registered here and not kept; startWechatLogin later calls
        // WeChatLogin.init with the same id.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Defaults to false when the activity was started without an isBuy extra.
        buyFlag = getIntent().getBooleanExtra("isBuy", false);

    }

    @Override
    protected boolean isStatusBarDark() {
        return true;
    }

    /**
     * Memoizes findViewById per id. The first call for an id does the lookup and stores it, and
     * later calls reuse the stored view. A null result is stored too, but it reads back as null,
     * so that id is looked up again on the next call.
     */
    public View getCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Dispatches a click by comparing the clicked view with the cached views by identity, so only
     * views registered in getCachedView under these ids are handled. Any other view is ignored.
     */
    public final void onItemBtnClick(View v) {
        // The selected state of passwordOp is the visibility flag. When selected, the icon shows
        // the open eye and the text is shown plainly; otherwise it is masked.
        if (v == getCachedView(ViewIds.passwordOp)) {
            this.getCachedView(ViewIds.passwordOp).setSelected(!this.getCachedView(ViewIds.passwordOp).isSelected());
            if (this.getCachedView(ViewIds.passwordOp).isSelected()) {
                ((QMUIAlphaImageButton) this.getCachedView(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_show);
                ((EditText) this.getCachedView(ViewIds.et_password)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) this.getCachedView(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_hide);
                ((EditText) this.getCachedView(ViewIds.et_password)).setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            ((EditText) this.getCachedView(ViewIds.et_password)).setSelection(
                    ((EditText) this.getCachedView(ViewIds.et_password)).length());
        } else if (v == this.getCachedView(ViewIds.password1Op)) {
            // Same toggle as above, applied to the confirmation field et_password1 through its own
            // password1Op button.
            this.getCachedView(ViewIds.password1Op).setSelected(!this.getCachedView(ViewIds.password1Op).isSelected());
            if (this.getCachedView(ViewIds.password1Op).isSelected()) {
                ((QMUIAlphaImageButton) this.getCachedView(ViewIds.password1Op)).setImageResource(R.mipmap.login_password_show);
                ((EditText) this.getCachedView(ViewIds.et_password1)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) this.getCachedView(ViewIds.password1Op)).setImageResource(R.mipmap.login_password_hide);
                ((EditText) this.getCachedView(ViewIds.et_password1)).setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            ((EditText) this.getCachedView(ViewIds.et_password1)).setSelection(
                    ((EditText) this.getCachedView(ViewIds.et_password1)).length());
        } else if (v == this.getCachedView(ViewIds.registerBtn)) {
            // The form route runs its local checks before any network call.
            submitRegister();
        } else if (v == this.getCachedView(ViewIds.wechatLoginBtn)) {
            // The WeChat route still requires the agreement tick, which startWechatLogin checks
            // itself.
            startWechatLogin();
        } else if (v == getCachedView(ViewIds.agreeLayout)) {
            // The agree image's selected state is what submitRegister and startWechatLogin test.
            // Tapping anywhere in agreeLayout flips it and swaps the checkbox icon to match.
            this.getCachedView(ViewIds.agree).setSelected(!this.getCachedView(ViewIds.agree).isSelected());
            if (this.getCachedView(ViewIds.agree).isSelected()) {
                ((ImageView) this.getCachedView(ViewIds.agree)).setImageResource(R.mipmap.login_checkbox_sel);
            } else {
                ((ImageView) this.getCachedView(ViewIds.agree)).setImageResource(R.mipmap.login_checkbox_nor);
            }
        } else if (v == this.getCachedView(ViewIds.privacyPolicy)) {
            // Opening a policy document also ticks the agreement box, then starts PrivacyActivity
            // with index 0 from privacyPolicy and 1 from userAgreement.
            this.getCachedView(ViewIds.agree).setSelected(true);
            ((ImageView) this.getCachedView(ViewIds.agree)).setImageResource(R.mipmap.login_checkbox_sel);
            PrivacyActivity.start(this, 0);
        } else if (v == this.getCachedView(ViewIds.userAgreement)) {
            this.getCachedView(ViewIds.agree).setSelected(true);
            ((ImageView) this.getCachedView(ViewIds.agree)).setImageResource(R.mipmap.login_checkbox_sel);
            PrivacyActivity.start(this, 1);
        }
    }

    /**
     * Validates the form in a fixed order and shows only the first failing rule as a tip anchored
     * at agreeLayout: empty account, account shorter than 6, empty password, password shorter than
     * 6, mismatched confirmation, unticked agreement. For example, account "abc" fails at length 3
     * and the password is never read. The confirmation is only compared for equality, so its
     * length rule comes from the password's.
     */
    private void submitRegister() {

        EditText et_account = (EditText) this.getCachedView(ViewIds.et_account);
        String account = et_account.getText().toString();
        String password;
        String confirmPassword;
        if (account.length() == 0) {
            showErrorTip(getCachedView(ViewIds.agreeLayout), "请输入账号");

        } else if (account.length() < 6) {
            showErrorTip(getCachedView(ViewIds.agreeLayout), "账号的长度不能少于6个字符");
        } else {
            EditText et_password = (EditText) this.getCachedView(ViewIds.et_password);
            password = et_password.getText().toString();
            if (password.length() == 0) {
                showErrorTip(getCachedView(ViewIds.agreeLayout), "请输入密码");

            } else if (password.length() < 6) {
                showErrorTip(getCachedView(ViewIds.agreeLayout), "密码的长度不能少于6个字符");

            } else {
                EditText et_password1 = (EditText) this.getCachedView(ViewIds.et_password1);
                confirmPassword = et_password1.getText().toString();
                if (!password.equals(confirmPassword)) {
                    showErrorTip(getCachedView(ViewIds.agreeLayout), "密码不一致");

                } else {
                    ImageView agree = (ImageView) this.getCachedView(ViewIds.agree);
                    if (!agree.isSelected()) {
                        showErrorTip(getCachedView(ViewIds.agreeLayout), "请阅读并勾选用户协议");
                    } else {
                        // Reached only when every check passes; the raw password is encoded inside
                        // registerAccount.
                        registerAccount(account, password);
                    }

                }
            }
        }

    }

    /**
     * Requires the agreement tick before starting the WeChat SDK login. The success callback
     * passes the authorization code on to requestWechatToken.
     */
    private void startWechatLogin() {
        if (!((ImageView) getCachedView(ViewIds.agree)).isSelected()) {
            showErrorTip(getCachedView(ViewIds.agreeLayout), "请阅读并勾选用户协议");
            return;
        } else {
            WeChatLogin.init(this, "YOUR_WECHAT_APP_ID");
            WeChatLogin.getInstance().login(new WeChatLogin.LoginCallback() {
                @Override
                public void onFailure() {
                    // Failure and cancel only show a toast. No progress dialog is open yet,
                    // because requestWechatToken opens it.
                    Toast.makeText(RegisterActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(RegisterActivity.this, "用户取消", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(String code) {
                    requestWechatToken(code);
                }
            });
        }
    }

    /**
     * Opens the progress dialog, which stays up across the token, user-info and registration
     * requests. Each end of the chain must dismiss it. The code is exchanged for an openid and
     * access token, which are forwarded unchecked to requestWechatUserInfo.
     */
    private void requestWechatToken(String code) {
        showProgressDialog("正在登录...");
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);
        // RxLife.toMain delivers results on the main thread, tied to this activity's lifecycle, so
        // the callbacks can touch views.
        RxHttp.get(url).asClass(WechatLoginModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<WechatLoginModel>() {
            @Override
            public final void accept(WechatLoginModel response) {
                requestWechatUserInfo(response.openid, response.access_token);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                dismissProgressDialog();
                Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the WeChat profile. A non-empty errcode in the reply means the lookup failed, so it
     * closes the dialog and shows a toast; otherwise the profile goes to registerWechatAccount.
     */
    private void requestWechatUserInfo(String openid, String accessToken) {
        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
                accessToken, openid);
        RxHttp.get(url).asClass(WechatUserInfo.class).to(RxLife.toMain(this)).subscribe(new Consumer<WechatUserInfo>() {
            @Override
            public final void accept(WechatUserInfo response) {
                if (!TextUtils.isEmpty(response.errcode)) {
                    Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                } else {
                    registerWechatAccount(response);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                dismissProgressDialog();
                Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 注册微信账号
     */
    private void registerWechatAccount(WechatUserInfo userInfo) {
        // The WeChat openid serves as both username and password. It is encoded the same way
        // loginWithPassword encodes it, so the fallback login sends a matching pwd.
        final String encodedPassword = PasswordEncoder.encode(userInfo.openid);
        RxHttpFormParam request = RxHttp.postForm("api/doRegister");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", userInfo.openid);
        request.add("pwd", encodedPassword);
        // loginType 2 marks a WeChat registration, while registerAccount sends 1 for form
        // sign-ups. The nickname is sent only here.
        request.add("loginType", "2");
        request.add("nickName", userInfo.nickname);

        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                // On success the dialog closes, the user is saved with the encoded password, a
                // UserEvent is broadcast and the screen finishes. The VipActivity check runs after
                // finish, using this activity as the launching context.
                if (apiModel.getCode() == AdConfigModel.SUCCESSCODE) {
                    dismissProgressDialog();
                    Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                    User user = apiModel.getObj();
                    user.setPassword(encodedPassword);
                    UserSession.getInstance().saveUser(user);
                    EventBus.getDefault().post(new UserEvent());
                    finish();
                    if (buyFlag&&user.getIsVip()==0){
                        AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                } else if (apiModel.getCode() == AdConfigModel.USEREXISTCODE) {
                    // An existing account is not an error here. The dialog stays open and
                    // loginWithPassword signs in with the same openid, then dismisses it.
                    loginWithPassword(userInfo.openid, userInfo.openid);
                } else {
                    dismissProgressDialog();
                    // Uses the server message when present, otherwise a generic network-error tip.
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        showSuccessTip(getCachedView(ViewIds.agreeLayout), "网络异常，请重试！");
                    } else {
                        showSuccessTip(getCachedView(ViewIds.agreeLayout), apiModel.getMsg());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                dismissProgressDialog();
                showSuccessTip(getCachedView(ViewIds.agreeLayout), "网络异常，请重试！");
            }
        });
    }

    /**
     * Posts the username and the encoded password to the login endpoint. The dialog is dismissed
     * before the response is inspected, so every branch leaves it closed. On success the user is
     * stored with the encoded password, as in registration.
     */
    private void loginWithPassword(String username, String password) {
        final String encoded = PasswordEncoder.encode(password);
        RxHttpFormParam request = RxHttp.postForm("api/dologin");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", username);
        request.add("pwd", encoded);
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                dismissProgressDialog();
                if (apiModel.getCode() == AdConfigModel.SUCCESSCODE) {
                    Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                    User user = apiModel.getObj();
                    user.setPassword(encoded);
                    UserSession.getInstance().saveUser(user);
                    EventBus.getDefault().post(new UserEvent());
                    finish();
                    if (buyFlag&&user.getIsVip()==0){
                        AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    showSuccessTip(getCachedView(ViewIds.agreeLayout), "网络异常，请重试！");
                } else {
                    showSuccessTip(getCachedView(ViewIds.agreeLayout), apiModel.getMsg());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                dismissProgressDialog();
                // A transport failure here shows a login-failed tip rather than the network-error
                // text used by the registration requests.
                showSuccessTip(getCachedView(ViewIds.agreeLayout), "登录失败");
            }
        });
    }

    /**
     * Registers a form account with loginType 1. Unlike the WeChat route, an existing user is
     * reported as "account exists" and no login is attempted.
     */
    private void registerAccount(String username, String password) {
        showProgressDialog("请稍后...");
        final String encodedPassword = PasswordEncoder.encode(password);
        RxHttpFormParam request = RxHttp.postForm("api/doRegister");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", username);
        request.add("pwd", encodedPassword);
        request.add("loginType", "1");
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                dismissProgressDialog();
                if (apiModel.getCode() == AdConfigModel.SUCCESSCODE) {
                    Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                    User user = apiModel.getObj();
                    user.setPassword(encodedPassword);
                    UserSession.getInstance().saveUser(user);
                    EventBus.getDefault().post(new UserEvent());
                    // Here VipActivity is started before finish, the opposite order from the
                    // WeChat handlers; both only run for a purchase launch with a non-VIP user.
                    if (buyFlag&&user.getIsVip()==0){
                        AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    finish();
                } else if (apiModel.getCode() == AdConfigModel.USEREXISTCODE) {
                    showSuccessTip(getCachedView(ViewIds.agreeLayout), "账号已存在");
                } else if (!TextUtils.isEmpty(apiModel.getMsg())) {
                    showSuccessTip(getCachedView(ViewIds.agreeLayout), apiModel.getMsg());
                } else {
                    showSuccessTip(getCachedView(ViewIds.agreeLayout), "网络异常，请重试！");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                dismissProgressDialog();
                showSuccessTip(getCachedView(ViewIds.agreeLayout), "网络异常，请重试！");
            }
        });
    }

    /**
     * Holds the launch helper; its private constructor keeps the static companion field as the
     * only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Does nothing for a null context. Otherwise it starts RegisterActivity with isBuy as an
         * extra, which initData reads into buyFlag.
         */
        public void start(Context context, boolean isBuy) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, RegisterActivity.class, new Pair[]{TuplesKt.to("isBuy", isBuy)});
            }

        }
    }

}
