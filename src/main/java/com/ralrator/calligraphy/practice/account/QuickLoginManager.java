/*
 * Keeps one lazily built wrapper around the SDK's QuickLogin object, initialised with the
 * application when getInstance first runs. prefetchMobileNumber is asynchronous. Either SDK
 * callback replaces loginModel and posts that same object to loginLiveData, so observers and later
 * getLoginModel calls agree on the latest result. onePassLogin and quitLoginActivity pass straight
 * to the SDK. clearCache drops the SDK's cached result and resets the model.
 */
package com.ralrator.calligraphy.practice.account;

import androidx.lifecycle.MutableLiveData;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.ralrator.calligraphy.practice.App;

/**
 * One-click phone login over the phone-login SDK: prefetches the phone number (result posted to
 * loginLiveData and kept in loginModel) and gets the login token.
 */
public final class QuickLoginManager {
    private static QuickLoginManager instance;

    private final QuickLogin quickLogin;
    private final MutableLiveData<LoginModel> loginLiveData = new MutableLiveData<>();
    /**
     * Starts as not prefetched with an empty message, so getLoginModel has a value before any
     * prefetch answers.
     */
    private LoginModel loginModel = new LoginModel(false, "");

    private QuickLoginManager() {
        quickLogin = QuickLogin.getInstance();
        quickLogin.init(App.getInstance(), "YOUR_BUSINESS_ID");
    }

    /**
     * synchronized so two first calls can't both build the manager and initialise the SDK twice.
     */
    public static synchronized QuickLoginManager getInstance() {
        if (instance == null) {
            instance = new QuickLoginManager();
        }
        return instance;
    }

    public MutableLiveData<LoginModel> getLoginLiveData() {
        return loginLiveData;
    }

    public LoginModel getLoginModel() {
        return loginModel;
    }

    public void prefetchMobileNumber() {
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String ydToken, String mobileNumber) {
                // The phone number the SDK returns isn't kept; success records only the flag, with
                // an empty message.
                loginModel = new LoginModel(true, "");
                loginLiveData.postValue(loginModel);
            }

            @Override
            public void onGetMobileNumberError(String ydToken, String msg) {
                // A null SDK message becomes "", so getMsg never returns null.
                loginModel = new LoginModel(false, msg == null ? "" : msg);
                loginLiveData.postValue(loginModel);
            }
        });
    }

    public void onePassLogin(QuickLoginTokenListener listener) {
        quickLogin.onePass(listener);
    }

    public void quitLoginActivity() {
        quickLogin.quitActivity();
    }

    public void clearCache() {
        quickLogin.clearScripCache(App.getInstance());
        loginModel = new LoginModel(false, "");
        // Observers get null here, not the reset model, so they must handle a null value.
        // getLoginModel still returns the not-prefetched model.
        loginLiveData.postValue(null);
    }

    /**
     * Result of the phone-number prefetch.
     */
    public static final class LoginModel {
        private final boolean prefetchResult;
        private final String msg;

        LoginModel(boolean prefetchResult, String msg) {
            this.prefetchResult = prefetchResult;
            this.msg = msg;
        }

        public boolean isPrefetchResult() {
            return prefetchResult;
        }

        public String getMsg() {
            return msg;
        }
    }
}
