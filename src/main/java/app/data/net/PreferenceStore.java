/*
 * Wraps one private SharedPreferences file with typed getters and setters that write through at
 * once. getInstance lazily builds one shared store; the constructor opens the file and keeps a
 * single Editor that every put and clear reuses. Reads check the key first and return the caller's
 * default when it is absent or holds another type, logging that mismatch.
 */
package app.data.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import logging.AppLogger;

public class PreferenceStore {

    public final SharedPreferences prefs;
    /**
     * Created once and shared by all writes; each write commits synchronously, so no edit is left
     * pending for a later call.
     */
    public final SharedPreferences.Editor editor;

    public static PreferenceStore instance;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("WallyPark", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Synchronized so two threads cannot both see null and build separate stores; only the first
     * caller's context is used, and later arguments are ignored.
     */
    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    @SuppressLint("CommitPrefEdits")
    public void clear() {
        editor.clear().commit();
    }

    public int getInt(String key, int defaultValue) {
        try {
            if (contains(key)) {
                return prefs.getInt(key, defaultValue);
            } else {
                return defaultValue;
            }
        }catch (ClassCastException e){
            AppLogger.d(e, "Key %s contains a value of a different type", key);
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        try {
            if (contains(key)) {
                return prefs.getString(key, defaultValue);
            } else {
                return defaultValue;
            }
        }catch (ClassCastException e){
            AppLogger.d(e, "Key %s contains a value of a different type", key);
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            if (contains(key)) {
                return prefs.getBoolean(key, defaultValue);
            } else {
                return defaultValue;
            }
        }catch (ClassCastException e){
            AppLogger.d(e, "Key %s contains a value of a different type", key);
            return defaultValue;
        }
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @SuppressLint("CommitPrefEdits")
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

}
