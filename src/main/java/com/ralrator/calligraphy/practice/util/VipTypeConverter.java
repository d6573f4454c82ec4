/*
 * Two lookups over the three plan names, each the inverse of the other.
 */
package com.ralrator.calligraphy.practice.util;

/**
 * VIP plan name <-> the type the server keeps: "0" permanent (长期), "1" a year, "2" a month.
 */
public final class VipTypeConverter {
    private VipTypeConverter() {
    }

    public static String convert(String planName) {
        // Calling equals on the constant keeps a null name from throwing.
        if ("永久会员".equals(planName)) {
            return "0";
        } else if ("年度会员".equals(planName)) {
            return "1";
        } else if ("月度会员".equals(planName)) {
            return "2";
        }
        // Any other name, null included, gives the empty string, as getVipTypeName does for an
        // unknown type.
        return "";
    }

    public static String getVipTypeName(String vipType) {
        if ("0".equals(vipType)) {
            return "永久会员";
        } else if ("1".equals(vipType)) {
            return "年度会员";
        } else if ("2".equals(vipType)) {
            return "月度会员";
        }
        return "";
    }
}
