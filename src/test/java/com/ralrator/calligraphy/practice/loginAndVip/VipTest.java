/*
 * Covers the VIP screen's plans, payment, retry and failure paths, plus VipExpireDialog, VipDialog
 * and BuyTipDialog. Users are logged in through Ui, and payment results are steered with the stub
 * server's paid flag and failNext. The tests then check the session's VIP state and the server's
 * request counts. Waiting for the first plan's price marks the screen as loaded before anything is
 * clicked.
 */
package com.ralrator.calligraphy.practice.loginAndVip;

import static com.ralrator.calligraphy.practice.loginAndVip.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.TestUtil;
import com.ralrator.calligraphy.practice.account.UserSession;
import com.ralrator.calligraphy.practice.ad.AdActivity;
import com.ralrator.calligraphy.practice.ad.AdSdkHelper;
import com.ralrator.calligraphy.practice.activity.MainActivity;
import com.ralrator.calligraphy.practice.activity.PrivacyActivity;
import com.ralrator.calligraphy.practice.dialog.VipExpireDialog;
import com.ralrator.calligraphy.practice.loginAndVip.ui.*;
import com.ralrator.calligraphy.practice.view.BuyTipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Jobs 17 and 18: the VIP screen and the three VIP dialogs. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private static final StubServer server = StubServer.shared();
    private final UserSession session = UserSession.getInstance();

    @Before
    public void noWeChatApp() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // its screens do not resolve
    }

    /**
     * The screen counts as ready once the first plan's price, ¥68, has come back from the server.
     */
    private static VipActivity openVipScreen() {
        VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
        TestUtil.waitFor(() -> "¥68".equals(text(a, R.id.price1)));
        return a;
    }

    @Test
    public void plansAndPayment() {
        login("buyer01", "secret1");
        VipActivity a = openVipScreen();
        assertEquals("¥38", text(a, R.id.price2));
        // Each plan also shows its price per day.
        assertEquals("0.10/天", text(a, R.id.priceDesc2));
        assertEquals("0.40/天", text(a, R.id.priceDesc3));
        a.findViewById(R.id.vipLayout2).performClick();
        // Selecting plan 2 puts its price into the open button's text.
        assertEquals("¥38  开通VIP", text(a, R.id.openVip));
        a.findViewById(R.id.openVip).performClick();
        // With paid off the order is not paid, so the session stays without VIP and updateVip is
        // never called.
        TestUtil.waitFor(() -> tip().contains("支付取消")); // unpaid
        assertFalse(session.isVip());
        assertEquals(0, server.requestCount("api/updateVip"));

        server.setPaid(true);
        a.findViewById(R.id.openVip).performClick();
        TestUtil.waitFor(a::isFinishing);
        assertEquals("会员开通成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(session.isVip());
        // The failed flag stays false here. In the failure test below it is true and vipType stays
        // 0.
        assertFalse(session.getUser().isOpenVipFaild()); // marked by the server, not the local fallback
        assertEquals("1", session.getUser().getVipType());
        AdSdkHelper.initAds(null);
        TestUtil.waitFor(AdSdkHelper::isInitialized);
        // Clears the last banner time so that a banner would be due if the user were not VIP.
        AdActivity.lastBannerTime = 0L;
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait gives ad loading time to add a view if it were going to.
        TestUtil.settle(300);
        assertEquals(0, ((ViewGroup) next.findViewById(R.id.mPhotoAdFr)).getChildCount()); // no banner for a VIP

        VipActivity again = openVipScreen();
        again.findViewById(R.id.openVip).performClick();
        assertTrue(tip().contains("您已经是会员了"));
    }

    @Test
    public void failedVipUpdateIsRetriedThenKeptLocally() {
        login("buyer02", "secret1");
        server.setPaid(true);
        // All four updateVip calls fail. The screen still finishes, with VIP kept locally and the
        // failed flag set.
        server.failNext("api/updateVip", 4);
        VipActivity a = openVipScreen();
        a.findViewById(R.id.openVip).performClick();
        // Idles the main looper one second per check, so retries posted with a delay get to run.
        TestUtil.waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return a.isFinishing();
        });
        // Exactly four calls: every failed attempt and none after the last.
        assertEquals(4, server.requestCount("api/updateVip"));
        assertTrue(session.isVip());
        assertTrue(session.getUser().isOpenVipFaild());
        assertEquals("0", session.getUser().getVipType());
    }

    @Test
    public void loadFailureDialogRetriesAndPurchaseNotice() {
        login("buyer03", "secret1");
        // A single failed price query brings up the load-failure dialog, and its retry button
        // loads the prices.
        server.failNext("api/queryVipPriceByKey", 1);
        VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
        TestUtil.waitFor(() -> tip().contains("会员数据加载失败"));
        clickInDialog("重试");
        TestUtil.waitFor(() -> "¥68".equals(text(a, R.id.price1)));
        a.findViewById(R.id.privacyText).performClick();
        Intent notice = shadowOf(a).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), notice.getComponent().getClassName());
        // type 2 selects the purchase notice page.
        assertEquals(2, notice.getIntExtra("type", -1));
    }

    @Test
    public void vipExpireDialog() {
        loginVip(server, "expire01", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Expiring VIP while MainActivity is up makes it show VipExpireDialog, whose positive
        // button opens VipActivity.
        session.expireVip();
        assertFalse(session.isVip());
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipExpireDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive).performClick();
        assertEquals(VipActivity.class.getName(), started(main));
    }

    @Test
    public void vipDialogAndBuyTipDialog() {
        LoginIndexActivity host = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        // heard[0] counts onContinue calls and heard[1] counts onCancel calls.
        int[] heard = new int[2];
        VipDialogListener listener = new VipDialogListener() {
            public void onContinue() { heard[0]++; }
            public void onCancel() { heard[1]++; }
        };
        VipDialog.showVipDialog(host, listener, false);
        VipDialog dialog = (VipDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.showAd).performClick();
        // For a user without VIP, clicking showAd calls onCancel once and closes the dialog.
        assertArrayEquals(new int[]{0, 1}, heard);
        assertFalse(dialog.isShowing());
        VipDialog.showVipDialog(host, listener, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertArrayEquals(new int[]{0, 2}, heard);
        // With the third argument true the ad button is hidden, and buy leads to RegisterActivity
        // with isBuy set.
        VipDialog.showVipDialog(host, listener, true);
        dialog = (VipDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.showAd).getVisibility());
        dialog.findViewById(R.id.buy).performClick();
        Intent register = shadowOf(host).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(register.getBooleanExtra("isBuy", false));

        loginVip(server, "dialog01", "secret1");
        VipDialog.showVipDialog(host, listener, false);
        // For a VIP, showVipDialog calls onContinue straight away.
        assertArrayEquals(new int[]{1, 2}, heard); // a VIP goes on at once

        boolean[] bought = {false};
        BuyTipDialog tip = new BuyTipDialog(host, () -> bought[0] = true);
        tip.show();
        TextView content = tip.findViewById(R.id.tvContent);
        Spanned text = (Spanned) content.getText();
        // Finds the clickable span covering the notice link text and calls it directly, as a tap
        // on that text would.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if ("《购买须知》".equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) span.onClick(content);
        }
        Intent notice = shadowOf(host).getNextStartedActivity();
        // Again type 2, the purchase notice page. The open button then runs the callback and
        // closes the dialog.
        assertEquals(2, notice.getIntExtra("type", -1));
        tip.findViewById(R.id.tvOpenVip).performClick();
        assertTrue(bought[0]);
        assertFalse(tip.isShowing());
    }
}
