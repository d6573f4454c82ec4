// Stand-in for the customer-service chat service (not served): the choice of its server region.
package com.moor.imkf.requesturl;

public final class RequestUrl {
    public static final int ALIYUN_REQUEST = 0;
    public static final int TENCENT_REQUEST = 1;

    private static int requestBasic = ALIYUN_REQUEST;

    private RequestUrl() {
    }

    /**
     * Only stored here; no request reads it.
     */
    public static void setRequestBasic(int type) {
        requestBasic = type;
    }
}
