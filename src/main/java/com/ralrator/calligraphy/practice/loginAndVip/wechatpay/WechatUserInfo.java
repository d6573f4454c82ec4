/*
 * Plain holder with public fields; any field the reply does not set stays null.
 */
package com.ralrator.calligraphy.practice.loginAndVip.wechatpay;

/**
 * Reply of the WeChat user-info request; errcode is set only on failure.
 */
public class WechatUserInfo {
    public String openid;
    public String nickname;
    public String errcode;
}
