/*
 * Stores values as strings in one private preferences file shared by every caller.
 */
package com.prisatro.basefoundation.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储（SharedPreferences），取不到时返回默认值
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, Object value) {
        // Each value is saved as String.valueOf, so 5 becomes "5" and null becomes "null", and the
        // later read returns a String; apply writes asynchronously.
        getPreferences(context).edit().putString(key, String.valueOf(value)).apply();
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = getPreferences(context);
        // The default is returned only when the key is absent; otherwise the saved string comes
        // back, even if the default has another type.
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        return preferences.getString(key, null);
    }

    public static void removeValue(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
