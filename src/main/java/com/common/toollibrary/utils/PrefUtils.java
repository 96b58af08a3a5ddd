/*
 * Stores and reads boolean, int, float, String and long values under caller keys in one private
 * SharedPreferences file named "userInfo". Every method opens that file into the static user_sp on
 * first use, with whichever Context it is given. Later calls reuse that instance and ignore their
 * own Context. Getters return the caller's default when a key is absent.
 */
package com.common.toollibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
    public static final String PREF_NAME_USER = "userInfo";
    /**
     * Shared by all methods and null until the first call, so the first caller's Context must be
     * non-null.
     */
    private static SharedPreferences user_sp;

    public static void saveBoolean(Context context, String key, boolean values) {
        if (user_sp == null) {
            user_sp = context.getSharedPreferences(PREF_NAME_USER, Context.MODE_PRIVATE); // 打开系统的sp文件夹
        }
        // commit() writes to disk synchronously before returning, and its success flag is
        // discarded.
        user_sp.edit().putBoolean(key, values).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValues) {
        if (user_sp == null) {
            user_sp = context.getSharedPreferences(PREF_NAME_USER,
                    Context.MODE_PRIVATE);
        }
        // Reading a key that was stored under another type throws ClassCastException from
        // SharedPreferences.
        return user_sp.getBoolean(key, defValues);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (user_sp == null) {
            user_sp = context.getSharedPreferences(PREF_NAME_USER, Context.MODE_PRIVATE);
        }
        return user_sp.getInt(key, defaultValue);
    }

    public static void saveInt(Context context, String key, int values) {
        if (user_sp == null) {
            user_sp = context.getSharedPreferences(PREF_NAME_USER, Context.MODE_PRIVATE);
        }
        user_sp.edit().putInt(key, values).commit();
    }

    public static float getFloat(Context context, String key, float defaultValue){
        if (user_sp == null) {
            user_sp = context.getSharedPreferences(PREF_NAME_USER, Context.MODE_PRIVATE);
        }
        return user_sp.getFloat(key, defaultValue);
    }
    public static void saveFloat(Context context, String key, float value){
        if (user_sp == null) {
            user_sp = context.getSharedPreferences(PREF_NAME_USER, Context.MODE_PRIVATE);
        }
        user_sp.edit().putFloat(key, value).commit();
    }



    public static void saveString(Context context, String key, String values) {
        if (user_sp == null) {
            user_sp = context.getSharedPreferences(PREF_NAME_USER, Context.MODE_PRIVATE);
        }
        // A null value removes the key, so a later getString returns the default.
        user_sp.edit().putString(key, values).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (user_sp == null) {
            user_sp = context.getSharedPreferences(PREF_NAME_USER, Context.MODE_PRIVATE);
        }
        return user_sp.getString(key, defaultValue);
    }
    public static void saveLong(Context context, String key, long values) {
        if (user_sp == null) {
            user_sp = context.getSharedPreferences(PREF_NAME_USER, Context.MODE_PRIVATE);
        }
        // Unlike the other savers, apply() updates memory at once and writes to disk
        // asynchronously, so no result is reported.
        user_sp.edit().putLong(key, values).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (user_sp == null) {
            user_sp = context.getSharedPreferences(PREF_NAME_USER, Context.MODE_PRIVATE);
        }
        return user_sp.getLong(key, defaultValue);
    }

}
