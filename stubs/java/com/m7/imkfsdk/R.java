// Stand-in for the customer-service chat service (not served): the SDK's image placeholders, here a
// plain grey colour of the framework.
package com.m7.imkfsdk;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ykfsdk_image_download_fail_icon = android.R.color.darker_gray;
        public static final int ykfsdk_kf_pic_thumb_bg = android.R.color.darker_gray;

        private drawable() {
        }
    }
}
