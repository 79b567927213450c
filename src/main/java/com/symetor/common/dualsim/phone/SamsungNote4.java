/*
 * Reads SIM data from the default telephony service and from a service looked up as "phone2". Each
 * SIM becomes a JSON record holding IMEI, IMSI and MDN (placeholders when null), the service name
 * and a send index of 0 or 1. Every record passes through DualSimUtil.simFilter before it is
 * added, so invalid or repeated IMSIs are dropped. Sending calls a six-argument sendTextMessage
 * overload on SmsManager through reflection, once for each message part.
 */
package com.symetor.common.dualsim.phone;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.symetor.common.dualsim.DualSimUtil;
import com.symetor.common.log.MbsLogManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SamsungNote4 {

	public static JSONArray init(Context mContext) {
		JSONArray ja = new JSONArray();
        
     //默认sim
        try{
        	// Any exception here, such as a missing phone-state permission, is logged, and the
        	// extra slot is still tried.
        	TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        	if (telephonyManager != null) {
        		JSONObject jo = new JSONObject();
 		        // Each getter is called twice: once for the null test and once for the stored
 		        // value.
 		        jo.put(DualSimUtil.Key.IMEI, telephonyManager.getDeviceId() == null ? DualSimUtil.Value.DEF_IMEI : telephonyManager.getDeviceId());
 		        jo.put(DualSimUtil.Key.IMSI, telephonyManager.getSubscriberId() == null ? DualSimUtil.Value.DEF_IMSI : telephonyManager.getSubscriberId());
 		        jo.put(DualSimUtil.Key.MDN, telephonyManager.getLine1Number() == null ? DualSimUtil.Value.DEF_MDN : telephonyManager.getLine1Number());
 		        jo.put(DualSimUtil.Key.PARAM_PHONE_STATE, "phone");
 		        jo.put(DualSimUtil.Key.PARAM_SEND_SMS, 0);
 		        if(DualSimUtil.simFilter(jo, ja)){
 		        	ja.put(jo);
 		        }
        	}
        }catch(Exception e){
            MbsLogManager.logE("取默认sim信息失败");
            MbsLogManager.logE(e.toString());
        }
        
      //额外sim
      for (int i = 2; i < 3; i++) {  
        	try{
        		// getSystemService returns null for a name the system does not register, and then
        		// this slot adds no record.
        		TelephonyManager telephonyManager =(TelephonyManager) mContext.getSystemService("phone" + i);
				if (telephonyManager != null) {
					JSONObject jo = new JSONObject();//IMEI，IMSI，MDN，PARAM_PHONE_STATE，PARAM_SEND_SMS
 	        		jo.put(DualSimUtil.Key.IMEI, telephonyManager.getDeviceId() == null ? DualSimUtil.Value.DEF_IMEI : telephonyManager.getDeviceId());
 	 		        jo.put(DualSimUtil.Key.IMSI, telephonyManager.getSubscriberId() == null ? DualSimUtil.Value.DEF_IMSI : telephonyManager.getSubscriberId());
 	 		        jo.put(DualSimUtil.Key.MDN, telephonyManager.getLine1Number() == null ? DualSimUtil.Value.DEF_MDN : telephonyManager.getLine1Number());
 	 		        jo.put(DualSimUtil.Key.PARAM_PHONE_STATE, "phone" + i);
 	 		        jo.put(DualSimUtil.Key.PARAM_SEND_SMS, i - 1);
 	 		        
 	 		        if(DualSimUtil.simFilter(jo, ja)){
 	 		        	ja.put(jo);
 	 		        }
				}
        	}catch(Exception e){
        		MbsLogManager.logE("取额外sim信息失败i=" + i);
        		MbsLogManager.logE(e.toString());
        	}
        }
        return ja;
	}

	/**
	 * subid must be an Integer, because invoke unboxes it into the int parameter. getMethod throws
	 * NoSuchMethodException when the platform's SmsManager has no such overload.
	 */
	public static void sendSmsSamsungNote4(String dest, String smsBody,Object subid) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
	{
        SmsManager smsManager = SmsManager.getDefault();
        // Each part returned by divideMessage goes out as a separate single message. The null
        // intents mean no sent or delivery callbacks are received.
        List<String> divideContents = smsManager.divideMessage(smsBody);
         Method sendMethod = Class.forName("android.telephony.SmsManager").getMethod("sendTextMessage", new Class[] {
        		 String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, int.class });
         Iterator<String> localIterator = divideContents.iterator();
         while (localIterator.hasNext())
         {
           String sms = (String)localIterator.next();
           sendMethod.invoke(smsManager, new Object[] { dest, "", sms, null, null, subid });
         }
	}

}
