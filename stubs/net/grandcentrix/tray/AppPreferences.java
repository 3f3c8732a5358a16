package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Tray's AppPreferences (not served by any registry here): the same calls, kept in
 * the app's SharedPreferences instead of Tray's multi-process content provider.
 */
public class AppPreferences {

    private final SharedPreferences store;

    public AppPreferences(Context context) {
        store = context.getApplicationContext().getSharedPreferences("tray", Context.MODE_PRIVATE);
    }

    public void clear() {
        store.edit().clear().apply();
    }

    public void put(String key, String value) {
        store.edit().putString(key, value).apply();
    }

    /**
     * Values keep their type here, so reading one with a getter of another type throws
     * ClassCastException. Tray stores strings and parses them.
     */
    public void put(String key, int value) {
        store.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        store.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        store.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return store.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return store.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }
}
