/*
 * Gson fills the private fields, which have no setters. A field missing from the reply stays 0 or
 * null, so a missing code never reads as success.
 */
package com.ralrator.calligraphy.practice.loginAndVip.model;

/**
 * Account server reply: code 200 on success, the user in obj.
 */
public class ApiModel {
    private int code;
    private String msg;
    private User obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getObj() {
        return obj;
    }
}
