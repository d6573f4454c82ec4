/*
 * Drives the about, feedback, policy and customer-service screens under Robolectric, with the
 * app's requests answered by the shared StubServer. Each test builds an activity through setup, so
 * it reaches the resumed state, and then reads its views, the latest toast or the shadow of its
 * WebView. Page loads, unread counts and image loads finish asynchronously, so they are polled
 * with TestUtil.waitFor. Static switches such as ServiceConfig.enabled and
 * IMChatManager.stubUnreadCount are shared by the whole process, so each test puts them back after
 * use.
 */
package com.ralrator.calligraphy.practice.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.listener.IMoorImageLoaderListener;
import com.ralrator.calligraphy.practice.App;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.TestUtil;
import com.ralrator.calligraphy.practice.account.ServiceConfig;
import com.ralrator.calligraphy.practice.account.UserSession;
import com.ralrator.calligraphy.practice.im.GlideImageLoader;
import com.ralrator.calligraphy.practice.im.KfChatManager;
import com.ralrator.calligraphy.practice.loginAndVip.model.ApiModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import rxhttp.wrapper.param.RxHttp;
import stubserver.StubServer;

/** Jobs 20 and 21: about us, feedback, the policy pages and customer service. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    /**
     * The same server the app's requests reach: its baseUrl is the prefix the remote privacy page
     * URL is checked against, and failures queued on it shape what the screens do next.
     */
    private final StubServer server = StubServer.shared();

    /**
     * Reads a view's text as a String; it throws ClassCastException if the id names a view that is
     * not a TextView, and NullPointerException if the id is not in the activity's layout.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutUsShowsServiceLinesOnlyWhenEnabled() {
        // Loaded before the activity is built, so the customer-service line is already filled when
        // setup runs.
        ServiceConfig.loadQq();
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("V1.9.2", text(a, R.id.tv_app_version));
        // The expected line is built from the service_qq resource, so this check keeps passing if
        // that string resource changes.
        assertEquals("客服QQ: " + a.getString(R.string.service_qq), text(a, R.id.tv_customer_service));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_service_des).getVisibility());

        // The flag is cleared only around the second build and is restored before the assertions,
        // so a failing assertion cannot leave it false for later tests.
        ServiceConfig.enabled = false;
        a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        ServiceConfig.enabled = true;
        assertEquals(View.GONE, a.findViewById(R.id.tv_customer_service).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_service_des).getVisibility());
    }

    @Test
    public void feedbackThanksAndCloses() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Nothing is typed before submitting, so this shows the thanks toast and finish happen
        // even for an empty submission.
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /**
     * Builds PrivacyActivity with the given type extra and returns its WebView's shadow; the
     * asserted URLs show that 0 is the privacy policy, 1 the user agreement and 2 the notice page.
     */
    private static ShadowWebView privacy(int type) {
        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class, new Intent().putExtra("type", type)).setup().get();
        return shadowOf((WebView) a.findViewById(R.id.webView));
    }

    /**
     * Robolectric's WebView records loads but never fires callbacks, so the activity's own client
     * is called by hand; the result is the last script evaluated, or null if the client ran none.
     */
    private static String finishPage(ShadowWebView page) {
        page.getWebViewClient().onPageFinished(null, page.getLastLoadedUrl());
        return page.getLastEvaluatedJavascript();
    }

    @Test
    public void policyPagesLoadAndFill() {
        ShadowWebView page = privacy(0);
        // The remote page URL depends on the api/getPolicyInfo reply, so the load happens only
        // after that request returns and must be awaited.
        TestUtil.waitFor(() -> page.getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "m/privacy_policy.html", page.getLastLoadedUrl());
        assertNull(finishPage(page)); // the server's page is complete as it is

        // One queued failure of api/getPolicyInfo makes the activity fall back to the bundled
        // asset page, which, unlike the server page, has a script run on it when loading finishes.
        server.failNext("api/getPolicyInfo", 1);
        ShadowWebView local = privacy(0);
        TestUtil.waitFor(() -> local.getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/privacy_policy.html", local.getLastLoadedUrl());
        assertNotNull(finishPage(local));

        // Types 1 and 2 are checked without waiting, so these pages load from assets at once with
        // no server call.
        ShadowWebView agreement = privacy(1);
        assertEquals("file:///android_asset/user_agreement.html", agreement.getLastLoadedUrl());
        assertNotNull(finishPage(agreement));
        ShadowWebView notice = privacy(2);
        assertEquals("file:///android_asset/vip.html", notice.getLastLoadedUrl());
        assertNotNull(finishPage(notice));
    }

    @Test
    public void customerServiceChatAndUnreadCount() throws Exception {
        // Registers a new account on the server and stores the returned user in the session,
        // because startChat reads the user name and login type from it; loginType 1 is expected to
        // appear as the login-method entry asserted below.
        UserSession.getInstance().updateUser(RxHttp.postForm("api/doRegister").add("username", "kfuser01")
                .add("pwd", "pw").add("loginType", "1").asClass(ApiModel.class).blockingFirst().getObj());
        // startChat passes the user name to KfStartHelper and the extra parameters to
        // IMChatManager, whose recorded values are read back here.
        KfChatManager.getInstance().startChat();
        assertEquals("kfuser01", KfStartHelper.getInstance().stubUserName);
        assertEquals("kfuser01", IMChatManager.getInstance().stubOtherParams.getString("用户名"));
        assertEquals("账号登录", IMChatManager.getInstance().stubOtherParams.getString("用户登录方式"));

        // unread starts at -1 so the wait cannot pass before the callback runs; the count is put
        // back to 0 afterwards for other tests.
        IMChatManager.stubUnreadCount = 3;
        AtomicInteger unread = new AtomicInteger(-1);
        KfChatManager.getInstance().getUnreadCount(unread::set);
        TestUtil.waitFor(() -> unread.get() == 3);
        IMChatManager.stubUnreadCount = 0;

        // the chat's image loader hands images to Glide
        File png = File.createTempFile("kfimage", ".png");
        // Writes a real 8 by 8 PNG so Glide has a decodable file, and the width check below proves
        // the bitmap came from it.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AtomicReference<Bitmap> loaded = new AtomicReference<>();
        // Only onLoadComplete records anything, so a failed load shows up as the wait below never
        // being met rather than as an assertion failure.
        new GlideImageLoader().loadImage(false, false, png.getAbsolutePath(), new ImageView(App.getInstance()), 0, 0, 0,
                null, null, new IMoorImageLoaderListener() {
                    public void onLoadStarted(Drawable placeholder) { }
                    public void onLoadComplete(Bitmap bitmap) { loaded.set(bitmap); }
                    public void onLoadFailed(Drawable errorDrawable) { }
                    public void onResourceReady(File file) { }
                });
        TestUtil.waitFor(() -> loaded.get() != null);
        assertEquals(8, loaded.get().getWidth());
    }
}
