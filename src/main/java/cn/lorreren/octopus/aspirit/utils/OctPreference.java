package cn.lorreren.octopus.aspirit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Octopus SDK's own preferences file.
 */
public class OctPreference {

    public static final String NAME = "octopus_preference";

    private final SharedPreferences preferences;

    public OctPreference(Context context) {
        // MODE_PRIVATE keeps the file to this app; every instance opens the same file by NAME.
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void saveValue(String key, String value) {
        // apply() writes to disk in the background; the new value is readable in memory at once.
        preferences.edit().putString(key, value).apply();
    }
}
