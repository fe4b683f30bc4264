/*
 * Each instance opens the private preferences file named by the caller; the get and set overloads
 * are chosen by the type of the default or the value.
 */
package com.iw.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.iw.activity.App;

/**
 * One named SharedPreferences store of the application, each value written at once.
 */
public class SPUtil {
    private final SharedPreferences sp;

    public SPUtil(String name) {
        sp = App.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean getValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setValue(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get that follows
        // already sees the value.
        sp.edit().putString(key, value).apply();
    }

    public void setValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
