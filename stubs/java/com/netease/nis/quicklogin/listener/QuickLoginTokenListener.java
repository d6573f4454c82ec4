// Stand-in for the one-click phone login service (not served): the answer to a login-token request.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String ydToken, String accessCode);

    void onGetTokenError(String ydToken, String msg);

    void onCancelGetToken();
}
