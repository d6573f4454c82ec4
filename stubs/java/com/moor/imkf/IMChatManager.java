// Stand-in for the customer-service chat service (not served): the user's extra fields are recorded
// (readable by tests) and the unread count answers stubUnreadCount, which a test may set, through
// the listener on the main thread.
package com.moor.imkf;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();

    public static volatile int stubUnreadCount = 0;

    public JSONObject stubOtherParams;

    public interface HttpUnReadListen {
        void getUnRead(int acount);
    }

    public interface SubmitOtherParamsListener {
        void onSuccess();

        void onFailed();
    }

    private IMChatManager() {
    }

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * The local and isCover arguments are ignored and the listener always gets onSuccess, never
     * onFailed.
     */
    public void setUserOtherParams(String local, JSONObject params, boolean isCover,
                                   SubmitOtherParamsListener listener) {
        stubOtherParams = params;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onSuccess);
        }
    }

    /**
     * The three ids are ignored; every caller gets stubUnreadCount.
     */
    public void getMsgUnReadCountFromService(String accessId, String userName, String userId,
                                             HttpUnReadListen listen) {
        int count = stubUnreadCount;
        new Handler(Looper.getMainLooper()).post(() -> listen.getUnRead(count));
    }
}
