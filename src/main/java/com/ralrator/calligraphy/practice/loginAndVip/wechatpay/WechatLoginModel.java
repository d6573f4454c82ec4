/*
 * Public fields filled by JSON mapping under their exact names; any absent field stays null.
 */
package com.ralrator.calligraphy.practice.loginAndVip.wechatpay;

/**
 * Reply of the WeChat OAuth access-token request.
 */
public class WechatLoginModel {
    public String access_token;
    public String openid;
    public String errcode;
}
