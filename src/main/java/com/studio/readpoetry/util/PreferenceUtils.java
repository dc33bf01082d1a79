/*
 * Wraps one private SharedPreferences file for string and boolean settings. Every getter reads
 * through getSp, and every setter commits synchronously, so the value has been written when the
 * call returns.
 */
package com.studio.readpoetry.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置信息，全部保存在 config 文件中
 */
public class PreferenceUtils {

    private static final String NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as an empty string rather than null.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // commit blocks the calling thread until the write finishes; its boolean result is
        // ignored.
        getSp(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    //登录时保存的token
    public static String getToken(Context context) {
        return getString(context, "token");
    }

    //登录时保存的用户id
    public static String getUserId(Context context) {
        return getString(context, "userid");
    }
}
