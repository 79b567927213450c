/*
 * Builds dual-SIM state from the records that SamsungNote4.init returns. For each record it makes
 * a display line: the slot label, a carrier name taken from the IMSI prefix, and a phone number
 * taken from the MDN. It then picks a default SIM, preferring China Mobile, then Unicom, then
 * Telecom. All state lives in static fields that only init fills, so init must run before the
 * getters or sendSms give dual-SIM results. SamsungNote4 also calls simFilter to drop invalid or
 * repeated records while it collects them.
 */
package com.symetor.common.dualsim;

import android.content.Context;

import com.symetor.common.dualsim.phone.SamsungNote4;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DualSimUtil {

	public class Key {
		//---------sim信息 Key---------//
		public static final String IMSI = "IMSI";
		public static final String IMEI = "IMEI";
		public static final String MDN = "MDN";
		public static final String PARAM_PHONE_STATE = "PARAM_PHONE_STATE";
		public static final String PARAM_SEND_SMS = "PARAM_SEND_SMS";
		//---------机型类型常量---------//
		public static final String SingleSim = "SingleSim";// 默认单卡手机
		public static final String DualSimSamsungNote4 = "DualSimSamsungNote4";// 特殊机型key
	};

	public class Value {
		//----------默认常量----------//
		public static final String DEF_IMSI = "DEF_IMSI";
		public static final String DEF_IMEI = "DEF_IMEI";
		public static final String DEF_MDN = "DEF_MDN";
		public static final String MNC_CHINA_MOBILE_TD = "02";// TD，其实就是中国移动的再细分几个网络
		public static final String DEF_PARAM_PHONE_STATE = "DEF_PARAM_PHONE_STATE";
		public static final String DEF_PARAM_SEND_SMS = "DEF_PARAM_SEND_SMS";
		//----------mcc、mnc值----------//
		public static final String MCC_CHINA = "460";
		public static final String MNC_CHINA_MOBILE = "00";
		public static final String MNC_CHINA_UNICOM = "01";
		public static final String MNC_CHINA_TELECOM = "03";
		//----------界面显示常量（一：号码）----------//
		public static final String T1_HAOMA = "号码";
		public static final String TIP_SPACE = " ";// 空格
		//----------界面显示常量（二：运营商）----------//
		public static final String T2_CHINA_MOBILE = "中国移动";
		public static final String T2_CHINA_UNICOM = "中国联通";
		public static final String T2_CHINA_TELECOM = "中国电信";
		public static final String T2_UNKNOW = "未知运营商";
		//----------界面显示常量（三：手机号码）----------//
		public static final String T3_CUT = "+86";
		public static final String T3_UNKNOW = "无法获取手机号码";
		//----------其他----------//
		public static final String MSIN_DEFAULT = "0000000000";// MSIN：一般的，SIM/USIM卡上记录的包含在IMSI中的后十位
	};

	/**
	 * Stays SingleSim unless init builds at least two display lines.
	 */
	private static String 	simType = Key.SingleSim;
	private static JSONArray simJSONArray = new JSONArray();
	private static List<String> simTipList = new ArrayList<String>();//单/双/多卡信息提示List
	/**
	 * Holds -1 until initDefaultSelect runs, so on a single-SIM phone it stays -1. A later init
	 * keeps an index that was already chosen.
	 */
	private static int defSelect = -1;//默认卡

	public static void init(Context context) {
		simJSONArray = SamsungNote4.init(context);
		// A single record counts as single-SIM, and the type, display list and default stay as
		// they were.
		if(simJSONArray.length() > 1){//单卡机型只返回一条信息
			initList(simJSONArray);
			int len = simTipList.size();
			// initList skips any record whose JSON read fails, so the display list can be shorter
			// than the record array.
			if(len > 1){//遍历结果若小于2，视为单卡情况
				simType = Key.DualSimSamsungNote4;
				initDefaultSelect();
			}
		}
	}
      
	/**
	 * 初始化默认卡Index
	 */
	private static void initDefaultSelect() {
		int len = simTipList.size();
		if(len > 1){
			// Matching is done on the carrier text inside each display line. For example, with
			// lines for Unicom in slot 1 and Mobile in slot 2, this loop sets the default to 1.
			if(defSelect == -1){
				for (int i = 0; i < len; i++) {
					if(simTipList.get(i).contains("中国移动")){
						defSelect = i;
						break;
					}
				}
			}
			if(defSelect == -1){
				for (int i = 0; i < len; i++) {
					if(simTipList.get(i).contains("中国联通")){
						defSelect = i;
						break;
					}
				}
			}
			if(defSelect == -1){
				for (int i = 0; i < len; i++) {
					if(simTipList.get(i).contains("中国电信")){
						defSelect = i;
						break;
					}
				}
			}
			// No known carrier matched, for example when both lines read 未知运营商, so the first line
			// becomes the default.
			if(defSelect == -1){
				defSelect = 0;
			}
		}else{
			defSelect = 0;
		}
	}

	/**
	 * 根据sim信息生成提示文字列表（号码序号、运营商、手机号码）
	 */
	private static void initList(JSONArray ja) {
		if(ja != null){
			int len = ja.length();
			if(len > 0){
				// The clear happens only for a non-empty array, so null or empty input keeps the
				// earlier lines.
				simTipList.clear();
				for (int i = 0; i < len; i++) {
					try {
						//-----IMSI------//
						JSONObject jo = ja.getJSONObject(i);
						String t = "";
						StringBuffer sb = new StringBuffer();
						// The label is 1-based and uses the array index. Because a skipped record
						// still uses up its number, labels can jump, for example from 号码1 to 号码3.
						sb.append(Value.T1_HAOMA + (i+1));//T1
						
						String IMSI = jo.getString(Key.IMSI);
						// Only a 15-character IMSI is checked. Its first five characters are MCC
						// 460 plus a two-digit MNC, so "46001…" maps to Unicom.
						if (IMSI != null && IMSI.length() == 15) {//网络类型（移动、联通、电信），根据sim卡的号码
							// MNC 00 and MNC 02 both map to China Mobile.
							if(IMSI.startsWith(Value.MCC_CHINA + Value.MNC_CHINA_MOBILE)
								 || IMSI.startsWith(Value.MCC_CHINA + Value.MNC_CHINA_MOBILE_TD)){//中国移动
								sb.append(Value.TIP_SPACE);
								t = Value.T2_CHINA_MOBILE;
							}else if(IMSI.startsWith(Value.MCC_CHINA + Value.MNC_CHINA_UNICOM)){//中国联通
								sb.append(Value.TIP_SPACE);
								t = Value.T2_CHINA_UNICOM;
							}else if(IMSI.startsWith(Value.MCC_CHINA + Value.MNC_CHINA_TELECOM)){//中国电信
								sb.append(Value.TIP_SPACE);
								t = Value.T2_CHINA_TELECOM;
							}else{
								sb.append(Value.TIP_SPACE);
								t = Value.T2_UNKNOW;
							}
						}else{
							sb.append(Value.TIP_SPACE);
							t = Value.T2_UNKNOW;
						}
							
						sb.append(t);//T2
						
						//-----MDN------//
						t = jo.getString(Key.MDN);
						if(t != null){
							// A 14-character "+86" number is cut to its last 11 digits. A
							// 14-character value without that prefix is shown as it is. Any length
							// other than 11 or 14 shows T3_UNKNOW.
							if(t.length() == 14){
								if(t.startsWith(Value.T3_CUT)){
									t = t.substring(3);
								}
								sb.append(Value.TIP_SPACE);
							}else if(t.length() == 11){
								sb.append(Value.TIP_SPACE);
							}else{
								sb.append(Value.TIP_SPACE);
								t = Value.T3_UNKNOW;
							}
						}else{
							sb.append(Value.TIP_SPACE);
							t = Value.T3_UNKNOW;
						}
						sb.append(t);//T3
						simTipList.add(sb.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} 
	}

	/**
	 * Sends only in DualSimSamsungNote4 mode; in SingleSim mode the call does nothing. Any
	 * exception from the reflective send, including an argument mismatch, is caught and printed
	 * here.
	 */
	public static void sendSms(String dest, String smsBody, Object subid) {
		try {
			if (Key.DualSimSamsungNote4.equals(simType)) {
				SamsungNote4.sendSmsSamsungNote4(dest,smsBody,subid);
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * 检查sim信息是否有效且未在列表中出现
	 */
	public static boolean simFilter(JSONObject jo, JSONArray ja) {
		// Returns true when jo should be added to ja. A null jo gives false. A null ja gives true
		// without any IMSI check.
		boolean b = false;
		if (jo == null) ;
		else if(ja == null){
			b = true;
		} else {
			String IMSI = "";
			try {
				IMSI = jo.getString(Key.IMSI);

				//检测必须字段
				if(IMSI != null && IMSI != Value.DEF_IMSI){
					// Anything other than a 15-character IMSI is rejected, as is a missing IMSI
					// key, which is caught below.
					if (IMSI.length() == 15) ;
					else return b;
				}else{
					return b;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return b;
			}
			
			//必须字段符合要求后
			try {
				String s = "";
				int len = ja.length();
				if(len > 0){
					for (int i = 0; i < len; i++) {
						JSONObject o = ja.getJSONObject(i);
						s = o.getString(Key.IMSI);
						// An IMSI already in the list marks the record as a duplicate, so it is
						// rejected.
						if(s != null && IMSI.equals(s)){
							return b;
						}
					}
				}
				b = true;
			} catch (JSONException e) {
				e.printStackTrace();
				// If reading the existing list fails, the record counts as unique and is accepted.
				b = true;
			}
		}
		return b;
	}

	public static int getDefSelect() {
		return defSelect;
	}

	public static JSONArray getSimJSONArray() {
		return simJSONArray;
	}

	public static List<String> getSimTipList() {
		return simTipList;
	}

	public static String getSimType() {
		return simType;
	}

}
