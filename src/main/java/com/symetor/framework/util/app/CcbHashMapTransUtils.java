/*
 * Static helpers that move string key-value data between Bundle, HashMap, Uri and query-string
 * forms, logging input and output through MbsLogManager. urlQueryString2HashMap builds on
 * uri2HashMap and retries under a fixed host when the bare string yields no parameters. Null or
 * empty input gives null from every method except hashMap2UrlQueryString, which gives an empty
 * string.
 */
package com.symetor.framework.util.app;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CcbHashMapTransUtils {

    private final static String TAG = "CcbHashMapTransUtils";

    /**
     * 将Bundle 转为 HashMap
     */
    @Nullable
    public static HashMap<String, String> bundle2HashMap(Bundle bundle){
        MbsLogManager.logI("bundle2hashMap()  bundle = " + bundle + ",");
        if (bundle == null || bundle.size() <= 0) {
            MbsLogManager.logW("bundle is empty. return null.");
            return null;
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        for (String key : bundle.keySet()) {
            // Bundle.getString returns null when the stored value is not a String, so such entries
            // appear with null values.
            hashMap.put(key, bundle.getString(key));
        }

        MbsLogManager.logI(" hashMap = " + hashMap + ",");
        return hashMap;
    }

    /**
     * URL 查询参数(类似param=xxx&param2=xxx) 转为 HashMap
     * @param urlQueryString url查询参数字符串
     * @return hashMap
     */
    @Nullable
    public static HashMap<String, String> urlQueryString2HashMap(String urlQueryString) {

        MbsLogManager.logI("urlQueryString2HashMap() queryString = " + urlQueryString + ",");

        if (TextUtils.isEmpty(urlQueryString)) {
            MbsLogManager.logW("queryString is empty. return null.");
            return null;
        }

        Uri uri = Uri.parse(urlQueryString);

        HashMap<String, String> hashMap = uri2HashMap(uri);

        if (hashMap == null || hashMap.size() <= 0) {
            String param = urlQueryString;

            // Strips one leading separator, so "&a=1" becomes "a=1" before the host and "?" are
            // prefixed. Only one character is removed.
            if (param.startsWith("&") || param.startsWith("?")) {
                param = param.substring(1, param.length());
            }

            hashMap = uri2HashMap(Uri.parse("http://abc.com?" + param));
        }

        return hashMap;
    }

    /**
     * 将HashMap 转为查询字符串类型 （key1=value1&key2=value2)
     */
    public static String hashMap2UrlQueryString(HashMap<String, String> data){
        MbsLogManager.logI("hashMap2UrlQueryString() hashMap = " + data + ",");
        if (data == null || data.size() <= 0) {
            MbsLogManager.logW("hashMap is empty. return null.");
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Pairs follow HashMap iteration order, not insertion order. Keys and values are
        // percent-encoded with Uri.encode, and a null value becomes the text "null".
        for (String key : data.keySet()) {

            stringBuilder.append(String.format("%s=%s",Uri.encode(key), Uri.encode(data.get(key))));
            stringBuilder.append("&");

        }

        // Drops the trailing "&": {a=1, b=2} builds "a=1&b=2&" and yields "a=1&b=2". The map is
        // known to be non-empty here, so the builder holds at least one character.
        StringBuilder append = stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
        String result = String.valueOf(append);
        MbsLogManager.logI(" result = " + result + ",");
        return result;
    }

    /**
     * 将HashMap转为Bundle
     */
    @Nullable
    public static Bundle hashMap2bundle(HashMap<String, String> hashMap){
        MbsLogManager.logI("hashMap2bundle() hashMap = " + hashMap + ",");
        if (hashMap == null || hashMap.size() <= 0) {
            MbsLogManager.logW("hashMap is empty. return null.");
            return null;
        }

        Bundle bundle = new Bundle();
        for (String key : hashMap.keySet()) {
            bundle.putString(key, hashMap.get(key));
        }

        MbsLogManager.logI(" bundle = " + bundle + ",");
        return bundle;
    }

    @Nullable
    public static HashMap<String, String> uri2HashMap(Uri data) {

        MbsLogManager.logI("uri2HashMap() data = " + data + ",");

        if (data == null) {
            MbsLogManager.logW("data is empty. return null.");
            return null;
        }

        // A URI with no query gives an empty set, so the result is an empty map rather than null.
        // Opaque URIs make getQueryParameterNames throw UnsupportedOperationException.
        Set<String> queryParameterNames = data.getQueryParameterNames();
        Iterator<String> iterator = queryParameterNames.iterator();
        HashMap<String, String> hashMap = new HashMap<String, String>();

        while (iterator.hasNext()) {
            String name = iterator.next();
            // getQueryParameter returns the first decoded value for a name, so a repeated name
            // keeps only its first occurrence.
            hashMap.put(name, data.getQueryParameter(name));
        }

        MbsLogManager.logI(" hashMap = " + hashMap + ",");
        return hashMap;
    }

}
