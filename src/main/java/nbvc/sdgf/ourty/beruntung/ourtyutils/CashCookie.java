/*
 * Static wrappers over PrefUtils that store the login token, phone number and user id under fixed
 * keys, plus generic typed getters and setters for any key. Every getter returns a fixed default
 * when nothing is stored: "" for strings, 0 for numbers and false for booleans. A value therefore
 * reads back only when the same key string and type are used to save and load it.
 */
package nbvc.sdgf.ourty.beruntung.ourtyutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.toollibrary.utils.PrefUtils;
import com.google.gson.Gson;

public class CashCookie {

    public static final String SP_NAME = "uangtechconfig";

    private static SharedPreferences sp;

    public static final Gson gson=new Gson();

    //    token
    public static String getToken(Context context) {
        // The key is uppercase "TOKEN" while the others are lowercase; a mismatched case reads a
        // different entry and returns "".
        return PrefUtils.getString(context, "TOKEN","");
    }

    public static void saveToken(Context context,String mtoken) {
        PrefUtils.saveString(context, "TOKEN",mtoken);
    }

    public static String getPhonenum(Context context) {
        return PrefUtils.getString(context, "phonenum", "");
    }

    public static void savePhonenum(Context context, String phonenum) {
        PrefUtils.saveString(context, "phonenum", phonenum);
    }

    public static Long getUid(Context context) {
        // Returns 0 when no uid has been saved, so 0 stands for "no user" and cannot be told apart
        // from a stored 0.
        return PrefUtils.getLong(context, "user_uid", (long) 0);
    }

    public static void saveUid(Context context, Long uid) {
        PrefUtils.saveLong(context, "user_uid", uid);
    }

    public static String getString(Context context, String key) {
        // Same as the three-argument overload with "" as the default.
        return PrefUtils.getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return PrefUtils.getString(context, key, defaultValue);
    }

    public static void saveString(Context context, String key, String value) {
        PrefUtils.saveString(context, key, value);
    }

    public static int getInt(Context context, String key) {
        // A stored 0 and a missing key both return 0; the same holds for getLong, getBoolean
        // (false) and getFloat (0.0).
        return PrefUtils.getInt(context, key, 0);
    }

    public static void saveInt(Context context, String key, int value) {
        PrefUtils.saveInt(context, key, value);
    }


    public static Long getLong(Context context, String key) {
        return PrefUtils.getLong(context, key, (long) 0);
    }

    public static void saveLong(Context context, String key, long value) {
        PrefUtils.saveLong(context, key, value);
    }


    public static boolean getBoolean(Context context, String key) {
        return PrefUtils.getBoolean(context, key, false);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        PrefUtils.saveBoolean(context, key, value);
    }


    public static float getFloat(Context context, String key) {
        return PrefUtils.getFloat(context, key, 0.0F);
    }

    public static void saveFloat(Context context, String key, float value) {
        PrefUtils.saveFloat(context, key, value);
    }


}
