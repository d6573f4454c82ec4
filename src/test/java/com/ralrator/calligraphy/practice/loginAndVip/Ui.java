/*
 * Static helpers shared by the account, mine and VIP tests. The view helpers walk a view tree:
 * texts gathers every TextView's text, tip reads the newest dialog, and click presses the first
 * TextView whose text is exactly the one given. The account helpers post straight to the stub
 * server through RxHttp and block for the reply. login and loginVip then put the user into the
 * UserSession singleton, as a finished login screen would.
 */
package com.ralrator.calligraphy.practice.loginAndVip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrator.calligraphy.practice.account.UserSession;
import com.ralrator.calligraphy.practice.loginAndVip.model.ApiModel;
import com.ralrator.calligraphy.practice.loginAndVip.model.User;
import com.ralrator.calligraphy.practice.util.PasswordEncoder;

import org.robolectric.shadows.ShadowDialog;

import rxhttp.wrapper.param.RxHttp;
import stubserver.StubServer;

/** Helpers of the account and VIP tests: dialog texts, clicks by text, accounts on the stub server. */
final class Ui {
    private Ui() {
    }

    /**
     * Depth-first, in child order, with each TextView's text followed by a newline. Views that are
     * neither TextView nor ViewGroup add nothing, so a tree without text gives the empty string.
     */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Texts of the newest dialog (tips are dialogs). */
    static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog yet this gives the empty string, so contains checks fail instead of
        // throwing.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    static boolean click(View root, String text) {
        // Returns performClick's result. A matching view without a click listener gives false, so
        // the parent's loop goes on to the next child.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    static void clickInDialog(String text) {
        // A missing button throws AssertionError, so the test fails right there rather than later.
        if (!click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) throw new AssertionError("no " + text);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Registers an account on the stub server (as the older register screen does) and returns it. */
    static User register(String name, String password) {
        // The password is sent encoded, with loginType 1.
        ApiModel reply = RxHttp.postForm("api/doRegister").add("appid", "YOUR_APP_ID").add("username", name)
                .add("pwd", PasswordEncoder.encode(password)).add("loginType", "1").asClass(ApiModel.class).blockingFirst();
        User user = reply.getObj();
        // The reply's user gets the encoded password, so later calls that need it, such as
        // updateVip in loginVip, can read it from the user.
        user.setPassword(PasswordEncoder.encode(password));
        return user;
    }

    static User login(String name, String password) {
        User user = register(name, password);
        UserSession.getInstance().updateUser(user);
        return user;
    }

    /** A user the stub server made VIP after the test's own paid answer for an order. */
    static User loginVip(StubServer server, String name, String password) {
        User user = register(name, password);
        // Paid is on only for the order call, so the server records this order as paid. It is
        // turned off again so that later tests start unpaid.
        server.setPaid(true);
        RxHttp.postForm("api/wechatPay/unifiedOrder").add("out_trade_no", "order_" + name).asClass(ApiModel.class).blockingFirst();
        server.setPaid(false);
        // updateVip names the same order, which the server now holds as paid, and the user in its
        // reply carries the VIP state.
        User vip = RxHttp.postForm("api/updateVip").add("appid", "YOUR_APP_ID").add("username", name)
                .add("psw", user.getPassword()).add("vipType", "0").add("orderNo", "order_" + name)
                .asClass(ApiModel.class).blockingFirst().getObj();
        // The password is set again because the reply's user becomes the session user.
        vip.setPassword(user.getPassword());
        UserSession.getInstance().updateUser(vip);
        return vip;
    }
}
