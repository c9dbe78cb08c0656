/*
 * Reads and writes a few values in one private SharedPreferences file, exposing each key name
 * through a getter so callers write INSTANCE.getString(context, INSTANCE.getSourceKey()). Every
 * getter and setter opens the file by the same name, so a value written through one Context of the
 * app reads back through another.
 */
package com.zalvavo.vegetarians.cooking.util;

import android.content.Context;

public final class AppPreferences {

    private static final String PREFS_NAME = "vegan05062019_prefs";
    private static final String KEY_COUNT_ADS = "count_ads";
    private static final String KEY_COUNT_CHECK_RATE = "count_check_rate";
    private static final String KEY_SAVE_ADS = "save_ads";
    private static final String KEY_TIME_SHOW_FULL = "time_show_full";
    /**
     * TopicAdapter appends relative topic image paths to the string stored under this key.
     */
    private static final String KEY_SOURCE = "abi_nguon";
    private static final String KEY_COUNT_CLICK = "count_click";
    private static final String KEY_TIME_CLICK = "time_click";

    public final static AppPreferences INSTANCE = new AppPreferences();

    private AppPreferences() {
    }


    public final String getSourceKey() {
        return KEY_SOURCE;
    }

    public final String getCountAdsKey() {
        return KEY_COUNT_ADS;
    }

    public final String getCountCheckRateKey() {
        return KEY_COUNT_CHECK_RATE;
    }

    public final String getCountClickKey() {
        return KEY_COUNT_CLICK;
    }

    public final String getSaveAdsKey() {
        return KEY_SAVE_ADS;
    }

    public final String getTimeShowFullKey() {
        return KEY_TIME_SHOW_FULL;
    }

    public final String getTimeClickKey() {
        return KEY_TIME_CLICK;
    }

    public final String getString(Context mContext, String key) {
        // A missing key reads back as an empty string here, and as 0 and 0L in getInt and getLong,
        // so an unset key looks the same as one stored with those values.
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public final int getInt(Context mContext, String key) {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public final long getLong(Context mContext, String key) {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public final void putString(Context mContext, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting failure, so a read right after already sees the new value.
        mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public final void putInt(Context mContext, String key, int value) {
        mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public final void putLong(Context mContext, String key, long value) {
        mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
