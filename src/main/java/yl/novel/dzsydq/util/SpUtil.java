/*
 * Wraps the app's single private preferences file behind a shared instance; every write opens an
 * editor and applies it, and every read passes a default.
 */
package yl.novel.dzsydq.util;

import android.content.Context;
import android.content.SharedPreferences;

import yl.novel.dzsydq.AppApplication;

/**
 * SharedPreferences of the app. getString returns "" for a missing key.
 */
public class SpUtil {
    private static final SpUtil instance = new SpUtil();

    public static SpUtil getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Looked up from the application instance on each call, so this object holds no state of
        // its own.
        return AppApplication.getInstance().getSharedPreferences("novel_config", Context.MODE_PRIVATE);
    }

    public void put(String key, boolean value) {
        // The put overloads only forward to the typed writers, keeping one write path per type.
        putBoolean(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
