/*
 * Exercises the account screens under Robolectric against the shared stub server. Ui's helpers
 * type text, click buttons and read tips, which are dialogs. Each test reaches its state through
 * the real screens or through register and login, then checks both the UserSession singleton and
 * the server. It reads the server through loginReply, which posts the login form directly. Session
 * and server live for the whole process, so each test uses its own account names to keep server
 * state apart.
 */
package com.ralrator.calligraphy.practice.loginAndVip;

import static com.ralrator.calligraphy.practice.loginAndVip.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.TestUtil;
import com.ralrator.calligraphy.practice.account.QuickLoginManager;
import com.ralrator.calligraphy.practice.account.UserSession;
import com.ralrator.calligraphy.practice.loginAndVip.model.ApiModel;
import com.ralrator.calligraphy.practice.loginAndVip.ui.*;
import com.ralrator.calligraphy.practice.util.PasswordEncoder;
import com.ralrator.calligraphy.practice.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rxhttp.wrapper.param.RxHttp;
import stubserver.StubServer;

/** Jobs 12-16: login choice, password login, register, user centre, change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * One stub server for the whole process, so accounts made in one test stay on it for the
     * others.
     */
    private static final StubServer server = StubServer.shared();
    private final UserSession session = UserSession.getInstance();

    @Before
    public void noWeChatApp() {
        // With checkActivities on, starting an activity that no installed app handles throws, as
        // on a device without that app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // its screens do not resolve
    }

    @Test
    public void loginIndexWechatPhoneAndOtherLogin() {
        LoginIndexActivity index = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        index.findViewById(R.id.login_wechat).performClick();
        // WeChat login is refused until the policy box is ticked.
        assertTrue(tip().contains("请阅读并同意隐私政策和用户协议"));
        index.findViewById(R.id.login_policy).performClick();
        index.findViewById(R.id.login_wechat).performClick();
        assertTrue(tip().contains("登录失败")); // no WeChat app here
        // The test builds the auth reply and hands it to WXEntryActivity.onResp. Code c1 leads to
        // the openid stub_openid_c1 checked below.
        SendAuth.Resp resp = new SendAuth.Resp(); // the test acts as the WeChat app
        resp.errCode = 0;
        resp.code = "c1";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        TestUtil.waitFor(session::isLoggedIn);
        // Login type 2 marks this WeChat login, and type 5 below marks the phone quick login.
        assertEquals("2", session.getUser().getLoginType());
        assertEquals("stub_openid_c1", session.getUser().getUsername());
        assertTrue(index.isFinishing());
        // A direct password login with the openid as both name and password must succeed. This
        // shows the WeChat path stored the password hash the other login path uses.
        assertEquals(200, loginReply("stub_openid_c1", "stub_openid_c1").getCode()); // older screens' hash agrees

        session.logout();
        LoginIndexActivity other = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        other.findViewById(R.id.login_other).performClick();
        Intent login = shadowOf(other).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Feeding RESULT_OK back for the login screen makes the index screen finish.
        shadowOf(other).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(other.isFinishing());

        LoginIndexActivity phone = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        phone.findViewById(R.id.login_policy).performClick();
        // The phone button is pressed only after prefetch has finished, so the quick login has a
        // result to use.
        TestUtil.waitFor(() -> QuickLoginManager.getInstance().getLoginModel().isPrefetchResult());
        phone.findViewById(R.id.login_mobile).performClick();
        TestUtil.waitFor(session::isLoggedIn);
        assertEquals("13800138000", session.getUser().getUsername());
        assertEquals("5", session.getUser().getLoginType());
    }

    @Test
    public void passwordLogin() {
        register("tester01", "secret1");
        // isBuy makes a successful login go on to VipActivity for a user without VIP.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isBuy", true);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The checks come in order: account, then password, then the agreement box, each with its
        // own tip.
        a.findViewById(R.id.loginButton).performClick();
        assertTrue(tip().contains("请输入账号"));
        type(a, R.id.et_account, "tester01");
        a.findViewById(R.id.loginButton).performClick();
        assertTrue(tip().contains("请输入密码"));
        type(a, R.id.et_password, "wrong12");
        a.findViewById(R.id.loginButton).performClick();
        assertTrue(tip().contains("请阅读并勾选用户协议"));
        a.findViewById(R.id.tipLayout).performClick();
        a.findViewById(R.id.loginButton).performClick();
        TestUtil.waitFor(() -> tip().contains("账号或密码错误"));
        assertFalse(session.isLoggedIn());
        type(a, R.id.et_password, "secret1");
        a.findViewById(R.id.loginButton).performClick();
        TestUtil.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("tester01", session.getUser().getUsername());
        // restoreUser(false) reloads the session from storage, which proves the login was saved
        // and not only held in memory.
        session.restoreUser(false); // as after a restart: read back from storage
        assertEquals("tester01", session.getUser().getUsername());
        assertEquals(VipActivity.class.getName(), started(a)); // isBuy and not VIP
    }

    @Test
    public void registerScreen() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each step gives account, password, repeat and expected tip, in the order the screen
        // checks them. Names and passwords need at least 6 characters, so abc and 123 fail.
        String[][] steps = {{"", "", "", "请输入账号"}, {"abc", "", "", "账号的长度不能少于6个字符"},
                {"newuser1", "", "", "请输入密码"}, {"newuser1", "123", "", "密码的长度不能少于6个字符"},
                {"newuser1", "secret1", "secret2", "密码不一致"}, {"newuser1", "secret1", "secret1", "请阅读并勾选用户协议"}};
        for (String[] step : steps) {
            type(a, R.id.et_account, step[0]);
            type(a, R.id.et_password, step[1]);
            type(a, R.id.et_password1, step[2]);
            a.findViewById(R.id.registerBtn).performClick();
            assertTrue(step[3], tip().contains(step[3]));
        }
        a.findViewById(R.id.agreeLayout).performClick();
        a.findViewById(R.id.registerBtn).performClick();
        TestUtil.waitFor(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newuser1", session.getUser().getUsername());

        // Registering the same name again must fail with the account-exists tip. The top bar link
        // then leads to LoginActivity.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.et_account, "newuser1");
        type(again, R.id.et_password, "secret1");
        type(again, R.id.et_password1, "secret1");
        again.findViewById(R.id.agreeLayout).performClick();
        again.findViewById(R.id.registerBtn).performClick();
        TestUtil.waitFor(() -> tip().contains("账号已存在"));
        again.findViewById(R.id.top_bar_right_text).performClick();
        assertEquals(LoginActivity.class.getName(), started(again));
    }

    @Test
    public void userCentre() {
        login("tester02", "secret1");
        UserActivity a = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("tester02", text(a, R.id.username));
        assertEquals("未开通会员", text(a, R.id.vipState));
        a.findViewById(R.id.changePassword).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), started(a));
        a.findViewById(R.id.logout).performClick();
        assertFalse(session.isLoggedIn());
        assertTrue(a.isFinishing());

        login("tester03", "secret1");
        UserActivity b = Robolectric.buildActivity(UserActivity.class).setup().get();
        b.findViewById(R.id.deleteAccount).performClick();
        assertTrue(session.isLoggedIn()); // only after the confirm dialog
        clickInDialog("注销");
        TestUtil.waitFor(b::isFinishing);
        assertFalse(session.isLoggedIn());
        // The account is gone on the server, so a direct login reports that it does not exist.
        assertEquals("账号不存在", loginReply("tester03", "secret1").getMsg());
    }

    @Test
    public void changePassword() {
        login("tester04", "secret1");
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each step gives old password, new password, repeat and expected tip.
        String[][] steps = {{"", "", "", "请输入旧密码"}, {"secret1", "", "", "请输入新密码"},
                {"secret1", "12345", "12345", "新密码的长度不能少于6个字符"}, {"secret1", "newpass1", "newpass2", "密码不一致"}};
        for (String[] step : steps) {
            type(a, R.id.et_password, step[0]);
            type(a, R.id.et_password1, step[1]);
            type(a, R.id.et_password2, step[2]);
            a.findViewById(R.id.register).performClick();
            assertTrue(step[3], tip().contains(step[3]));
        }
        // Only the repeat field changes here. The old and new fields keep secret1 and newpass1
        // from the last step.
        type(a, R.id.et_password2, "newpass1");
        a.findViewById(R.id.register).performClick();
        TestUtil.waitFor(a::isFinishing);
        // The session keeps the encoded hash, not the plain password.
        assertEquals(PasswordEncoder.encode("newpass1"), session.getUser().getPassword());
        assertEquals(200, loginReply("tester04", "newpass1").getCode());
        // The old password now gets code 0, against 200 for the new one.
        assertEquals(0, loginReply("tester04", "secret1").getCode());
    }

    /**
     * Posts the login form straight through RxHttp and blocks for the parsed ApiModel, without any
     * screen.
     */
    private static ApiModel loginReply(String name, String password) {
        return RxHttp.postForm("api/dologin").add("appid", "YOUR_APP_ID").add("username", name)
                .add("pwd", PasswordEncoder.encode(password)).asClass(ApiModel.class).blockingFirst();
    }
}
