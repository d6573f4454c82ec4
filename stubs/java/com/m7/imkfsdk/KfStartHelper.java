// Stand-in for the customer-service chat service (not served): starting a chat records the access
// id and user it was given (readable by tests); no chat screen is opened.
package com.m7.imkfsdk;

import com.moor.imkf.listener.IMoorImageLoader;

public final class KfStartHelper {
    private static final KfStartHelper INSTANCE = new KfStartHelper();

    public String stubAccessId;
    public String stubUserName;
    public String stubUserId;
    public int stubChatStarts;

    private IMoorImageLoader imageLoader;

    private KfStartHelper() {
    }

    public static KfStartHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The loader is kept but never called here, so no chat images are loaded through it.
     */
    public void setImageLoader(IMoorImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        stubAccessId = accessId;
        stubUserName = userName;
        stubUserId = userId;
        stubChatStarts++;
    }
}
