/*
 * Gson fills the fields. A missing code reads 0 and a missing obj leaves getObj null, so check
 * both before reading pageUrl.
 */
package com.ralrator.calligraphy.practice.loginAndVip.model;

/**
 * Reply of api/getPolicyInfo: code 200 on success, the privacy page's name in obj.pageUrl.
 */
public class PolicyInfoModel {
    private int code;
    private PolicyInfo obj;

    public int getCode() {
        return code;
    }

    public PolicyInfo getObj() {
        return obj;
    }

    public static class PolicyInfo {
        private String pageUrl;

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
