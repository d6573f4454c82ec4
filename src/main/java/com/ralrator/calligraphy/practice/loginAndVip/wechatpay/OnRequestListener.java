/*
 * WechatPayTools also reports -1 when placing the order fails or the network fails.
 */
package com.ralrator.calligraphy.practice.loginAndVip.wechatpay;

/**
 * Result of a WeChat payment: errCode 0 paid, -2 cancelled, other values failed.
 */
public interface OnRequestListener {
    void onCallback(int errCode, String errMsg);
}
