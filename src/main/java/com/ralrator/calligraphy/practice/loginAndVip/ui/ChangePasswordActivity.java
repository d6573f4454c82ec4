/*
 * Screen where a signed-in user changes their password. initData sets up the top bar, and
 * onItemBtnClick either toggles the masking of one of the three password fields or starts
 * checkInput. checkInput validates the fields in a fixed order and calls update only when every
 * check passes. update posts the encoded old and new passwords; on success it saves the returned
 * user and closes the screen, otherwise it shows a tip. findCachedView supplies every view lookup
 * through viewCache.
 */
package com.ralrator.calligraphy.practice.loginAndVip.ui;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.base.BaseActivity;
import com.ralrator.calligraphy.practice.loginAndVip.model.ApiModel;
import com.ralrator.calligraphy.practice.loginAndVip.model.AdConfigModel;
import com.ralrator.calligraphy.practice.loginAndVip.model.User;
import com.ralrator.calligraphy.practice.util.PasswordEncoder;
import com.ralrator.calligraphy.practice.account.UserSession;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;

import io.reactivex.rxjava3.functions.Consumer;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class ChangePasswordActivity extends BaseActivity {

    /**
     * Created on first use; maps a view id to the view found for it.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_change_password;
    }

    @Override
    protected boolean isStatusBarDark() {
        return true;
    }

    /**
     * Adds a back image button that finishes the activity, and sets the top bar's background alpha
     * to 0 so the bar is fully transparent.
     */
    @Override
    protected void initData() {
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        ChangePasswordActivity.this.finish();
                    }
                });
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setBackgroundAlpha(0);
    }

    /**
     * Compares the clicked view by identity with the cached views. Each eye button flips its
     * selected state: selected shows plain text through HideReturnsTransformationMethod,
     * unselected masks it through PasswordTransformationMethod. The register button runs
     * checkInput, and any other view returns without doing anything.
     */
    public final void onItemBtnClick(View v) {
        int toggledFieldId;
        if (v == findCachedView(R.id.passwordOp)) {
            QMUIAlphaImageButton passwordOp = (QMUIAlphaImageButton) findCachedView(R.id.passwordOp);
            passwordOp.setSelected(!passwordOp.isSelected());
            if (passwordOp.isSelected()) {
                passwordOp.setImageResource(R.mipmap.login_password_show);
                EditText et_password = (EditText) findCachedView(R.id.et_password);
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordOp.setImageResource(R.mipmap.login_password_hide);
                EditText et_password = (EditText) findCachedView(R.id.et_password);
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            toggledFieldId = R.id.et_password;
        } else if (v == findCachedView(R.id.password1Op)) {
            QMUIAlphaImageButton password1Op = (QMUIAlphaImageButton) findCachedView(R.id.password1Op);
            password1Op.setSelected(!password1Op.isSelected());
            if (password1Op.isSelected()) {
                password1Op.setImageResource(R.mipmap.login_password_show);
                EditText et_password1 = (EditText) findCachedView(R.id.et_password1);
                et_password1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                password1Op.setImageResource(R.mipmap.login_password_hide);
                EditText et_password1 = (EditText) findCachedView(R.id.et_password1);
                et_password1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            toggledFieldId = R.id.et_password1;
        } else if (v == findCachedView(R.id.password2Op)) {
            QMUIAlphaImageButton password2Op = (QMUIAlphaImageButton) findCachedView(R.id.password2Op);
            password2Op.setSelected(!password2Op.isSelected());
            if (password2Op.isSelected()) {
                password2Op.setImageResource(R.mipmap.login_password_show);
                EditText et_password2 = (EditText) findCachedView(R.id.et_password2);
                et_password2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                password2Op.setImageResource(R.mipmap.login_password_hide);
                EditText et_password2 = (EditText) findCachedView(R.id.et_password2);
                et_password2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            toggledFieldId = R.id.et_password2;
        } else {
            if (v == findCachedView(R.id.register)) {
                checkInput();
            }
            return;
        }
        // keep the cursor at the end of the toggled field
        EditText editText = (EditText) findCachedView(toggledFieldId);
        editText.setSelection(editText.length());
    }

    /**
     * Checks, in this order, that the old password is present, that the new one is present, that
     * the new one has at least 6 characters and that the confirmation matches. Only the first
     * failing check shows a tip. For example, old "abc" and new "12345" stop at the length check,
     * and the confirmation is never compared. The old password has no length rule.
     */
    private final void checkInput() {
        EditText et_password = (EditText) findCachedView(R.id.et_password);
        final String password = et_password.getText().toString();
        String tip;
        if (password.length() == 0) {
            tip = "请输入旧密码";
        } else {
            EditText et_password1 = (EditText) findCachedView(R.id.et_password1);
            final String newPassword = et_password1.getText().toString();
            if (newPassword.length() == 0) {
                tip = "请输入新密码";
            } else {
                EditText et_password2 = (EditText) findCachedView(R.id.et_password2);
                String confirmPassword = et_password2.getText().toString();
                // A length of 6 or more passes, so "123456" continues to the match check.
                if (!(newPassword.length() < 6)) {
                    if (!confirmPassword.equals(newPassword)) {
                        tip = "密码不一致";
                    } else {
                        update(password, newPassword);
                        // Returns so the error tip at the end is skipped once the request has
                        // started.
                        return;
                    }
                } else {
                    tip = "新密码的长度不能少于6个字符";
                }
            }
        }
        showErrorTip(findCachedView(R.id.topBar), tip);
    }

    /**
     * The old and new passwords are both sent encoded. encryptedPassword is kept so the saved user
     * holds the same encoded value that was sent.
     */
    private final void update(String password, final String newPassword) {
        // Dismissed in both the success and the error consumer.
        showProgressDialog("请稍后...");
        // Encoded once and used both for the request and for the saved user, so the two hold the
        // same value.
        final String encryptedPassword = PasswordEncoder.encode(newPassword);
        RxHttpFormParam request = RxHttp.postForm("api/updatePsw");
        request.add("appid", "YOUR_APP_ID");
        // Needs a current user; if getCurUser returned null, this call would throw
        // NullPointerException.
        request.add("username", UserSession.getInstance().getCurUser().getUsername());

        request.add("oldPsw", PasswordEncoder.encode(password));
        request.add("newPsw", encryptedPassword);
        // The reply is parsed into ApiModel, and RxLife.toMain delivers the callbacks on the main
        // thread, tied to this activity's lifecycle.
        request.asClass(ApiModel.class)
                .to(RxLife.toMain(this)).subscribe(new Consumer<ApiModel>() {
                    @Override
                    public final void accept(final ApiModel apiModel) {
                        ChangePasswordActivity.this.dismissProgressDialog();
                        // Only code 200 counts as success. Any other code shows the server
                        // message, or a generic network tip when that message is empty.
                        if (apiModel.getCode() == AdConfigModel.SUCCESSCODE) {
                            Toast.makeText(ChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_LONG
                            ).show();
                            // The reply's obj is taken as the updated user, and its password is
                            // replaced before saving so the stored value matches what was sent.
                            User user = apiModel.getObj();
                            user.setPassword(encryptedPassword);
                            UserSession.getInstance().saveUser(user);
                            ChangePasswordActivity.this.finish();
                        } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                            showTopBarTip(ChangePasswordActivity.this.findCachedView(R.id.topBar), "网络异常，请重试！");
                        } else {
                            showTopBarTip(ChangePasswordActivity.this.findCachedView(R.id.topBar), apiModel.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable th) {
                        ChangePasswordActivity.this.dismissProgressDialog();
                        showTopBarTip(ChangePasswordActivity.this.findCachedView(R.id.topBar), "密码修改失败");
                    }
                }
        );
    }

    // The older name of the top-bar tip.
    private void showTopBarTip(View view, String text) {
        showTimedSuccessTip(view, text);
    }

    /**
     * Looks up views lazily. A null result from findViewById is stored, but it looks the same as a
     * miss, so it is searched for again on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
