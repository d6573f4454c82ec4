/*
 * Wraps a server reply made of a message, a result code and a string-to-string map, and reads ad
 * settings out of that map by fixed keys. The string getters return the raw map value, or null
 * when the map or key is missing. The int getters go through number, which turns missing or empty
 * values into 0 and parses everything else. The code constants are shared with other replies:
 * ChangePasswordActivity checks an ApiModel code against SUCCESSCODE.
 */
package com.ralrator.calligraphy.practice.loginAndVip.model;

import java.util.Map;

public class AdConfigModel {

    /**
     * Result codes that callers compare against code; 200 means success.
     */
    public static final int SUCCESSCODE=200;//成功
    public static final int ERRORCODE = 0;//失败
    public static final int USEREXISTCODE=1;//账号存在
    private String msg;
    private int code;
    private Map<String, String> obj;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    // The ad settings travel as strings in obj; these read them under the names the launcher uses.
    private String value(String key) {
        // A null map gives null for every key, so each string getter is null before setObj is
        // called.
        return obj == null ? null : obj.get(key);
    }

    /**
     * Returns 0 for a null or empty value and otherwise parses the trimmed text, so " 12 " gives
     * 12. Other text, such as "1a", makes Integer.parseInt throw NumberFormatException. A value
     * made only of spaces passes the isEmpty check, trims to "" and also throws.
     */
    private int number(String key) {
        String value = value(key);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value.trim());
    }

    public String getAdAppId() {
        return value("adAppId");
    }

    public String getSplashCodeId() {
        return value("splashCodeId");
    }

    public String getVideoCodeId() {
        return value("videoCodeId");
    }

    public String getDialogCodeId() {
        return value("dialogCodeId");
    }

    public String getBannerCodeId() {
        return value("bannerCodeId");
    }

    public String getThree() {
        return value("three");
    }

    public String getBaidu() {
        return value("baidu");
    }

    public String getHonor() {
        return value("honor");
    }

    public String getOfficial() {
        return value("official");
    }

    public String getHuawei() {
        return value("huawei");
    }

    public String getXiaomi() {
        return value("xiaomi");
    }

    public String getVivo() {
        return value("vivo");
    }

    public String getOppo() {
        return value("oppo");
    }

    public String getTencent() {
        return value("tencent");
    }

    public String getHarmony() {
        return value("harmony");
    }

    public String getUmengId() {
        return value("umengId");
    }

    /**
     * Every int getter returns 0 when its key is absent, so an absent setting cannot be told apart
     * from an explicit "0".
     */
    public int getStatus() {
        return number("status");
    }

    public int getCloseAd() {
        return number("closeAd");
    }

    public int getVacationNormal() {
        return number("vacationNormal");
    }

    public int getAdGeneralMode() {
        return number("adGeneralMode");
    }

    public int getIsShowSplashAd() {
        return number("isShowSplashAd");
    }
}
