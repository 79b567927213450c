/*
 * Builds the common request metadata the client attaches to server calls: device header fields,
 * the MBC-User-Agent string, the stored user token and Base64 user info. A single lazily created
 * instance is shared through getInstance, and it holds the two cached user-agent strings, so each
 * variant is assembled once and reused for the life of the process. getConnHeader gathers the
 * per-request headers by calling getUserAgent, getUserToken and getUserInfo, while
 * getDeviceHeader_json turns the device map into JSON. saveUserToken and getUserToken use the same
 * private preferences file and key, so headers carry an empty UserToken until saveUserToken has
 * run.
 */
package com.symetor.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.symetor.common.crypt.MbsSharedPreferences;
import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.app.CcbApplication;
import com.symetor.framework.config.CcbGlobal;
import com.symetor.framework.ui.skin.CcbSkinColorTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicRequestParamterUtil {

    private static final String TAG = "PublicRequestParamterUtil";

    private static PublicRequestParamterUtil instance = null;

    /**
     * Cached user agent for params found in the sign transaction code list; null until
     * getUserAgent first builds that variant, and never cleared afterwards.
     */
    private String userAgent_type_encode = null;
    /**
     * Cached user agent for every other params value; filled by the first unsigned getUserAgent
     * call and reused from then on.
     */
    private String userAgent_type_normal = null;

    private PublicRequestParamterUtil() {
    }

    /**
     * 获取终端设备信息
     */
    private HashMap<String, String> getDeviceHeader_map() {
        // A new map on each call; local is fixed, ext is sent as an empty value, and language
        // follows the current skin theme through getLanguage.
        HashMap<String, String> header_map = new HashMap<String, String>();

        header_map.put("agent", "android");
        header_map.put("version", CcbGlobal.CCB_MBC_VERSION);
        // Device is manufacturer and model joined by a comma, and platform is "Android," followed
        // by the numeric SDK level, for example "Android,30".
        String versionDay = Build.MANUFACTURER + "," + Build.MODEL;

        header_map.put("device", versionDay);
        header_map.put("platform", "Android," + android.os.Build.VERSION.SDK_INT);
        header_map.put("local", "zh_cn");
        header_map.put("ext", "");

        header_map.put("MBC-User-Info", this.getUserInfo());

        String temLanguage = getLanguage();

        header_map.put("language", temLanguage);
        return header_map;
    }

    /**
     * Lazily creates the one shared instance on first call; every later call returns the same
     * object and therefore the same cached user agents.
     */
    public static PublicRequestParamterUtil getInstance() {
        if (instance == null) {
            instance = new PublicRequestParamterUtil();
        }
        return instance;
    }

    /**
     * 对参数中的中文进行转码
     */
    public String encodingChinese(String str) {
        return encodingChinese(str,null);
    }
    /**
     * If any character in the U+4E00 to U+9FA5 range appears, the whole string is URL-encoded
     * once, including its non-Chinese parts; otherwise it is returned unchanged. A null or empty
     * encoding means UTF-8. Example: "a b中" becomes "a+b%E4%B8%AD", while "ab 1" stays "ab 1".
     */
    public String encodingChinese(String str, String encoding) {
        // Null or empty input, as judged by UiTool, yields an empty string rather than null.
        if(UiTool.isObjectEmpty(str)) {
            return "";
        }
        String regEx="[\\u4e00-\\u9fa5]";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(str);
        while (matcher.find()) {
            try {
                str = URLEncoder.encode(str, TextUtils.isEmpty(encoding) ? "UTF-8" : encoding);
                // Leaving after the first successful encode keeps the text from being encoded
                // twice. If the charset name is unsupported, the loop moves to the next match and
                // retries; once matches run out, the original string is returned.
                break;
            } catch (UnsupportedEncodingException e) {
                MbsLogManager.logE("unknown encoding");
            }
        }
        return str;
    }
    /**
     * 获取日期
     *
     * @return 年月日时分（12位）
     */
    public String get12TimeStamp() {
        // Formats the current time in the default time zone as a four-digit year, month, day,
        // 24-hour hour and minute, twelve digits in all.
        return new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
    }

    /**
     * 获取日期
     *
     * @return 年月日时分秒（14位）
     */
    public String get14TimeStamp() {
        // Same layout as get12TimeStamp with two seconds digits appended, fourteen digits in all.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * 获取消息头中的相关参数
     *
     * @param params 传入参数
     * @return 参数map
     */
    public HashMap<String, String> getConnHeader(String params) {
        // params only selects which user-agent variant is sent; DN and USERID go out as empty
        // strings.
        HashMap<String, String> tempHeaders = new HashMap<String, String>();

        tempHeaders.put("MBC-User-Agent", this.getUserAgent(params));
        String userToken = this.getUserToken();
        tempHeaders.put("UserToken", userToken);
        tempHeaders.put("DN", "");
        tempHeaders.put("USERID", "");
        // This value is only checked for the log; the header below reads the phone info again
        // through getUserInfo.
        String tempPhone = new GetPhoneInfo().getPhoneInfo();
        MbsLogManager.logI("userinfo isEmpty = " + TextUtils.isEmpty(tempPhone));
        tempHeaders.put("MBC-User-Info", this.getUserInfo());
        return tempHeaders;
    }

    /**
     * 取得保存到本地文件中的解码后的明文内容
     *
     * @param content 保存到本地文件中的内容
     * @return 明文内容
     */
    public String getDecodeText(String content) {
        // content must not be null. The result is an empty string when the marker is absent; when
        // it is present, the result is content with its first flag.length() characters dropped,
        // which is the text after the marker when content starts with it.
        String result = "";
        String flag = "!![C#C%B*Ke\u00a3y\u00a5B$o&a11r22d]!!::";
        int beginIndex = content.indexOf(flag);
        if (beginIndex != -1) {
            int fragment1_beginIndex = flag.length();
            result = content.substring(fragment1_beginIndex, content.length());
        }
        return result;
    }

    /**
     * 将Header_map转成JSONObject
     *
     * @return JSON格式的Header_map
     */
    public JSONObject getDeviceHeader_json() {
        JSONObject deviceJson = new JSONObject();
        // On a JSONException the trace is printed and whatever keys were already copied are
        // returned.
        try {
            HashMap<String, String> header_map = this.getDeviceHeader_map();
            for (String key : header_map.keySet()) {
                deviceJson.put(key, header_map.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceJson;
    }

    /**
     * 获取手机唯一标识
     */
    public String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) CcbApplication.getInstance().getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        // Reading the device id needs the phone-state permission; without it a SecurityException
        // is logged and the fixed fallback is used, so the user agent always gets a non-empty
        // device segment.
        try {
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            MbsLogManager.logE(e.toString());
        }
        if (TextUtils.isEmpty(imei))
            imei = "00000000000000";
        return imei;
    }

    /**
     * 直接返回传入的参数map，不做加密签名
     */
    public HashMap<String, String> getEncryptSignMap(HashMap<String, String> signMap, String params) {
        // params is ignored and the same map object is returned, so changes made to the result
        // change the caller's own map.
        return signMap;
    }

    /**
     * Returns "EN" when the skin tool reports the English theme and "CN" otherwise; the device
     * header sends this as language.
     */
    public String getLanguage() {
        String temLanguage = "";
        if (CcbSkinColorTool.getInstance().isEnlishTheme())
            temLanguage = "EN";
        else
            temLanguage = "CN";
        return temLanguage;
    }

    /**
     * 复制请求接口的公共部分参数
     *
     * @param header_map 参数map
     * @return 复制后的参数map
     */
    public HashMap<String, String> getMbsMustParams(HashMap<String, String> header_map) {

        HashMap<String, String> result = new HashMap<String, String>();

        // Shallow copy: the map is new, so adding to the result leaves header_map untouched. A
        // null or empty input gives an empty map, never null.
        if(header_map != null && header_map.size() > 0) {
            for (String key : header_map.keySet()) {
                result.put(key, header_map.get(key));
            }
        }
        return result;
    }

    /**
     * 获得手机信号类型
     *
     * @return 手机信号类型
     */
    public int getPhoneType() {
        TelephonyManager tm = (TelephonyManager) CcbApplication.getInstance().getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Returns a TelephonyManager PHONE_TYPE_* constant such as PHONE_TYPE_GSM.
        int type = tm.getPhoneType();
        return type;
    }

    /**
     * 获取客户端类型
     *
     * @return 客户端类型
     */
    public String getUserAgent(String params) {
        Context context = CcbApplication.getInstance();
        boolean isSignTxcode = false;
        // A request counts as signed when the sign transaction code list contains params as a
        // substring, so with a list "A01,B02" both "B02" and "B0" match. An empty list or empty
        // params means unsigned.
        String signTxcodes = CcbContextUtils.getCcbContext().getSignTxcodes();


        if (!TextUtils.isEmpty(signTxcodes) && !TextUtils.isEmpty(params)) {
            if (signTxcodes.contains(params)) {
                isSignTxcode = true;
            }
        }

        // Each variant is served from its cache field after the first build, so its device id and
        // screen size are fixed from then on.
        if (isSignTxcode && userAgent_type_encode != null) {
            return userAgent_type_encode;
        }
        if (!isSignTxcode && userAgent_type_normal != null) {
            return userAgent_type_normal;
        }

        // Unsigned result: MBCCCB/Android/Android <release>/<app version>/2.00/<device
        // id>/chinamworld/<width>*<height>/. The signed variant replaces the /chinamworld/ segment
        // with /Decrypt-UTF8 before the screen size.
        StringBuffer temUserAgent = new StringBuffer();
        temUserAgent.append("MBCCCB");
        temUserAgent.append("/");
        temUserAgent.append("Android");
        temUserAgent.append("/");
        temUserAgent.append(("Android " + Build.VERSION.RELEASE));
        temUserAgent.append("/");
        temUserAgent.append(CcbGlobal.CCB_MBC_VERSION);
        temUserAgent.append("/");

        MbsSharedPreferences sf = new MbsSharedPreferences(context, "pversion",
                Context.MODE_PRIVATE);
        MbsSharedPreferences sfConn = new MbsSharedPreferences(context,
                "cmw", Context.MODE_PRIVATE);

        String ifconfigUrlConn = sfConn.getString("HOST",
                "pversion");
        sf.getString(ifconfigUrlConn, "1.00");
        temUserAgent.append("2.00");
        temUserAgent.append("/");

        String deviceToken = "";
        deviceToken = getDeviceId();
        temUserAgent.append(deviceToken);
        if (isSignTxcode) {
            temUserAgent.append("/");
            temUserAgent.append("Decrypt");
            temUserAgent.append("-UTF8");
        } else {
            temUserAgent.append("/");
            temUserAgent.append("chinamworld");
            temUserAgent.append("/");
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // Pixel size of the default display at build time, width first, for example "1080*1920";
        // because of the cache, a later rotation does not change the value sent.
        String screenSize = dm.widthPixels + "*" + dm.heightPixels;
        temUserAgent.append(screenSize).append("/");

        String result = temUserAgent.toString();
        if (isSignTxcode) {
            userAgent_type_encode = result;
        } else {
            userAgent_type_normal = result;
        }
        return result;
    }

    /**
     * Writes the token into the private "keychain" preferences under UserToken with a synchronous
     * commit, so an immediately following getUserToken or getConnHeader sees it.
     */
    public void saveUserToken(String userToken) {
        MbsLogManager.logD("saveUserToken()");
        SharedPreferences securityFile = CcbApplication.getInstance().getSharedPreferences("keychain",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = securityFile.edit();
        editor.putString("UserToken", userToken);
        editor.commit();
    }

    /**
     * 取的设备的用户信息
     *
     * @return 设备的用户信息
     */
    public String getUserInfo() {
        // Phone info from GetPhoneInfo is turned into bytes with the platform default charset and
        // encoded through the package's Base64 helper. Any exception, including one from a null
        // phone info, is logged and an empty string is returned.
        String result = "";
        String tempPhone = new GetPhoneInfo().getPhoneInfo();
        try {
            byte[] tempByte = Base64.Encode(tempPhone.getBytes()).getBytes();
            String str = new String(tempByte);
            result = str;
        } catch (Exception e) {
            MbsLogManager.logE(e.toString());
        }
        return result;
    }

    /**
     * 从SharedPreferences里面获取到UserToken
     *
     * @return UserToken
     */
    public String getUserToken() {
        MbsLogManager.logI("getUserToken()");
        SharedPreferences securityFile = CcbApplication.getInstance().getSharedPreferences("keychain",
                Context.MODE_PRIVATE);
        // Defaults to an empty string when no token was saved; only the token's emptiness is
        // logged, never its value.
        String userToken = securityFile.getString("UserToken", "");
        MbsLogManager.logI(" userToken isEmpty = " + TextUtils.isEmpty(userToken) + ",");
        return userToken;
    }

}
