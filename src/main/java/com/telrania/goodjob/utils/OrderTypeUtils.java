/*
 * Maps an order type code to its Chinese display name, returning "无" for null or any code not
 * listed.
 */
package com.telrania.goodjob.utils;

public class OrderTypeUtils {

    public static String getOrderType(String code) {
        String type = "无";
        // Putting the literal first keeps a null code from throwing. Null simply falls through
        // every branch to "无".
        if ("100101".equals(code)) {
            type = "蓝牙基站";
        } else if ("100102".equals(code)) {
            type = "摄像机";
        } else if ("100103".equals(code)) {
            type = "专线";
        } else if ("100104".equals(code)) {
            type = "家庭宽带";
        } else if ("100105".equals(code)) {
            type = "蓝牙基站+摄像机";
        } else if ("1".equals(code)) {
            type = "回收手机现付";
        } else if ("100601".equals(code)) {
            type = "百度直通车";
        } else if ("100701".equals(code)) {
            type = "北京家宽报装";
        } else if ("101001".equals(code)) {
            type = "深圳家宽推广";
        } else if ("101401".equals(code)) {
            type = "交行POS推广";
        } else if ("101501".equals(code)) {
            type = "太原铁通家宽报装";
        }
        return type;
    }

}
