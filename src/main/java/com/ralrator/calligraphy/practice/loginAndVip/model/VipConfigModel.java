/*
 * obj starts as an empty list, so a reply without obj yields an empty plan list rather than null;
 * code reads 0 when absent.
 */
package com.ralrator.calligraphy.practice.loginAndVip.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of api/queryVipPriceByKey: the VIP plans in obj.
 */
public class VipConfigModel {
    private int code;
    private String msg;
    private List<VipGoodsModel> obj = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }
}
