/*
 * Static helpers that turn money text into a scaled long and back into two-decimal strings, check
 * input and mobile numbers against regular expressions, read device identifiers and the phone
 * number, compute start- and end-of-day timestamps, load rounded images, look up the app version
 * and report the screen size. The methods share no state. Several catch exceptions and return a
 * fallback, such as an empty string, a placeholder text or -1, instead of throwing.
 */
package com.telrazo.agent.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrazo.agent.widget.FlexibleRoundedBitmapDisplayer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUtil {
    /**
     * 输入金额乘以10000后转为字符串 例：1.234 -> 12340
     *
     * @param money 输入金额
     */
    public static String parseMoneyByInput2String(String money) {
        // Delegates to parseMoneyByInput2long, so the same parsing and exceptions apply.
        return parseMoneyByInput2long(money) + "";
    }

    /**
     * 输入金额乘以10000后转为long类型 例：1.234 -> 12340，空或"无"按0处理
     *
     * @param money 输入金额
     */
    public static long parseMoneyByInput2long(String money) {
        // Null, empty or the placeholder "无" all become 0.
        if (TextUtils.isEmpty(money) || "无".equals(money)) {
            money = "0";
        }

        // Thousands separators are stripped first: "1,234.5" becomes "1234.5" and yields 12345000.
        money = money.replace(",", "");

        // Text that is not a number makes Double.valueOf throw NumberFormatException. longValue
        // drops any fraction left after scaling, so "0.00005" gives 0.
        return Long.valueOf(BigDecimal
                .valueOf(Double.valueOf(money))
                .multiply(BigDecimal.valueOf(10000)).longValue());

    }

    /**
     * 判断数据
     *
     * @param data 需要判断的数据
     * @param rules 判断规则
     */
    public static boolean judgeData(String data,String rules){
        // Null or empty data fails without checking the rule.
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        // String.matches needs the whole string to match rules, not just a part of it, and a
        // malformed pattern throws PatternSyntaxException.
        if( data.matches(rules)){
            return true;
        }

        return false;

    }

    public static String getIMIEStatus(Context context ) {
        // getDeviceId needs the phone state permission. Any exception, such as a
        // SecurityException, is printed and "" is returned.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        try {
            deviceId = tm.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            }
        }
        return deviceId;

    }
    /**
     * 获取deviceId
     *
     * @param context
     * @return
     */
    public static String getDeviceCode(Context context) {
        String deviceCode = "";
        // Tries ANDROID_ID first, then the Wi-Fi MAC address, each prefixed "AND-". If both are
        // empty or a lookup throws, returns "".
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                deviceCode = "AND" + "-" + androidId;
                return deviceCode;
            }
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String macAddress = "";
            if (wifi!=null){
               WifiInfo wifiInfo=wifi.getConnectionInfo();
                if (wifiInfo!=null){
                    macAddress=wifiInfo.getMacAddress();
                }
            }
            if (!TextUtils.isEmpty(macAddress)){
                deviceCode = "AND" + "-" + macAddress;
                return deviceCode;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceCode;
    }

    public static String getMacAddress(Context context) {
        String macAddress = "";
        try {
            // Returns "" when the Wi-Fi service or its connection info is missing, the address is
            // empty, or a lookup throws.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi!=null){
                WifiInfo wifiInfo=wifi.getConnectionInfo();
                if (wifiInfo!=null){
                    macAddress=wifiInfo.getMacAddress();
                }
            }
            if (!TextUtils.isEmpty(macAddress)){
                return macAddress;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 是否11位手机号
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {

        if (TextUtils.isEmpty(mobiles))
            return false;
        // Eleven digits: a three-digit prefix from the listed ranges, then eight more.
        // "13812345678" matches, while "16812345678" and any 12-digit string do not.
        return mobiles.matches("^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$");
    }

    /**
     * 获取当天的零点的timestamp
     * @return
     */
    public static long getDayMorningStamp(Date date) {
        // Uses the device's default time zone, so the same Date gives different stamps on devices
        // in different zones.
        Calendar threeStamp = Calendar.getInstance();
        threeStamp.setTime(date);
        threeStamp.set(Calendar.HOUR_OF_DAY, 0);
        threeStamp.set(Calendar.SECOND, 0);
        threeStamp.set(Calendar.MINUTE, 0);
        threeStamp.set(Calendar.MILLISECOND, 0);
        return threeStamp.getTimeInMillis();
    }

    /**
     * 获取当天的23:59分的timestamp
     * @return
     */
    public static long getDayNightStamp(Date date) {
        Calendar threeStamp = Calendar.getInstance();
        threeStamp.setTime(date);
        // Sets 23:59:59.000 in the default time zone, so the final 999 ms of the day fall after
        // this stamp.
        threeStamp.set(Calendar.HOUR_OF_DAY, 23);
        threeStamp.set(Calendar.SECOND, 59);
        threeStamp.set(Calendar.MINUTE, 59);
        threeStamp.set(Calendar.MILLISECOND, 0);
        return threeStamp.getTimeInMillis();
    }

    public static void setRoundedImage(String url,int radius,int radiusSpace,int defaultRes,ImageView imageView) {
        ImageLoader imageLoader=ImageLoader.getInstance();
        // defaultRes is shown while loading, for an empty URI and on failure. Images are cached in
        // memory and on disk and drawn with rounded corners by FlexibleRoundedBitmapDisplayer
        // using radius and radiusSpace.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes).showStubImage(defaultRes).showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes).cacheInMemory()
                .cacheOnDisc().displayer(new FlexibleRoundedBitmapDisplayer(radius, radiusSpace)) // 圆角处理
                .build();
        imageLoader.displayImage(url, imageView, options);
    }

    /**
     * 两位小数
     */
    public static String format(long d){
        double a=d/100;
        // The pattern groups thousands with the default locale's separators and always prints two
        // decimals, so 1234.5 prints as 1,234.50.
        DecimalFormat df = new DecimalFormat("###,###,##0.00");
        return df.format(a*0.01);
    }
    // 两位小数
    public static String format1(long d) {
        double a = d / 100;
        // Same two-decimal output as format, but without thousands grouping.
        DecimalFormat df = new DecimalFormat("########0.00");
        return df.format(a * 0.01);
    }

    /**
     * 获取versionName
     *
     * @return versionName
     */
    public static String getVersionName(Context context) {
        // Returns the placeholder "无法检测" if the package lookup fails.
        String versionName = "无法检测";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        return versionName;
    }

    /**
     * 获取versionCode
     *
     * @return versionCode
     */
    public static String getVersionCode(Context context) {
        String versionCode = "无法检测";
        try {
            // The int versionCode is turned into text; the same placeholder is returned on
            // failure.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode +"";
        } catch (Exception e) {
        }

        return versionCode;
    }
    /**
     *  获取phone 号码
     * */

    public static String getTel(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        try {
            // getLine1Number is called when any of the three permissions is granted; when all are
            // denied the code falls through and returns "00000000000".
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // With any of the permissions granted, the result is returned directly, and a null
                // or empty number becomes "".
                deviceId = tm.getLine1Number();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "";
                }
                return deviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no permission is granted or the checks throw; deviceId is still empty then,
        // so the eleven-zero placeholder is returned.
        if (TextUtils.isEmpty(deviceId)) {
            return "00000000000";
        }
        return tm.getLine1Number();
    }
    /**
     * 手机屏幕分辨率
     * @return
     */
    public static String getPhoneScreen(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;
        final int hight = dm.heightPixels;
        // The result is "width*height" in pixels, such as "1080*1920".
        return width+"*"+hight;
    }
    public static int getStatusHeight(Context context) {

        // -1 signals that the lookup failed.
        int statusHeight = -1;
        try {
            // Reads the status_bar_height resource id by reflection from the platform's internal
            // dimen class, then turns it into pixels for this context; any failure is printed and
            // -1 is returned.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

}
