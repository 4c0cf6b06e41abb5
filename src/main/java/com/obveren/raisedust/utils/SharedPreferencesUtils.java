package com.obveren.raisedust.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single values kept in one preferences file, stored and read by the type of the value.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";

    /**
     * Stores value under key; a null value removes the key.
     */
    public static void setParam(Context context, String key, Object value) {
        // Every key of the app lives in this one private file.
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types, e.g. a Double, are stored as their toString text and can only be read
            // back as a String.
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background; a getParam straight after already sees the new
        // value.
        editor.apply();
    }

    /**
     * Reads key with the type of defaultObject and returns defaultObject when the key is absent.
     * A null default reads a String.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's type picks the getter; a key stored with another type makes the getter
        // throw ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            // A Double default falls here too and comes back as a String.
            return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
        }
    }
}
