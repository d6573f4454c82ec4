package com.ralrator.calligraphy.practice.loginAndVip.model;

import java.util.Map;

/**
 * Response wrapper: msg and code describe the result, and obj carries string-to-string values. obj
 * stays null until set.
 */
public class AdConfigModel {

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


}
