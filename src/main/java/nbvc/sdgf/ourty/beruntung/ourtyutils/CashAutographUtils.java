/*
 * Helpers for a client that signs request parameters and formats values for display. getSign
 * builds a canonical string with createAutograph (keys sorted, some keys and all empty values left
 * out, pairs joined by "&"), appends a fixed "cashdaykey" pair and returns the uppercase MD5 of
 * the result. The other static methods are independent of signing: a random hex id, dot-grouped
 * money text, date formatting, listing installed packages filtered by the system flag, and
 * choosing a directory path for pictures. No state is shared between calls.
 */
package nbvc.sdgf.ourty.beruntung.ourtyutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.common.toollibrary.entity.AppInfoEntity;
import com.common.toollibrary.utils.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 签名算法
 */

public class CashAutographUtils {

    /**
     * 生成签名
     */
    public static String getSign(Map<String, String> params) {
        // Stays empty if building the signing text throws, so callers get "" rather than an
        // exception.
        String auth = "";
        try {
            // With params {b=2, a=1, sign=x} the text is "a=1&b=2&cashdaykey=YOUR_AUTOGRAPH_KEY":
            // keys are sorted, "sign" is skipped and values are not URL-encoded.
            String signText = createAutograph(params, false) + "&cashdaykey=" + "YOUR_AUTOGRAPH_KEY";
            auth = MD5Utils.getMD5(signText).toUpperCase();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return auth;
    }

    /**
     * 排序key生成
     *
     * @param map
     * @param urlencode
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String createAutograph(Map<String, String> map, boolean urlencode) throws UnsupportedEncodingException {
        if (map == null) {
            return null;
        }
        //根据key排序
        Object[] array = map.keySet().toArray();
        // Natural String order compares UTF-16 codes, so uppercase keys sort before lowercase
        // ones: "Z" comes before "a".
        Arrays.sort(array);

        // The separator is written only before the second and later kept pairs, so skipped keys
        // leave no leading or doubled "&".
        boolean bFirst = true;
        StringBuffer sb = new StringBuffer();
        for (Object key : array) {

            //排除不参与签名的字段
            if ("sign".equals(key) ||
                    "imgcont".equals(key) ||
                    "auximgstr".equals(key) ||
                    "imgFile".equals(key) ||
                    "image_action".equals(key)
            ) {
                continue;
            }
            //去除空值
            if (key == null||TextUtils.isEmpty(map.get(key))) {
                // Keys whose value is null or "" are dropped entirely: {a="", b="2"} gives "b=2",
                // not "a=&b=2".
                continue;
            }
            if (bFirst) {
                bFirst = false;
            } else {
                sb.append("&");
            }

            sb.append(key);
            sb.append("=");
            Object rawValue = map.get(key);
            String value = "";

            if (rawValue != null) {
                value = String.valueOf(rawValue);
            }

            if (urlencode) {
                // Only the value is encoded, as UTF-8 form encoding, where a space becomes "+" and
                // "&" becomes "%26"; the key is written raw.
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } else {
                sb.append(value);
            }
        }


        return sb.toString();
    }


    /**
     * 生成唯一标识码
     */
    public static String getRandom(){
        String value=UUID.randomUUID().toString();
        // A random UUID has 36 characters; removing its four hyphens leaves 32 hex digits.
        return value.replaceAll("-", "");
    }

    /**
     * 将金额中的逗号替换为点，例如25000000写成25.000.000
     */
    public static String replaceMoney(long loan) {
        // Grouping by three with English symbols then swapping commas for dots: 25000000 gives
        // "25.000.000" whatever the device's locale.
        DecimalFormat format = new DecimalFormat("#,###,###,###", new DecimalFormatSymbols(Locale.ENGLISH));
        return format.format(loan).replaceAll(",", ".");
    }

    /**
     * 将时间戳转化为字符串
     */
    public static String showDateString(long longTime) {
        // Uses the device's default locale and time zone, so the same timestamp prints differently
        // across zones; format accepts the Long as milliseconds since the epoch.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdr.format(new Long(longTime));
    }

    public static String showDateUpload(long time) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        // The result depends only on time and the default time zone, for example 0 gives
        // "1970-01-01" in a UTC zone.
        return getStringDateByFormat(time, "yyyy-MM-dd");
    }

    /**
     * 根据特定的格式化类型返回字符串类型的时间
     *
     * @param date   时间值
     * @param format 想要的类型,以HH:mm:ss为例
     */
    public static String getStringDateByFormat(long date, String format) {
        Date d = new Date(date);
        // A new formatter is built on each call, so no formatter instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(d);
    }


    //筛选出所有非系统软件
    public static List<AppInfoEntity> getAllNonsystemProgramInfo(Context context) {
        List<AppInfoEntity> appInfos = new ArrayList<>();
        // If listing fails partway, the entries gathered before the failure are still returned.
        getAllProgramInfo(appInfos, context, NONSYSTEM_APP);
        return appInfos;
    }

    /**
     * Filter codes for getAllProgramInfo; any value other than SYSTEM_APP or NONSYSTEM_APP keeps
     * every package, as DEFAULT does.
     */
    public static final int DEFAULT = 0;

    public static final int SYSTEM_APP = 1;

    public static final int NONSYSTEM_APP = 2;

    /**
     * @param appInfos 用户存放所有应用程序信息
     * @param context
     * @param mType
     */
    public static void getAllProgramInfo(List<AppInfoEntity> appInfos, Context context, int mType) {
        try {
            List<String> packageNames = new ArrayList<>();
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks for basic package data only; on newer Android versions the list holds
            // only packages visible to this app.
            List<PackageInfo> list = pm.getInstalledPackages(0);

            for (int i = 0; i < list.size(); i++) {
                PackageInfo packageInfo = list.get(i);
                // The entity is filled for every package before filtering, so the label is loaded
                // even for packages that are then left out.
                AppInfoEntity appInfo = new AppInfoEntity();
                appInfo.appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                appInfo.packageName = packageInfo.packageName;
                appInfo.versionName = packageInfo.versionName;
                appInfo.versionCode = packageInfo.versionCode;
                //过滤条件判断
                switch (mType) {
                    case SYSTEM_APP:
                        //判断是否是系统应用
                        if (isSystemAPP(packageInfo))
                            appInfos.add(appInfo);
                        break;
                    case NONSYSTEM_APP:
                        //判断是否是第三方应用
                        if (!isSystemAPP(packageInfo))
                            appInfos.add(appInfo);
                        break;
                    default:
                        appInfos.add(appInfo);
                        break;
                }

            }

        } catch (Exception e) {
            // Any exception, including a package with no applicationInfo, ends the loop; appInfos
            // keeps what was added so far.
            e.printStackTrace();
        }

    }



    public static Boolean isSystemAPP(PackageInfo packageInfo) {
        //判断是否是系统应用
        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            return false;
        } else {
            return true;
        }

    }


    public static boolean checkSDCardAvailable() {
        // Only MEDIA_MOUNTED counts; storage mounted read-only is treated as unavailable.
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }


    public static String takePicRootDir(Context context) {

        if (checkSDCardAvailable()) {
            // The timestamp is appended straight to "cashday" with no separator, giving paths such
            // as "/cashday123456"; the directory itself is not created here.
            return android.os.Environment.getExternalStorageDirectory() + "/cashday" + System.currentTimeMillis();
        } else {
            return context.getFilesDir().getAbsolutePath() + "/cashday" + System.currentTimeMillis();
        }

    }
}
