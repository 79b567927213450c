/*
 * Keeps a multi-channel routing rules document as one JSON string in an MbsSharedPreferences file
 * and uses it to rewrite request URLs. getInstance sets the shared static context that the save,
 * clear, read and emptiness methods depend on. getCurrRulesJsonObject parses the stored text with
 * Gson and feeds both getTimeStampFromCache and getTransformedUrl. getTransformedUrl cuts the path
 * from a URL and picks an addrList entry by path prefix, falling back to a CLIENT_TYPE 00 default.
 * It builds prefix, channel and path and passes the result through transformUrl, which changes the
 * host only in UAT builds. Separate helpers read a timestamp, a frequency and an enable flag from
 * common parameters.
 */
package com.symetor.framework.transaction.mbsChannel;

import android.content.Context;
import android.text.TextUtils;

import com.symetor.common.crypt.MbsEditor;
import com.symetor.common.crypt.MbsSharedPreferences;
import com.symetor.common.log.MbsLogManager;
import com.symetor.common.param.CommonParam;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.config.CcbGlobal;
import com.symetor.framework.util.CcbContextUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAccessUtil {
    /**
     * Refreshed with the application context on every getInstance call; the preference-backed
     * methods read it, so getInstance must have run at least once before they are used.
     */
    private static Context mContext;
    private FileAccessUtil() {
    }

    /**
     * Creates the single instance lazily under the class lock, and reassigns mContext on every
     * call even when the instance already exists.
     */
    public static synchronized FileAccessUtil getInstance() {
        if (instance == null) {
            instance = new FileAccessUtil();
        }
        mContext = CcbContextUtils.getCcbContext().getApplicationContext();
        return instance;
    }

    private static FileAccessUtil instance;

    /**
     * Preference file name and key under which the whole rules document is stored as one string.
     */
    private static final String FILE_NAME_CURR ="mbsCurrRulesNew";
    private static final String CURR_RULES = "currRulesNew";
    /**
     * Keys read from each object of the addrList array by getTransformedUrl.
     */
    private static final String CLIENT_TYPE = "CLIENT_TYPE";
    private static final String RULE = "RULE";
    public static String PC0001 = "PC0001";
    private static final String ADDRESS_PREFIX = "ADDRESS_PREFIX";
    private static final String ADDRLIST = "addrList";
    private static final String MULTI_CHANNEL = "MULTI_CHANNEL";
    public static final String CHANNELADDRESS="CHANNELADDRESS";



    /**
     * Returns the stored rules text, or an empty string when nothing has been saved.
     */
    private synchronized String getCurrRules() {
        MbsSharedPreferences fileAccess = new MbsSharedPreferences(mContext, FILE_NAME_CURR, Context.MODE_PRIVATE);
        return fileAccess.getString(CURR_RULES, "");
    }


    /**
     * Clears every entry in the rules preference file, not only the rules key.
     */
    public synchronized void clearCurrRules() {

        MbsSharedPreferences fileAccess = new MbsSharedPreferences(mContext, FILE_NAME_CURR, Context.MODE_PRIVATE);
        MbsEditor edit = fileAccess.edit();
        edit.clear();
        edit.commit();

    }


    /**
     * Returns null when nothing is stored or the top-level value is not a JSON object; a parse
     * error from malformed text is not caught here and reaches the caller.
     */
    public JsonObject getCurrRulesJsonObject() {
        String currRules = getCurrRules();
        if (!TextUtils.isEmpty(currRules)) {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(currRules);
            if (jsonElement != null && jsonElement.isJsonObject())
                return jsonElement.getAsJsonObject();
        }

        return null;
    }
    /**
     * Reads result.updateTimeStamp from the mbsMultipleChannels common parameter. An empty
     * parameter or a missing path gives null, and any parse or conversion exception is printed and
     * also yields null.
     */
    public  String getTimeStampFromCommonParam() {
        String key = "mbsMultipleChannels";
        String timeStamp=null;
        String value = CommonParam.getParamValue(key);
        if(!TextUtils.isEmpty(value)){
            try{
                JsonParser jsonParser = new JsonParser();
                JsonElement jsonElement = jsonParser.parse(value);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    JsonElement rootElement = jsonElement.getAsJsonObject();
                    if(rootElement!=null && rootElement.isJsonObject()) {
                        JsonElement resultElement = rootElement.getAsJsonObject().get("result");
                        if(resultElement!=null && resultElement.isJsonObject()){
                            JsonElement timeStampElement = resultElement.getAsJsonObject().get("updateTimeStamp");
                            if(timeStampElement!=null){
                                timeStamp = timeStampElement.getAsString();
                            }
                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();

            }

        }

        return timeStamp;
    }
    /**
     * Same lookup as getTimeStampFromCommonParam but for result.frequency, and without a try
     * block, so malformed JSON or a non-primitive frequency value throws to the caller.
     */
    public  String getFrequencyFromCommonParam(){
        String key = "mbsMultipleChannels";
        String frequency=null;
        String value = CommonParam.getParamValue(key);
        if(!TextUtils.isEmpty(value)){


            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(value);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonElement rootElement = jsonElement.getAsJsonObject();
                if(rootElement!=null && rootElement.isJsonObject()) {
                    JsonElement resultElement = rootElement.getAsJsonObject().get("result");
                    if(resultElement!=null && resultElement.isJsonObject()){
                        JsonElement timeStampElement = resultElement.getAsJsonObject().get("frequency");
                        if(timeStampElement!=null){
                            frequency = timeStampElement.getAsString();
                        }
                    }
                }
            }


        }

        return frequency;
    }

     /**
      * Returns the top-level timestamp of the cached rules, or null when no rules are cached or
      * the key is absent.
      */
     public   String getTimeStampFromCache() {
         JsonObject jobj = getCurrRulesJsonObject();
        String str = null;
        if (jobj != null) {
            JsonElement jsonElementTimeStampF = jobj.get("timestamp");
            if(jsonElementTimeStampF!=null){
                str = jsonElementTimeStampF.getAsString();
            }
        }else{
            return null;
        }
        return str;
    }


    /**
     * Null, empty and whitespace-only stored text all count as empty, and that case is logged.
     */
    public synchronized boolean isCurrRulesEmpty() {
        String currRules = getCurrRules();
        boolean isEmpty = (currRules == null || "".equals(currRules.trim())) ? true : false;
        if (isEmpty) {
            MbsLogManager.logD("==========@ CurrRules is Empty");
        }
        return isEmpty;
    }

    /**
     * Blank input is ignored, so earlier rules stay in place; otherwise the file is cleared before
     * the write, leaving the rules key as its only entry.
     */
    public synchronized void saveToCurrRules(String currRules) {

        if (currRules == null || "".equals(currRules.trim())) {
            return;
        }

        MbsSharedPreferences fileAccess = new MbsSharedPreferences(mContext, FILE_NAME_CURR, Context.MODE_PRIVATE);
        MbsEditor edit = fileAccess.edit();
        edit.clear();
        edit.putString(CURR_RULES, currRules);
        edit.commit();

    }

    /**
     * The first addrList entry whose comma-separated RULE prefixes match the path and whose
     * ADDRESS_PREFIX is non-blank returns at once. Otherwise the last CLIENT_TYPE 00 entry
     * supplies the default. Returns null when no rules are cached.
     */
    public String getTransformedUrl(String originalUrlStr) {
        String servlet = "";
        if (originalUrlStr.contains("//")) {
            int pathIndex = originalUrlStr.indexOf("/", originalUrlStr.indexOf("//") + 2);
            servlet = pathIndex >= 0 ? originalUrlStr.substring(pathIndex) : "";
            MbsLogManager.logD("原URL的servlet是 " + servlet);
        } else if (originalUrlStr.contains("/")) {
            servlet = originalUrlStr.substring(originalUrlStr.indexOf("/"));
            MbsLogManager.logD("原URL的servlet是 " + servlet);
        }

        JsonObject jobj = getCurrRulesJsonObject();
        String newUrl = null;
        if (jobj == null) {
            return newUrl;
        }
        // Each entry must carry RULE, ADDRESS_PREFIX and MULTI_CHANNEL, plus CLIENT_TYPE when its
        // rules do not match; a missing addrList or key ends in a NullPointerException.
        JsonArray addrListJsonArray = jobj.getAsJsonArray(ADDRLIST);
        int size = addrListJsonArray.size();
        for (int i = 0; i < size; i++) {
            JsonObject jsonObjectOneRule = (JsonObject) addrListJsonArray.get(i);
            String rule74 = jsonObjectOneRule.get(RULE).getAsString();
            // An empty RULE splits into one empty prefix, which every servlet starts with, so such
            // an entry matches any path.
            String[] ruleArray = rule74.split(",");
            for (String str : ruleArray) {
                if (servlet!=null && servlet.startsWith(str)) {
                    String ruleAddress = jsonObjectOneRule.get(ADDRESS_PREFIX).getAsString();
                    String multi_channel = jsonObjectOneRule.get(MULTI_CHANNEL).getAsString();
                    if (ruleAddress != null && !"".equals(ruleAddress.trim())) {
                        // without a channel the default address found so far is used
                        if (multi_channel != null && !"".equals(multi_channel.trim())) {
                            newUrl =  ruleAddress+"/"+multi_channel+servlet;
                        }

                        newUrl =  transformUrl(newUrl);
                        MbsLogManager.logD("FileAccessUtil: 匹配后的url " + newUrl);
                        return newUrl;
                    }
                }

            }
            // Reached only when this entry produced no match; a later 00 entry overwrites an
            // earlier default, and the loop keeps looking for an explicit match.
            String clientType = jsonObjectOneRule.get(CLIENT_TYPE).getAsString();
            if ("00".equals(clientType)) {
                String ruleAddress = jsonObjectOneRule.get(ADDRESS_PREFIX).getAsString();
                String multi_channel = jsonObjectOneRule.get(MULTI_CHANNEL).getAsString();
                if (ruleAddress != null&& !"".equals(ruleAddress.trim())) {
                    if( multi_channel == null || "".equals(multi_channel.trim())){
                        newUrl =ruleAddress+servlet;
                    }else{
                        newUrl =  ruleAddress+"/"+multi_channel+servlet;
                    }

                }
            }

        }
        // No rule matched, so the last default from a 00 entry is used, or null when none was
        // found.
        newUrl = transformUrl(newUrl);
        MbsLogManager.logD("FileAccessUtil: 匹配后的url " + newUrl);
        return newUrl;
    }

    /**
     * Only when CcbGlobal.isCcbVersionTypeEqualsUAT is true does it swap the scheme, host and
     * optional port for CcbAddress.getHOST_MBS(); otherwise the input is returned unchanged.
     */
    private String transformUrl(String originalUrlStr){
        String newURL = originalUrlStr;
        if(CcbGlobal.isCcbVersionTypeEqualsUAT()){
            try{
                URL url1 = new URL(originalUrlStr);
                String url1BaseString = url1.getPort()!=-1?url1.getProtocol()+"://"+url1.getHost()+":"+url1.getPort():
                        url1.getProtocol()+"://"+url1.getHost();
                newURL = newURL.replace(url1BaseString, CcbAddress.getHOST_MBS());
            }catch (MalformedURLException malformedURLException){
                // A malformed URL is printed, and the string is returned as it was given.
                malformedURLException.printStackTrace();
            }

        }
        return newURL;
    }


    /**
     * Reads result.isEnableMbsChannel from the mbsChannel common parameter. A missing parameter
     * gives false, while malformed JSON or a missing result or flag raises JSONException and falls
     * back to true. Static, so it does not need mContext.
     */
    public static boolean getIsMbsChannelEnable() {
        boolean isEnableMbsChannel = false;
        String key = "mbsChannel";
        String jsonString = CommonParam.getParamValue(key);
        MbsLogManager.logD("==== FileAccessUtil.getIsMbsChannelEnable jsonString=" + jsonString);

        if (jsonString != null) {

            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject result = jsonObject.getJSONObject("result");
                if(result!=null){
                    isEnableMbsChannel = result.getBoolean("isEnableMbsChannel");
                }
            } catch (JSONException e) {
                isEnableMbsChannel = true;
                MbsLogManager.logE("==== 多通道的通用技术参数读取处理有异常,有可能是配错,使用默认值:" + isEnableMbsChannel);
                e.printStackTrace();
            }

        } else {
            isEnableMbsChannel = false;
        }
        MbsLogManager.logD("==== 是否启用手机银行多通道 : " +  isEnableMbsChannel);
        return isEnableMbsChannel;
    }
}
