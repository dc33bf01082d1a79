/*
 * Holds the province, city and county picked during region selection in static fields shared
 * across the app.
 */
package com.studio.readpoetry.manager;

public class Constant {

    /**
     * 选择地区时暂存的省、市、县
     */
    public static class TempParam {
        public static String province = "";
        public static String area = "";
        public static String country = "";
    }
}
