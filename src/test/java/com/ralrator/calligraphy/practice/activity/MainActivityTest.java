/*
 * Builds MainActivity under Robolectric and checks its three tab labels, the startup requests it
 * sends to the shared StubServer, and whether a version-update dialog appears. The switch and
 * renew requests finish after setup, so the first test waits on SwitchVipUtils and on the server's
 * request counts. The second test tells the server to offer an update before the activity starts,
 * so the renew check produces the dialog.
 */
package com.ralrator.calligraphy.practice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.TestUtil;
import com.ralrator.calligraphy.practice.util.SwitchVipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The main screen's tabs, switch values and version check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final StubServer server = StubServer.shared();

    @Test
    public void showsThreeTabsAndFetchesTheSwitchValues() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTab(0).getText().toString());
        assertEquals("古诗词", tabs.getTab(1).getText().toString());
        assertEquals("我的", tabs.getTab(2).getText().toString());
        // A non-empty payReferer shows the switch reply has been applied; only then is the single
        // switch request counted.
        TestUtil.waitFor(() -> !SwitchVipUtils.INSTANCE.getPayReferer().isEmpty());
        assertEquals(1, server.requestCount("api/switch/getSwitchValueByParam"));
        TestUtil.waitFor(() -> server.requestCount("api/appIsRenew") == 1);
        // Half a second of extra waiting after the renew check gives a late update dialog time to
        // appear before the test asserts that none did.
        long settled = System.currentTimeMillis() + 500;
        TestUtil.waitFor(() -> System.currentTimeMillis() > settled);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void offersTheUpdateWhenTheServerHasANewerVersion() {
        server.setUpdateOffered(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
    }
}
