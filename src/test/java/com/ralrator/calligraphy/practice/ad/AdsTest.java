/*
 * Runs the ad code paths against TTAdSdk and the shared StubServer: banners in MainActivity, the
 * splash in LauncherActivity, and the older AdManager flow of interstitials, videos and dislike
 * dialogs. Before each test the server and SDK are reset and the banner timestamp is cleared. The
 * test object subscribes to the default EventBus, so every posted event is kept in events for
 * later checks. Static fields on the two AdConfig classes steer the code under test and are set
 * directly, and results are awaited with TestUtil.waitFor or by letting work run for a while with
 * TestUtil.settle.
 */
package com.ralrator.calligraphy.practice.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.TestUtil;
import com.ralrator.calligraphy.practice.activity.LauncherActivity;
import com.ralrator.calligraphy.practice.activity.MainActivity;
import com.ralrator.calligraphy.practice.ads.AdDialogCloseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Banner, splash and the older ad flow on the ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Filled by onEvent with every event posted while a test runs; onEvent takes Object, so no
     * event type is filtered out.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.shared().reset();
        TTAdSdk.stubReset();
        // Cleared so the first MainActivity in each test can show a banner whatever earlier tests
        // showed.
        AdActivity.lastBannerTime = 0L;
        // Must pair with the unregister in tearDown, or this test instance would keep collecting
        // events during later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /**
     * Blocks until the SDK reports it is initialised, so later ad requests are never made before
     * it is ready.
     */
    private static void startSdk() {
        AdSdkHelper.initAds(null);
        TestUtil.waitFor(AdSdkHelper::isInitialized);
    }

    private static ViewGroup banner(Activity activity) {
        return activity.findViewById(R.id.mPhotoAdFr);
    }

    @Test
    public void bannerShowsOncePerIntervalAndADislikeRemovesIt() {
        startSdk();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the first MainActivity gets a banner; the second is built within the interval, so
        // it gets none.
        TestUtil.waitFor(() -> banner(first).getChildCount() == 1);
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the second activity time to add a banner if it were going to.
        TestUtil.settle(300);
        assertEquals(0, banner(second).getChildCount());

        // In this setup a click on the banner view acts as a dislike and must empty the container.
        banner(first).getChildAt(0).performClick();
        assertEquals(0, banner(first).getChildCount());
    }

    @Test
    public void noBannerWhenNoAdIsAvailable() {
        startSdk();
        // With no fill, neither MainActivity's banner path nor the older AdManager path adds a
        // view.
        TTAdSdk.stubNoFill = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout older = new FrameLayout(main);
        com.ralrator.calligraphy.practice.ads.AdManager.getInstance().setActivity(main).showBannerAd(older);
        TestUtil.settle(300);
        assertEquals(0, banner(main).getChildCount());
        assertEquals(0, older.getChildCount());
    }

    @Test
    public void noBannerWhenAdsAreClosedOrInMode5() {
        startSdk();
        // Mode 5 is used for the first build only; the second build runs in mode 1 with adClosed
        // set, and both must leave the banner empty.
        AdConfig.adMode = 5;
        MainActivity inMode5 = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdConfig.adMode = 1;
        AdConfig.adClosed = true;
        MainActivity closed = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.settle(300);
        assertEquals(0, banner(inMode5).getChildCount());
        assertEquals(0, banner(closed).getChildCount());
    }

    @Test
    public void splashShowsThenGoesToMain() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        FrameLayout splash = launcher.findViewById(R.id.splash_fl_container);
        TestUtil.waitFor(() -> splash.getVisibility() == View.VISIBLE && splash.getChildCount() == 1);
        TestUtil.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedSdkStartClosesAdsAndFailedLoadGoesOn() {
        // A failed SDK start must set adClosed and still move on; a failed load afterwards also
        // moves on, but adds no splash view and leaves adClosed false.
        TTAdSdk.stubFailInit = true;
        LauncherActivity failedStart = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TestUtil.waitFor(() -> shadowOf(failedStart).peekNextStartedActivity() != null);
        assertTrue(AdConfig.adClosed);

        TTAdSdk.stubReset();
        TTAdSdk.stubFailLoads = true;
        AdConfig.adClosed = false;
        LauncherActivity failedLoad = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TestUtil.waitFor(() -> shadowOf(failedLoad).peekNextStartedActivity() != null);
        assertEquals(0, ((FrameLayout) failedLoad.findViewById(R.id.splash_fl_container)).getChildCount());
        assertFalse(AdConfig.adClosed);
    }

    @Test
    public void olderFlowShowsAnInterstitialEveryMaxPlusOneCalls() {
        startSdk();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a maximum of 2 and the counter at 0, the interstitial appears every third call, so
        // four calls show one on call 1 and one on call 4, which is two.
        com.ralrator.calligraphy.practice.ads.AdConfig.maxInterstitialCount = 2;
        com.ralrator.calligraphy.practice.ads.AdConfig.interstitialCounter = 0;
        com.ralrator.calligraphy.practice.ads.AdManager manager =
                com.ralrator.calligraphy.practice.ads.AdManager.getInstance().setActivity(activity);
        // Dialogs already shown during MainActivity's setup are counted first, so only the new
        // interstitials are compared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        for (int i = 0; i < 4; i++) {
            manager.requestInterstitialAd();
            TestUtil.settle(300);
        }
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
        // One AdDialogCloseEvent is expected for each interstitial shown.
        assertEquals(2, events.stream().filter(e -> e instanceof AdDialogCloseEvent).count());
    }

    @Test
    public void olderFlowVideoClosesWithAnEventAndItsDislikeDialogListsLeafWords() {
        startSdk();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.ralrator.calligraphy.practice.ads.AdManager manager =
                com.ralrator.calligraphy.practice.ads.AdManager.getInstance().setActivity(activity);
        // With these arguments a choice dialog appears; its showAd button starts the video, which
        // shows as a dialog other than VipDialog.
        manager.showAdOrVip(true, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.showAd).performClick();
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof com.ralrator.calligraphy.practice.loginAndVip.ui.VipDialog));
        // Dismissing the video must post an AdCloseEvent.
        ShadowDialog.getLatestDialog().dismiss();
        TestUtil.waitFor(() -> events.stream().anyMatch(e -> e instanceof com.ralrator.calligraphy.practice.ads.AdCloseEvent));
        // The next video was preloaded on close, so it shows at once, before any load answers.
        TestUtil.settle(300);
        manager.showAdOrVip(true, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.showAd).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        FrameLayout container = new FrameLayout(activity);
        manager.showBannerAd(container);
        TestUtil.waitFor(() -> container.getChildCount() == 1);
        container.getChildAt(0).performClick();
        Dialog dislike = ShadowDialog.getLatestDialog();
        ListView words = dislike.findViewById(R.id.lv_dislike_custom);
        // The dislike list holds three leaf words, and clicking position 1 must remove the banner
        // from its container.
        assertEquals(3, words.getAdapter().getCount());
        assertEquals("内容低俗", ((com.bytedance.sdk.openadsdk.FilterWord) words.getAdapter().getItem(1)).getName());
        words.performItemClick(null, 1, 1);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void olderFlowWithAdsOffRoutesToRegisterOrGoesOn() {
        startSdk();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.ralrator.calligraphy.practice.ads.AdConfig.adDisabled = true;
        // adDisabled is static, so the finally block puts it back even if an assertion fails.
        try {
            com.ralrator.calligraphy.practice.ads.AdManager manager =
                    com.ralrator.calligraphy.practice.ads.AdManager.getInstance().setActivity(activity);
            // With ads disabled, the first argument decides the route: true sends the user to
            // RegisterActivity, false posts an AdCloseEvent at once.
            manager.showAdOrVip(true, true);
            assertEquals(com.ralrator.calligraphy.practice.loginAndVip.ui.RegisterActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            manager.showAdOrVip(false, true);
            assertTrue(events.stream().anyMatch(e -> e instanceof com.ralrator.calligraphy.practice.ads.AdCloseEvent));
        } finally {
            com.ralrator.calligraphy.practice.ads.AdConfig.adDisabled = false;
        }
    }

    @Test
    public void aNewStartGivesTheSdkTheServersAppIdAndTheKeptSetting() {
        // Stored before the launcher starts the SDK, so the config it builds must carry the
        // setting as a value of 0 in its data.
        AdSdkHelper.setPersonalAdsEnabled(false); // switched off before this start
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TestUtil.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        // The SDK config must use the app id the launcher obtained during this start.
        assertEquals("5000001", TTAdSdk.stubConfig().getAppId());
        assertTrue(TTAdSdk.stubConfig().getData().contains("\"value\":\"0\""));
    }

    @Test
    public void personalisedAdsSettingIsKeptAndPassedToTheSdk() {
        startSdk();
        // With the SDK already running, turning the setting off must change both the kept value
        // and the data in the SDK's current config.
        AdSdkHelper.setPersonalAdsEnabled(false);
        assertFalse(AdSdkHelper.isPersonalAdsEnabled());
        assertTrue(TTAdSdk.stubConfig().getData().contains("\"value\":\"0\""));
    }
}
