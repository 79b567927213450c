/*
 * Collects active SIM subscriptions on API 22 and later into a JSON array, keeps one entry per
 * 15-character subscriber id, and labels each with a ShowText of position, carrier and number.
 * hasDualSim must run first: it rebuilds dualSimInfoArray and defaultIndex, which getSimInfo and
 * the private helpers read. getSimInfo maps each JSON entry to a SimInfo. sendTextMessage asks for
 * SEND_SMS through the top activity when it is missing and retries after a grant. It then splits
 * the message and sends each part through the subscription's SmsManager, or the default one when
 * no SimInfo is given or the API level is below 22.
 */
package com.symetor.framework.dualsim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.symetor.common.dualsim.model.SimInfo;
import com.symetor.common.log.MbsLogManager;
import com.symetor.common.param.LogUtil;
import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.permission.CcbPermissionHelper;
import com.symetor.framework.permission.ICcbPermissionListener;
import com.symetor.framework.util.CcbUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DualSimSubscription {
	private String TAG = DualSimSubscription.class.getSimpleName();
	
	/**
	 * Result of the last hasDualSim call; stays false below API 22.
	 */
	private boolean hasDualSim = false;
	
	/**
	 * Entry index chosen by initDefaultIndex when more than one SIM is found, otherwise 0.
	 */
	private int defaultIndex = 0;
	
	/**
	 * JSON keys of each SIM entry; all but ShowText hold the value of the SubscriptionInfo getter
	 * of the same name, while ShowText is added by addShowText.
	 */
	public class Key{
		public static final String ShowText = "ShowText";
		
		public static final String getCarrierName = "getCarrierName";
		public static final String getDisplayName = "getDisplayName";
		public static final String getMcc = "getMcc";
		public static final String getMnc = "getMnc";
		public static final String getNumber = "getNumber";
		public static final String getSimSlotIndex = "getSimSlotIndex";
		public static final String getSubscriptionId = "getSubscriptionId";
		public static final String getSubscriberId = "getSubscriberId";
		
	}
	
	/**
	 * Text pieces joined into ShowText, plus the defaults stored when a SubscriptionInfo getter
	 * returns null.
	 */
	public class Value{		
		public static final String T1_HAOMA = "号码";
		
		public static final String T2_CHINA = "中国";
		public static final String T2_CHINA_MOBILE = T2_CHINA + "移动";
		public static final String T2_CHINA_UNICOM = T2_CHINA + "联通";
		public static final String T2_CHINA_TELECOM = T2_CHINA + "电信";
		public static final String T2_CHINA_TIETONG = T2_CHINA + "铁通";
		public static final String T2_UNKNOW = "未知运营商";
		
		public static final String T3_CUT = "+86";
		public static final String T3_UNKNOW = "无法获取手机号码";
		
		public static final String TIP_SPACE = " ";
		
		public static final String DEFAULT_getCarrierName = "";
		public static final String DEFAULT_getDisplayName = "";
		public static final String DEFAULT_getNumber = "";
		
	}
	
	/**
	 * Assigned only in hasDualSim on API 22 and later; until then it is null and getSimInfo
	 * returns null.
	 */
	private JSONArray dualSimInfoArray;	

	/**
	 * Builds T1_HAOMA plus position+1, then carrier, then number, joined by single spaces.
	 * Example: position 0, names without T2_CHINA, Mcc 460, Mnc 1 gives T1_HAOMA + "1 " +
	 * T2_CHINA_UNICOM + " " + number text.
	 */
	private JSONObject addShowText(JSONObject obj,int position){
		try{
			StringBuffer showText = new StringBuffer();
			
			showText.append(Value.T1_HAOMA+String.valueOf(position+1));		
			
			String CarrierName = obj.optString(Key.getCarrierName);
			String DisplayName = obj.optString(Key.getDisplayName);
			int Mcc = obj.optInt(Key.getMcc);
			int Mnc = obj.optInt(Key.getMnc);		
			
			String Carrier = null;
			// The display name wins when it contains T2_CHINA, then the carrier name, and only
			// then is the carrier picked from Mcc and Mnc.
			if(DisplayName.contains(Value.T2_CHINA)){
				showText.append(Value.TIP_SPACE);
				Carrier = DisplayName;
			}else if(CarrierName.contains(Value.T2_CHINA)){
				showText.append(Value.TIP_SPACE);
				Carrier = CarrierName;
			}else{
				// Only Mcc 460 maps listed Mnc values to the four carrier constants; any other Mnc
				// or Mcc gives T2_UNKNOW.
				if(460 == Mcc){
					if(0 == Mnc || 2 == Mnc || 7 == Mnc){
						showText.append(Value.TIP_SPACE);
						Carrier = Value.T2_CHINA_MOBILE;
					}else if(1 == Mnc || 6 == Mnc){
						showText.append(Value.TIP_SPACE);
						Carrier = Value.T2_CHINA_UNICOM;
					}else if(3 == Mnc || 5 == Mnc || 11 == Mnc){
						showText.append(Value.TIP_SPACE);
						Carrier = Value.T2_CHINA_TELECOM;
					}else if(20 == Mnc){
						showText.append(Value.TIP_SPACE);
						Carrier = Value.T2_CHINA_TIETONG;
					}else{
						showText.append(Value.TIP_SPACE);
						Carrier = Value.T2_UNKNOW;//无法识别运营商
					}
				}else{
					showText.append(Value.TIP_SPACE);
					Carrier = Value.T2_UNKNOW;//无法识别运营商
				}
			}	
			
			showText.append(Carrier);
			
			String Number = obj.optString(Key.getNumber);
			
			String numberTip = null;
			
			if(!"".equals(Number.trim())){
				// A 14-character number starting with T3_CUT loses those 3 characters, leaving 11;
				// an 11-character number is used as is, and any other length or a blank number
				// gives T3_UNKNOW.
				if(14 == Number.length() && Number.startsWith(Value.T3_CUT)){//需要截取
					showText.append(Value.TIP_SPACE);
					numberTip = Number.substring(Value.T3_CUT.length());
				}else if(11 == Number.length()){
					showText.append(Value.TIP_SPACE);
					numberTip = Number;
				}else{
					showText.append(Value.TIP_SPACE);
					numberTip = Value.T3_UNKNOW;
				}					
			}else{
				showText.append(Value.TIP_SPACE);
				numberTip = Value.T3_UNKNOW;
			}
			
			showText.append(numberTip);
			
			obj.put(Key.ShowText, showText.toString());
			
		}catch(Exception e){
			e.printStackTrace();
			// On failure the entry becomes an empty object without ShowText, which getSimInfo then
			// skips.
			obj = new JSONObject();
		}
		
		return obj;
	}
	
	public boolean hasDualSim(Context context) {
		LogUtil.i(TAG, "first line of hasDualSim(Context context)");
		
		// Below API 22 nothing is refreshed and the previous cached result is returned.
		if (Build.VERSION.SDK_INT >= 22) {
			dualSimInfoArray = getDualSimInfoArray(context);
			hasDualSim = false;
			defaultIndex = 0;
            // Counts entries after duplicates are removed; one SIM gives false and defaultIndex 0.
            if (dualSimInfoArray.length() > 1) {
            	hasDualSim = true;
            	defaultIndex = initDefaultIndex();
            }
		}
		
		LogUtil.i(TAG, "hasDualSim = " + hasDualSim);
		return hasDualSim;
	}

	/**
	 * @return the defaultIndex
	 */
	private int getDefaultIndex() {
		return defaultIndex;
	}


	/**
	 * @return the dualSimInfoArray
	 */
	private JSONArray getDualSimInfoArray() {
		return dualSimInfoArray;
	}

	/**
	 * @param context
	 * 规则提取SIM卡信息:IMSI前15位相同即判定为同一张SIM卡
	 */
	@SuppressLint("NewApi")
	private JSONArray getDualSimInfoArray(Context context) {
		if(Build.VERSION.SDK_INT >= 22){
			try{
				JSONArray array = new JSONArray();
				JSONObject obj = null;
				// getActiveSubscriptionInfoList can return null when no subscription is active;
				// the loop then throws and the outer catch returns an empty array.
				for(SubscriptionInfo si : SubscriptionManager.from(context).getActiveSubscriptionInfoList()){
					obj = new JSONObject();
					// Each field is stored in its own try, so one failing getter does not abort
					// the loop; that entry then fails the key count below.
					try{
						if(si.getCarrierName() != null){
							obj.put(Key.getCarrierName, si.getCarrierName());
						}else{
							obj.put(Key.getCarrierName, Value.DEFAULT_getCarrierName);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					try{
						if(si.getDisplayName() != null){
							obj.put(Key.getDisplayName, si.getDisplayName());
						}else{
							obj.put(Key.getDisplayName, Value.DEFAULT_getDisplayName);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					try{
						obj.put(Key.getMcc, si.getMcc());
					}catch(Exception e){
						e.printStackTrace();
					}
					try{
						obj.put(Key.getMnc, si.getMnc());
					}catch(Exception e){
						e.printStackTrace();
					}
					try{
						if(si.getNumber() != null){
							obj.put(Key.getNumber, si.getNumber());
						}else{
							obj.put(Key.getNumber, Value.DEFAULT_getNumber);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					try{
						obj.put(Key.getSimSlotIndex, si.getSimSlotIndex());
					}catch(Exception e){
						e.printStackTrace();
					}
					try{
						obj.put(Key.getSubscriptionId, si.getSubscriptionId());
					}catch(Exception e){
						e.printStackTrace();
					}
					
					// Seven keys means every put above succeeded; entries missing any are dropped.
					if(7 == obj.length()){
						try{
							TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
							int id = obj.getInt(Key.getSubscriptionId);
							Class<?> clz = Class.forName("android.telephony.TelephonyManager");
							// getSubscriberId(int) is reached by reflection. The entry is kept
							// only when it returns exactly 15 characters, so any failure, null or
							// other length drops that SIM.
							Method  mt = clz.getMethod("getSubscriberId",new Class[] {int.class});
							
							String subscriberId = (String) mt.invoke(tm, id);
							if(subscriberId != null){
								if(15 == subscriberId.length()){
									obj.put(Key.getSubscriberId, subscriberId);
									array.put(obj);
								}
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}else{
						continue;
					}
				}
				
				// Keeps the first entry for each subscriber id by comparing against entries
				// already kept; ids A, B, A give A, B.
				JSONArray tempArray = new JSONArray();
				JSONObject tempObj = null;
				for(int i = 0; i < array.length(); i++){
					tempObj = array.getJSONObject(i);
					if(tempObj.has(Key.getSubscriberId)){
						if(15 == tempObj.getString((Key.getSubscriberId)).length()){
							String temp = tempObj.getString((Key.getSubscriberId));
							int tempLength = tempArray.length();
							boolean restart = false;
							for(int j = 0; j < tempLength; j++){
								if(temp.equals(tempArray.getJSONObject(j).getString(Key.getSubscriberId))){
									restart = true;
									break;
								}
							}
							if(!restart){
								tempArray.put(tempObj);
							}
						}
					}
				}
				
				
				JSONArray finalArray = new JSONArray();
				// Positions come after de-duplication, so ShowText numbers run 1, 2, … with no
				// gaps.
				for(int k = 0; k < tempArray.length(); k++){
					finalArray.put(addShowText(tempArray.getJSONObject(k), k));
				}
				
				
				return finalArray;
			}catch(Exception e){
				e.printStackTrace();
				return new JSONArray();
			}
		}else{
			return new JSONArray();
		}
	}
	
	
	/**
	 * Returns null when the array is not built, the index is out of range or the entry has no
	 * ShowText.
	 */
	private String getShowText(int positionIndex) {
		if (dualSimInfoArray != null) {
			try {
				return dualSimInfoArray.getJSONObject(positionIndex).getString(Key.ShowText);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	private int getSimNum() {
		if(dualSimInfoArray != null){
			return dualSimInfoArray.length();
		}else{
			return 0;
		}

	}

	/**
	 * Reads the entry's slot index and calls TelephonyManager.getSimState(int) by reflection; any
	 * failure, including a null array, returns 0.
	 */
	private int getSimState(int positionIndex,Context context) {
		int state = 0;
		try{
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int index = dualSimInfoArray.getJSONObject(positionIndex).getInt(Key.getSimSlotIndex);
            Class<?> clz = Class.forName("android.telephony.TelephonyManager");
            Method ms = clz.getMethod("getSimState", new Class[] { int.class });
            state = Integer.parseInt(String.valueOf(ms.invoke(tm, index)));
		}catch(Exception e){
			e.printStackTrace();
		}
        return state;

	}

	public List<SimInfo> getSimInfo() {
		LogUtil.i(TAG, "first line of List<SimInfo> getSimInfo()");
		
		if(dualSimInfoArray != null && dualSimInfoArray.length() > 0){
			
			JSONObject obj = null;
			SimInfo info = null;
			List<SimInfo> list = new ArrayList<SimInfo>();
			
			for(int i = 0; i < dualSimInfoArray.length(); i++){
				try{
					obj = dualSimInfoArray.getJSONObject(i);
					
					info = new SimInfo();
					
					// Each get throws if its key is absent and the casts need the stored types, so
					// an incomplete entry is skipped and the list can be shorter than the array.
					info.CarrierName = (String)obj.get(Key.getCarrierName);
					info.DisplayName = (String)obj.get(Key.getDisplayName);
					info.Mcc = (Integer)obj.get(Key.getMcc);
					info.Mnc = (Integer)obj.get(Key.getMnc);	
					info.Number = (String)obj.get(Key.getNumber);
					info.SimSlotIndex = (Integer)obj.get(Key.getSimSlotIndex);
					info.SubscriptionId = (Integer)obj.get(Key.getSubscriptionId);
					info.SubscriberId = (String)obj.get(Key.getSubscriberId);
					info.ShowText = (String)obj.get(Key.ShowText);
					
					list.add(info);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			for(SimInfo simInfo : list){
				LogUtil.i(TAG, "SimInfo = " + simInfo.toString());
			}
			
			return list;
		}
		
		// Null rather than an empty list when hasDualSim has not run or found nothing.
		return null;
	}

	/**
	 * Picks the first entry whose ShowText contains T2_CHINA_MOBILE, else T2_CHINA_UNICOM, else
	 * T2_CHINA_TELECOM, else 0. Example: entries [telecom, unicom] give 1.
	 */
	private int initDefaultIndex() {
		if (dualSimInfoArray != null) {
			try {
				// 移动优先
				int index = -1;
				int length = dualSimInfoArray.length();
				for (int i = 0; i < length; i++) {
					if (dualSimInfoArray.getJSONObject(i).optString(Key.ShowText).contains(Value.T2_CHINA_MOBILE)) {
						index = i;
						break;
					} else {
						continue;
					}
				}
				if (index == -1) {
					// 联通
					for (int i = 0; i < length; i++) {
						if (dualSimInfoArray.getJSONObject(i).optString(Key.ShowText).contains(Value.T2_CHINA_UNICOM)) {
							index = i;
							break;
						} else {
							continue;
						}
					}
					if (index == -1) {
						// 电信
						for (int i = 0; i < length; i++) {
							if (dualSimInfoArray.getJSONObject(i).optString(Key.ShowText).contains(Value.T2_CHINA_TELECOM)) {
								index = i;
								break;
							} else {
								continue;
							}
						}
					}
				}
				return index != -1 ? index : 0;
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		} else {
			return 0;
		}
	}

	@SuppressLint("NewApi")
	public void sendTextMessage(SimInfo simInfo,String phone, String message) {
		LogUtil.i(TAG, "first line of sendTextMessage(SimInfo simInfo, String destinationAddress, String text)");
		
		LogUtil.i(TAG, "SimInfo = " + simInfo);
		LogUtil.i(TAG, "destinationAddress = " + phone);
		LogUtil.i(TAG, "text = " + message);
		

		// Without SEND_SMS nothing is sent on this call. A request is made only when a top
		// activity exists, and a grant reporting at least one permission calls this method again,
		// which checks the permission anew.
		if(!CcbUtils.hasAppPermission("android.permission.SEND_SMS")){
			LogUtil.i(TAG, "no permission.SEND_SMS");
        	if(CcbActivityManager.getInstance().getTopActivity()!=null){
                CcbPermissionHelper.getInstance().requestPermission(CcbActivityManager.getInstance().getTopActivity(), new ICcbPermissionListener() {
                    @Override
                    public void onPermissionRequestSuccess(String... permissions) {
        				if(permissions.length > 0){
        					sendTextMessage(simInfo,phone,message);
        				}

        			}

                    @Override
                    public void onPermissionRequestFailed(String... permissions) {
                    }
                }, "android.permission.SEND_SMS");
        	}
        	return;
        }
		
		LogUtil.i(TAG, "has permission.SEND_SMS");
				
		try{
			// The given SimInfo's SubscriptionId selects the SmsManager; a null SimInfo or an
			// older API uses the default.
			if(Build.VERSION.SDK_INT >= 22 && simInfo != null){
				LogUtil.i(TAG, "sendTextMessage Dual");
				SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(simInfo.SubscriptionId);
				// divideMessage splits text too long for one SMS, and each part goes out as a
				// separate message with no sent or delivery intents.
				List<String> texts = smsManager.divideMessage(message);
				for(String text : texts){
					smsManager.sendTextMessage(phone, "", text, null,null);
				}	
			}else{
				LogUtil.i(TAG, "sendTextMessage Default");
				SmsManager smsManager = SmsManager.getDefault();
				List<String> texts = smsManager.divideMessage(message);
				for(String text : texts){
					smsManager.sendTextMessage(phone, "", text, null,null);
				}	
			}
		}catch(Exception e){
			// Failures are only logged; the caller gets no signal.
			MbsLogManager.logE(e.toString());
		}		
		
	}

	/**
	 * Always takes the default SmsManager branch, since no SimInfo is passed.
	 */
	public void sendTextMessage(String destinationAddress, String text) {
		sendTextMessage(null, destinationAddress, text);
	}
}
