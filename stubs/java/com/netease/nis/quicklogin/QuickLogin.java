// Stand-in for the one-click phone login service (not served). It stands in for the carrier: the
// prefetch answers a fixed masked number and the token request a fixed test token, each through its
// listener, asynchronously on the main thread.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public final class QuickLogin {
    public static final String STUB_YD_TOKEN = "stub-yd-token";
    public static final String STUB_ACCESS_CODE = "stub-access-code";
    public static final String STUB_MASKED_NUMBER = "138****0000";

    private static final QuickLogin INSTANCE = new QuickLogin();

    private QuickLogin() {
    }

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    /**
     * The business id is ignored.
     */
    public void init(Context context, String businessId) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onGetMobileNumberSuccess(STUB_YD_TOKEN, STUB_MASKED_NUMBER));
    }

    /**
     * Unlike the service, no authorization page opens, and the error and cancel callbacks never
     * fire.
     */
    public void onePass(QuickLoginTokenListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onGetTokenSuccess(STUB_YD_TOKEN, STUB_ACCESS_CODE));
    }

    public void quitActivity() {
    }

    public void clearScripCache(Context context) {
    }
}
