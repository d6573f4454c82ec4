/*
 * Gson fills the fields from the reply. data and phone stay null when absent, so check code, and
 * check data for null, before reading the phone number.
 */
package com.ralrator.calligraphy.practice.loginAndVip.model;

/**
 * Reply of the one-click phone-login check: code 200 and the phone number in data.
 */
public class MobileLoginCheckModel {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
