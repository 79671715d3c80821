/*
 * Stores and reads single values in one private preferences file, picking the accessor by the
 * runtime class of the value or of the default.
 */
package com.ixnelix.ixnelix.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps values in the app's SharedPreferences under the type of the value or default given.
 */
public class SPUtils {
    private static final String FILE_NAME = "ixnelix";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Anything other than Boolean or Long is stored as String.valueOf, so Integer 3 is
            // saved as "3" and null as "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory map at once and writes to disk in the background.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // An Integer default such as 0 lands here and yields the String "0". A key stored as
        // Boolean but read with a String default throws ClassCastException.
        return sp.getString(key, String.valueOf(defaultValue));
    }
}
