/*
 * Immutable holder built once per order. WechatPayTools sends each getter's value, unchanged, as
 * one form field of the unified-order request.
 */
package com.ralrator.calligraphy.practice.loginAndVip.wechatpay;

/**
 * One WeChat Pay order: order number, fee in fen, description, attached data and notify URL.
 */
public class WechatModel {
    private final String outTradeNo;
    /**
     * A string, not a number, and sent as is: a fee of 1 yuan is "100", since the amount is
     * counted in fen.
     */
    private final String totalFee;
    private final String body;
    private final String attach;
    private final String notifyUrl;

    public WechatModel(String outTradeNo, String totalFee, String body, String attach, String notifyUrl) {
        this.outTradeNo = outTradeNo;
        this.totalFee = totalFee;
        this.body = body;
        this.attach = attach;
        this.notifyUrl = notifyUrl;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getBody() {
        return body;
    }

    public String getAttach() {
        return attach;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
