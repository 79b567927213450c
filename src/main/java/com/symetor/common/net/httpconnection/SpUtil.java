/*
 * Keeps the app's channel routing state. Static helpers parse the JSON string held under the
 * ebsChannelParam key in CommonParam, always reading its result object, and turn it into
 * addresses, switches and transaction-code checks. Other helpers store small values (customer and
 * merchant addresses, a signed card id, the last date seen) in separate MbsSharedPreferences
 * files, committing after each write. Two mutable static fields hold process-wide state in memory
 * only. Each call reads its source again, so a changed parameter takes effect on the next call.
 */
package com.symetor.common.net.httpconnection;

import android.content.Context;
import android.text.TextUtils;

import com.symetor.common.crypt.DESSecretTool;
import com.symetor.common.crypt.MbsEditor;
import com.symetor.common.crypt.MbsSharedPreferences;
import com.symetor.common.log.MbsLogManager;
import com.symetor.common.param.CommonParam;
import com.symetor.framework.config.CcbAddress;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpUtil {
	/**
	 * 客户版通道轮询保存ip的文件
	 */
	private static final String CUSTOMER_FILENAME = "ebsChannelAddrNew";
	/**
	 * 商户版通道轮询保存ip的文件
	 */
	private static final String MERCHANTS_FILENAME = "ebsMerchantsChannelAddrNew";
	/**
	 * 线上签约卡文件
	 */
	private static final String ONLINE_SIGN_FILENAME = "onlineSignFile";


	/**
	 * 客户版通道轮询保存ip的文件key
	 */
	private static final String CUSTOMER_KEY = "ebsChannelAddr";
	/**
	 * 商户版通道轮询保存ip的文件key
	 */
	private static final String MERCHANTS_KEY = "merchantsAddr";
	/**
	 * 线上签约卡文件key
	 */
	private static final String ONLINE_SIGN_KEY = "onlineSignKey";
	/**
	 * 判断是否是闪融app启动的
	 */
	private static boolean isStartFromShanRongApp = false;
	/**
	 * 商户版通道Servlet路径
	 */
	private static String merchantChannelServlet = "";


	/**
	 * Channel 1 returns the loongPayAddrP1 value unchanged. Any other number is padded to at least
	 * two digits and put in place of every '@' in loongPayAddrTemplate, e.g. 7 gives "07" and 12
	 * stays "12". Returns null when the parameter is absent or does not parse, and an empty string
	 * when the key is missing.
	 */
	public static String channelNo2Url(int ebsChannel) {
		String strEbsChannel;
		String loongPayAddrTemplate = null;
		if (ebsChannel == 1) {
			loongPayAddrTemplate = getLoongPayAddrTemplate(true);
		} else {
			strEbsChannel = ebsChannel < 10 ? "0" + ebsChannel : "" + ebsChannel;
			loongPayAddrTemplate = getLoongPayAddrTemplate(false);
			// The template is null when the parameter is missing or does not parse, so replace
			// must not be called.
			if (loongPayAddrTemplate != null) {
				loongPayAddrTemplate = loongPayAddrTemplate.replace("@", strEbsChannel);
			}
		}
		return loongPayAddrTemplate;
	}

	/**
	 * 清空客户版轮询记录
	 *
	 * @param context Context
	 */
	public static void clearCustomerAddr(Context context) {
		MbsSharedPreferences sharedPreferences = new MbsSharedPreferences(context, CUSTOMER_FILENAME,
				Context.MODE_PRIVATE);
		MbsEditor editor = sharedPreferences.edit();
		// Clearing the whole file removes the address saved under every amount, not just one.
		editor.clear();
		editor.commit();
	}

	/**
	 * 清空签约卡记录
	 *
	 * @param context Context
	 */
	public static void clearOnlineSignCardID(Context context) {
		MbsSharedPreferences sharedPreferences = new MbsSharedPreferences(context, ONLINE_SIGN_FILENAME,
				Context.MODE_PRIVATE);
		MbsEditor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 获取匿名访问的Servlet路径
	 *
	 * @return ServletPath 匿名访问的Servlet路径
	 */
	public static String getAnonymousChannelServlet() {
		// The host is read from CcbAddress on each call, so a host change shows up at once.
		return CcbAddress.getHOST_EBS() + "/" + "CCBIS/B2CMainPlat_13_MB";
	}

	/**
	 * 获取客户版轮询返回的路径
	 *
	 * @param context Context
	 * @return String
	 */
	public static String getCustomerAddr(Context context, String amount) {
		MbsSharedPreferences sharedPreferences = new MbsSharedPreferences(context, CUSTOMER_FILENAME, Context.MODE_PRIVATE);
		try {
			// Applies the same amount transformation as saveCustomerAddr, so both build the key as
			// amount + CUSTOMER_KEY with the same prefix rule. If encryption throws, the amount
			// stays as passed.
			amount = DESSecretTool.encrypt(amount);
		} catch (Exception e) {
			MbsLogManager.logD("====== getCustomerAddr 异常 : " + e.toString());
		}
		// Yields "" when no address was saved for this amount.
		return sharedPreferences.getString(amount + CUSTOMER_KEY, "");
	}

	/**
	 * 获取客户版轮询返回的路径
	 *
	 * @return String
	 */
	public static String getCustomerUrl() {
		String address = null;
		String ebsChannelParam = CommonParam.getParamValue("ebsChannelParam");
		if (null != ebsChannelParam) {
			try {
				JSONObject jsonObject = new JSONObject(ebsChannelParam);
				JSONObject resultObj = jsonObject.getJSONObject("result");
				// optString gives "" for a missing key. The method returns null only when the
				// parameter is absent or does not parse.
				address = resultObj.optString("ebsChannelAddr");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return address;
	}

	/**
	 * 获取EBS多通道轮询开关
	 *
	 * @return boolean
	 */
	public static boolean getEbsChannelFlag() {
		String ebsChannelParam = CommonParam.getParamValue("ebsChannelParam");
		// Defaults to on when the parameter is absent or does not parse.
		boolean onOffFlag = true;
		if (null != ebsChannelParam) {
			try {
				JSONObject jsonObject = new JSONObject(ebsChannelParam);
				JSONObject resultObj = jsonObject.getJSONObject("result");
				// optBoolean gives false for a missing key. An absent parameter leaves the flag
				// on, but a parameter without this key turns it off.
				onOffFlag = resultObj.optBoolean("EbsMultiChannelOnOffFlag");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return onOffFlag;
	}

	/**
	 * 获取龙支付地址
	 *
	 * @param isP1 是否取P1地址
	 * @return String
	 */
	public static String getLoongPayAddrTemplate(boolean isP1) {
		String address = null;
		String ebsChannelParam = CommonParam.getParamValue("ebsChannelParam");
		if (null != ebsChannelParam) {
			try {
				JSONObject jsonObject = new JSONObject(ebsChannelParam);
				// The flag chooses between the P1 address and the '@' template that channelNo2Url
				// fills in.
				if (!isP1) {
					address = jsonObject.getJSONObject("result").optString("loongPayAddrTemplate");
				} else {
					address = jsonObject.getJSONObject("result").optString("loongPayAddrP1");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return address;
	}

	/**
	 * 获取闪融流程标识
	 *
	 * @return boolean
	 */
	public static boolean getIsStartFromShanRongApp() {
		return isStartFromShanRongApp;
	}

	/**
	 * 获取闪融地址
	 *
	 * @return String
	 */
	public static String getShanrongUrl() {
		// Unlike getCustomerUrl, the default here is "", so callers never get null.
		String address = "";
		String ebsChannelParam = CommonParam.getParamValue("ebsChannelParam");
		if (null != ebsChannelParam) {
			try {
				JSONObject jsonObject = new JSONObject(ebsChannelParam);
				JSONObject resultObj = jsonObject.getJSONObject("result");
				address = resultObj.optString("ShanRongChannel");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return address;
	}

	/**
	 * 获取龙支付地址
	 *
	 * @return String
	 */
	public static String getLoogPayAddr() {
		String address;
		String ebsChannelParam = CommonParam.getParamValue("ebsChannelParam");
		// The returned address is the current EBS host plus this fixed servlet path.
		address = CcbAddress.getHOST_EBS() + "/" + "CCBIS/B2CMainPlat_13_MB";
		if (null != ebsChannelParam) {
			try {
				JSONObject jsonObject = new JSONObject(ebsChannelParam);
				JSONObject resultObj = jsonObject.getJSONObject("result");
				resultObj.optString("loongPayAddr");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return address;
	}

	/**
	 * 判断是否在同一天
	 *
	 * @param context Context
	 * @return boolean
	 */
	public static boolean isInSameDate(Context context) {
		MbsSharedPreferences sharedPreferences = new MbsSharedPreferences(context, "ebsSavedAddrDateNew", Context.MODE_PRIVATE);
		String date = sharedPreferences.getString("date", "");
		// Formats the current time as yyyy-MM-dd in the device's default time zone.
		java.sql.Date currentDate = new java.sql.Date(System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String curDate = simpleDateFormat.format(currentDate);
		// The first call on a new day stores today and returns false. Later calls that day return
		// true.
		if (!TextUtils.isEmpty(date) && date.equals(curDate)) {
			return true;
		} else {
			// Only reached on a mismatch, so the stored date changes at most once per day.
			MbsEditor editor = new MbsSharedPreferences(context, "ebsSavedAddrDateNew", Context.MODE_PRIVATE).edit();
			editor.putString("date", curDate);
			editor.commit();
			return false;
		}
	}

	/**
	 * 获取商户版通道轮询返回的路径
	 *
	 * @param context Context
	 * @return String
	 */
	public static String getMerchantsAddr(Context context) {
		MbsSharedPreferences sharedPreferences = new MbsSharedPreferences(context, MERCHANTS_FILENAME, Context.MODE_PRIVATE);
		// Returns "" when nothing is saved. There is one slot, shared by all callers.
		return sharedPreferences.getString(MERCHANTS_KEY, "");
	}

	/**
	 * 获取签约卡
	 *
	 * @param context Context
	 * @return String
	 */
	public static String getOnlineSignCardID(Context context) {
		MbsSharedPreferences sharedPreferences = new MbsSharedPreferences(context, ONLINE_SIGN_FILENAME, Context.MODE_PRIVATE);
		return sharedPreferences.getString(ONLINE_SIGN_KEY, "");
	}

	/**
	 * Finds the key spelling used for the transaction code in a message map, matching TXCODE in
	 * any case. Returns null for null or non-HashMap input, or when no key matches. If several
	 * spellings match, the last one iterated wins, and HashMap order is unspecified.
	 */
	public static String getTxCodeName(Map data){
		String txCodeName = null;
		if (data instanceof HashMap) {
			Set<String> keySet = data.keySet();
			for (String key : keySet) {
				String upKey = key.toUpperCase();
				if ("TXCODE".equalsIgnoreCase(upKey)) {
					txCodeName = key; //保存报文中的TxCode字段,例:"TxCode"或"TXCODE"
				}
			}
		}
		return txCodeName;
	}

	/**
	 * 是否是龙支付 Dynamic 交易码
	 */
	public static boolean isLoongPayDynamicTxCode(String txCode) {
		// True only when txCode equals an entry in result.loongPayDynamicTxCodeList. An empty
		// code, an empty parameter, a missing or empty list, or a parse error each give false.
		if (TextUtils.isEmpty(txCode)) return false;

		String ebsChannelParam = CommonParam.getParamValue("ebsChannelParam");
		if (TextUtils.isEmpty(ebsChannelParam)) {
			return false;
		}

		try {
			JSONObject jsonObject = new JSONObject(ebsChannelParam);
			JSONObject resultObj = jsonObject.getJSONObject("result");
			JSONArray dynamicTxCodeList = resultObj.optJSONArray("loongPayDynamicTxCodeList");
			if (dynamicTxCodeList == null || dynamicTxCodeList.length() < 1) {
				return false;
			}

			for (int i = 0; i < dynamicTxCodeList.length(); i++) {
				// The comparison is case-sensitive and by type, so an element stored as a JSON
				// number never equals the string.
				if (dynamicTxCodeList.get(i).equals(txCode)) {
					MbsLogManager.logD("===== 龙支付dynamic交易码 : " + txCode);
					return true;
				}
			}
		} catch (JSONException e) {
			MbsLogManager.logE(e.toString());
		}
		return false;
	}

	/**
	 * 保存客户版路径
	 *
	 * @param context Context
	 * @param ip      String
	 */
	public static void saveCustomerAddr(Context context, String ip, String amount) {
		MbsEditor editor = new MbsSharedPreferences(context, CUSTOMER_FILENAME,
				Context.MODE_PRIVATE).edit();
		try {
			// Same transformation as getCustomerAddr. Each amount gets its own key, so addresses
			// saved for different amounts do not overwrite each other.
			amount = DESSecretTool.encrypt(amount);
		} catch (Exception e) {
			MbsLogManager.logD("====== saveCustomerAddr 异常 : " + e.toString());
		}
		editor.putString(amount + CUSTOMER_KEY, ip);
		editor.commit();
	}

	/**
	 * 保存商户版路径
	 *
	 * @param context Context
	 * @param ip      String
	 */
	public static void saveMerchantsAddr(Context context, String ip) {
		MbsEditor editor = new MbsSharedPreferences(context, MERCHANTS_FILENAME,
				Context.MODE_PRIVATE).edit();
		// A single fixed key, so each save replaces the previous merchant address.
		editor.putString(MERCHANTS_KEY, ip);
		editor.commit();
	}

	/**
	 * 保存签约卡
	 *
	 * @param context Context
	 * @param cardId  String
	 */
	public static void saveOnlineSignCardID(Context context, String cardId) {
		MbsEditor editor = new MbsSharedPreferences(context, ONLINE_SIGN_FILENAME,
				Context.MODE_PRIVATE).edit();
		// Overwrites any previously saved card id, since there is one key.
		editor.putString(ONLINE_SIGN_KEY, cardId);
		editor.commit();
	}

	/**
	 * 设置是否是闪融流程
	 *
	 * @param isStart boolean
	 */
	public static void setIsStartFromShanRongApp(boolean isStart) {
		// Kept in memory only, so it reads false again after the process restarts.
		isStartFromShanRongApp = isStart;
	}

	/**
	 * 游客的是否需要发通道交易
	 *
	 * @return boolean 是否需要发通道交易
	 */
	public static boolean getTouristCallSJ1100Flag() {
		boolean isFlag = false;
		String ebsChannelParam = CommonParam.getParamValue("ebsChannelParam");
		if (null != ebsChannelParam) {
			try {
				JSONObject jsonObject = new JSONObject(ebsChannelParam);
				JSONObject resultObj = jsonObject.getJSONObject("result");
				// getBoolean throws if the key is missing or not boolean-like. The catch then
				// leaves the flag at false.
				isFlag = resultObj.getBoolean("TouristCallSJ1100Flag");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		MbsLogManager.logI("====游客的是否需要发通道交易：" + isFlag);
		return isFlag;
	}

	/**
	 * 游客用的网银地址。
	 *
	 * @return String
	 */
	public static String getTouristEbsAddress() {
		String result = null;
		String ebsChannelParam = CommonParam.getParamValue("ebsChannelParam");
		if (null != ebsChannelParam) {
			try {
				JSONObject jsonObject = new JSONObject(ebsChannelParam);
				JSONObject resultObj = jsonObject.getJSONObject("result");
				// Gives "" for a missing key and null when the parameter is absent. Either value
				// is logged.
				result = resultObj.optString("TouristEbsAddress");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		MbsLogManager.logI("====游客的网银地址：" + result);
		return result;
	}

	/**
	 * 获取商户版通道Servlet路径
	 */
	public static String getMerchantChannelServlet() {
		// Holds "" until setMerchantChannelServlet is called. It is not persisted, so it starts as
		// "" in each process.
		return merchantChannelServlet;
	}

	/**
	 * 设置商户版通道Servlet路径
	 */
	public static void setMerchantChannelServlet(String merchantChannelServlet) {
		SpUtil.merchantChannelServlet = merchantChannelServlet;
	}
}
