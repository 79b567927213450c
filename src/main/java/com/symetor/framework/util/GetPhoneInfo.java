package com.symetor.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.app.CcbApplication;

import java.util.List;

/**
 * 手机信息 返回一个拼装好的字符串
 * 
 * */
public class GetPhoneInfo {
	// 获取度量单位
	private static DisplayMetrics displayMetrics;
	private static TelephonyManager tm;
	private String usertoken;// 本地token
	/**
	 * Read once when the class loads, so the application instance must already exist the first
	 * time GetPhoneInfo is touched.
	 */
	private static Context appCtx = CcbApplication.getInstance();
	private static TelephonyManager mTelNet;
	private static String mphoneDateCid;
	/**
	 * Once true, later instances reuse the services and screen size captured by the first
	 * construction; nothing refreshes them.
	 */
	private static boolean hasInit = false;
	private static WifiManager wifi;
	private String longitude;//经度
	private String latitude;//纬度

	/**
	 * initActFirst must run before getPhoneInfo, which dereferences displayMetrics, tm, wifi and
	 * mTelNet without null checks.
	 */
	public GetPhoneInfo() {
		usertoken = getUserToken(appCtx);
		initActFirst();
	}

	/**
	 * 获取手机信息
	 * 
	 * @return 以 "/*&#47;" 分隔的手机信息字符串
	 */
	public String getPhoneInfo() {
		getPhoneDateCid();
		// Fields carry no labels, so position is their only identity; adding, dropping or
		// reordering an append shifts every later field.
		StringBuffer sb = new StringBuffer();
		sb.append("MBCCB").append("/*/");
		sb.append(TextUtils.isEmpty(usertoken) ? "" : usertoken).append("/*/");
		sb.append(getDeviceId()).append("/*/");
		sb.append("").append("/*/");
		sb.append("Android").append("/*/");
		sb.append(TextUtils.isEmpty(android.os.Build.VERSION.RELEASE) ? "" : android.os.Build.VERSION.RELEASE)
				.append("/*/");
		sb.append(TextUtils.isEmpty(android.os.Build.MANUFACTURER) ? "" : android.os.Build.MANUFACTURER)
			.append(" ").append(TextUtils.isEmpty(android.os.Build.MODEL) ? "" : android.os.Build.MODEL).append("/*/");
		
		// Rendered as width*height, e.g. 1080*1920.
		sb.append(displayMetrics.widthPixels + "*" + displayMetrics.heightPixels).append("/*/");
		sb.append(getWifiMac()).append("/*/");
		sb.append(getCELLID()).append("/*/");
		sb.append(TextUtils.isEmpty(mphoneDateCid) ? "" : mphoneDateCid).append("/*/");
		// A null or empty coordinate is sent as "0".
		sb.append(TextUtils.isEmpty(longitude) ? "0" : longitude).append("/*/");
		sb.append(TextUtils.isEmpty(latitude) ? "0" : latitude).append("/*/");
		// The last field has no trailing separator.
		sb.append(isOpenGPSServer());
		return sb.toString();
	}

	/**
	 * <p>
	 * Title: getUserToken
	 * </p>
	 * <p>
	 * Description: 获取UserToken
	 * </p>
	 * 
	 * @param appCtx
	 * @return
	 */
	private String getUserToken(Context appCtx) {
		// Returns "" when no token is stored, which getPhoneInfo then appends as an empty field.
		SharedPreferences sp = appCtx.getSharedPreferences("keychain", Context.MODE_PRIVATE);
		return sp.getString("UserToken", "");
	}

