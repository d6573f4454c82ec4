/*
 * Walks the mine tab of MainActivity, logged out and then logged in. Each row is checked for the
 * screen it opens, the unread badge, the chat launch and the personal-ads switch. Logging in
 * through Ui.login updates the tab without rebuilding the activity. IMChatManager.stubUnreadCount
 * and KfStartHelper.stubChatStarts are static stub counters shared with the chat code, so the test
 * sets one and reads the other. row scrolls a position into view before handing back its bound
 * item view.
 */
package com.ralrator.calligraphy.practice.loginAndVip;

import static com.ralrator.calligraphy.practice.loginAndVip.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.TestUtil;
import com.ralrator.calligraphy.practice.activity.AboutUsActivity;
import com.ralrator.calligraphy.practice.activity.FeedbackActivity;
import com.ralrator.calligraphy.practice.activity.MainActivity;
import com.ralrator.calligraphy.practice.ad.AdSdkHelper;
import com.ralrator.calligraphy.practice.loginAndVip.ui.LoginIndexActivity;
import com.ralrator.calligraphy.practice.loginAndVip.ui.UserActivity;
import com.ralrator.calligraphy.practice.loginAndVip.ui.VipActivity;

import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private static final StubServer server = StubServer.shared();

    @Test
    public void mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab's views are found by id on the activity, and waiting until mineUserName exists
        // covers the tab being inflated after setup.
        TestUtil.waitFor(() -> main.findViewById(R.id.mineUserName) != null);
        assertEquals("点击登录", text(main, R.id.mineUserName));
        main.findViewById(R.id.mineUserLayout).performClick();
        assertEquals(LoginIndexActivity.class.getName(), started(main));
        main.findViewById(R.id.mineVipLayout).performClick();
        // Logged out, the VIP row leads into the login flow with isBuy set, not straight to
        // VipActivity.
        Intent vipLogin = shadowOf(main).getNextStartedActivity();
        assertTrue(vipLogin.getBooleanExtra("isBuy", false));

        // The unread count is set before login, so the list refreshed by login shows 3 on the
        // first row.
        IMChatManager.stubUnreadCount = 3;
        login("mine0001", "secret1"); // UserEvent refreshes the tab
        assertEquals("mine0001", text(main, R.id.mineUserName));
        assertEquals("未开通会员", text(main, R.id.mineVipState));
        main.findViewById(R.id.mineUserLayout).performClick();
        assertEquals(UserActivity.class.getName(), started(main));
        main.findViewById(R.id.mineVipLayout).performClick();
        assertEquals(VipActivity.class.getName(), started(main));

        RecyclerView list = main.findViewById(R.id.mineList);
        TestUtil.waitFor(() -> "3".contentEquals(((TextView) row(list, 0).findViewById(R.id.text)).getText()));
        // Reset so that the count does not carry over into later tests on the shared stub.
        IMChatManager.stubUnreadCount = 0;
        // The chat-start counter is read before the click, so the click must add exactly one.
        int chats = KfStartHelper.getInstance().stubChatStarts;
        row(list, 0).performClick();
        assertEquals(chats + 1, KfStartHelper.getInstance().stubChatStarts);
        row(list, 2).performClick();
        assertEquals(AboutUsActivity.class.getName(), started(main));
        row(list, 3).performClick();
        // Rows 3 and 4 open the same kind of screen, told apart by type 0 and type 1.
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
        row(list, 4).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
        row(list, 5).performClick();
        assertEquals(FeedbackActivity.class.getName(), started(main));

        // Personal ads start enabled. Ticking the box in the dialog and confirming must turn them
        // off.
        assertTrue(AdSdkHelper.isPersonalAdsEnabled());
        row(list, 1).performClick();
        clickInDialog("开启个性化广告推荐"); // the message line is the check box
        clickInDialog("确定");
        assertFalse(AdSdkHelper.isPersonalAdsEnabled());
    }

    /** The list row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolls first, because RecyclerView only binds rows near the visible area, then waits
        // until a holder exists for that position.
        list.scrollToPosition(position);
        TestUtil.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
