/*
 * Wraps one private SharedPreferences file chosen by name and offers typed get and put methods for
 * int and boolean values; reads return the default when the key is absent.
 */
package com.talsadex.videoeditor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values of one named preferences file.
 */
public class SharedPreferencesUtils {

    private final SharedPreferences sp;

    public SharedPreferencesUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean getValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putValue(String key, int value) {
        // apply writes to disk in the background, but the new value is readable through this
        // object at once.
        sp.edit().putInt(key, value).apply();
    }

    public void putValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