	/**
	 * 
	 * <p>
	 * Title: isOpenGPSServer
	 * </p>
	 * <p>
	 * Description: 判断GPS服务是否打开
	 * </p>
	 * 
	 * @return
	 */
	private String isOpenGPSServer() {
		try {
			LocationManager locationManager = (LocationManager) CcbApplication.getInstance()
					.getSystemService(Context.LOCATION_SERVICE);
			// A null manager or any thrown exception also ends in "0", so the field is always "1"
			// or "0".
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				return "1";
			} else {
				return "0";
			}
		} catch (Exception e) {
			MbsLogManager.logE(e.toString());
			return "0";
		}
	}

	/**
	 * <p>
	 * Title: getDeviceId
	 * </p>
	 * <p>
	 * Description: 获取手机唯一标示
	 * </p>
	 * 
	 */
	private String getDeviceId() {
		String strDeviceId = "";
		try {
			// May throw, e.g. without the phone-state permission; the exception is logged, and a
			// null or empty result is replaced by a fixed fallback id.
			strDeviceId = tm.getDeviceId();
		} catch (Exception e) {
			MbsLogManager.logE(e.toString());
		}
		if (TextUtils.isEmpty(strDeviceId)) {
			strDeviceId = "00000000000000";
		}
		return strDeviceId;
	}

	/**
	 * <p>
	 * Title: getCELLID
	 * </p>
	 * <p>
	 * Description: 获取基站信息
	 * </p>
	 */
	private String getCELLID() {
		String cellIdTmp = "";
		try {
			List<CellInfo> cellInfos = tm.getAllCellInfo();
			// Only the first reported cell is used; a type other than GSM, LTE or WCDMA leaves the
			// result "".
			if (cellInfos != null && cellInfos.size() > 0) {
				CellInfo ci = cellInfos.get(0);
				// 根据不同的网络，获取cid
				if (ci instanceof CellInfoGsm) {
					CellIdentityGsm cellIdentityGsm = ((CellInfoGsm) ci).getCellIdentity();
					// The int id becomes text, e.g. 12345 gives "12345".
					cellIdTmp = "" + cellIdentityGsm.getCid();
				} else if (ci instanceof CellInfoLte) {
					CellIdentityLte cellIdentityLte = ((CellInfoLte) ci).getCellIdentity();
					cellIdTmp = "" + cellIdentityLte.getCi();
				} else if (ci instanceof CellInfoWcdma) {
					CellIdentityWcdma cellIdentityWcdma = ((CellInfoWcdma) ci).getCellIdentity();
					cellIdTmp = "" + cellIdentityWcdma.getCid();
				}
			}
		} catch (Exception e) {
			MbsLogManager.logE(e.toString());
		}
		return cellIdTmp == null ? "" : cellIdTmp;
	}

	/**
	 * <p>
	 * Title: getWifiMac
	 * </p>
	 * <p>
	 * Description: 获取Wifi Mac
	 * </p>
	 * */
	private String getWifiMac() {
		// Starting at "0" and rechecking after the catch means a thrown exception, a null address
		// and an empty address all return "0".
		String strWifiMac = "0";
		try {
			WifiInfo wifiinfo = wifi.getConnectionInfo();
			strWifiMac = wifiinfo.getMacAddress();
		} catch (Exception e) {
			MbsLogManager.logE(e.toString());
		}
		if (TextUtils.isEmpty(strWifiMac)) {
			strWifiMac = "0";
		}
		return strWifiMac;
	}

	/**
	 * 
	 * <p>
	 * Title: initActFirst
	 * </p>
	 * <p>
	 * Description: 只在初次加载初始化
	 * </p>
	 */
	private static void initActFirst() {
		if (hasInit) {
			//已获取基本信息，直接返回
			return;
		}
		Context act = CcbApplication.getInstance();
		tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		wifi = (WifiManager) act.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// The existing object is kept, and getMetrics fills it in place.
		if (displayMetrics == null) {
			displayMetrics = new DisplayMetrics();
		}
		((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		// 获取CID信息
		mTelNet = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		// Set last, so if any earlier step throws, the flag stays false and the next constructor
		// repeats the setup.
		hasInit = true;

	}

	/**
	 * 
	 * <p>
	 * Title: getPhoneDateCid
	 * </p>
	 * <p>
	 * Description: 获取手机基站信息
	 * </p>
	 */
	private void getPhoneDateCid() {
		try {
			// The cast throws when the location is not GSM, and the call throws when it is null;
			// either way the field becomes "". The static value is overwritten on each call, so
			// all instances share the latest result.
			mphoneDateCid = String.valueOf(((GsmCellLocation) mTelNet.getCellLocation()).getCid());
		} catch (Exception e) {
			mphoneDateCid = "";
			MbsLogManager.logE(e.toString());
		}
	}

}
