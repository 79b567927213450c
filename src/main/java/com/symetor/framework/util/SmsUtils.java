/*
 * Sends SMS messages in the background through SmsManager, or hands a prefilled message to the
 * messaging app. The single shared instance keeps one listener, set on each send call that holds
 * the permission, and two broadcast receivers that turn the sent and delivered PendingIntent
 * results into listener callbacks. The receivers are registered on the Context passed to sendSms
 * each time a message part is sent, so unRegister should be called with that same Context when the
 * caller is done.
 */
package com.symetor.framework.util;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.SmsManager;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.permission.CcbPermissionHelper;
import com.symetor.framework.permission.ICcbPermissionListener;

import java.util.ArrayList;

public class SmsUtils {
    private static final String TAG = "SmsUtils";
    private static SmsUtils mInstance;
    public static final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
    public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    private ISendSmsListener mSmsListener;

    private SmsUtils() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still produce one instance and one
     * shared listener slot.
     */
    public static synchronized SmsUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SmsUtils();
        }
        return mInstance;
    }

    /**
     * Only a RESULT_OK send report reaches the listener; failed sends are dropped, as is any
     * report that arrives while no listener is set.
     */
    private BroadcastReceiver sentBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getResultCode() == Activity.RESULT_OK) {
                if (mSmsListener == null) {
                    return;
                }
                mSmsListener.onMessageSend();
            }
        }
    };
    /**
     * Fires onMessageReceiver for every delivery report without checking its result code.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mSmsListener == null) {
                return;
            }
            mSmsListener.onMessageReceiver();
        }
    };

    /**
     * Both PendingIntent helpers use request code 0 and a fixed action, so every part shares one
     * PendingIntent per action, and each call also registers the matching receiver on context
     * again.
     */
    private PendingIntent getReceiverIntent(Context context) {
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(DELIVERED_SMS_ACTION), PendingIntent.FLAG_IMMUTABLE);
        context.registerReceiver(receiver, new IntentFilter(DELIVERED_SMS_ACTION));
        return pi;
    }

    private PendingIntent getSentIntent(Context context) {
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(SENT_SMS_ACTION), PendingIntent.FLAG_IMMUTABLE);
        context.registerReceiver(sentBroadcastReceiver, new IntentFilter(SENT_SMS_ACTION));
        return pi;
    }

    /**
     * Any exception from starting the editor, such as ActivityNotFoundException when no app
     * handles sms:, is logged instead of propagated.
     */
    public static void jumpSmsEditor(Context context, String phoneNumber, String smsText) {
        try {
            jumpSmsEditorNoCheck(context, phoneNumber, smsText);
        } catch (Exception e) {
            MbsLogManager.logE("jumpSmsEditor() : " + e.getMessage());
        }
    }

    private static void jumpSmsEditorNoCheck(Context context, String phoneNumber, String smsText) {
        MbsLogManager.logI("jumpSmsEditorNoCheck() :  context = " + context + ", phoneNum = " + phoneNumber
                + ", smsText = " + smsText + ",");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:" + phoneNumber));
        intent.putExtra("sms_body", smsText);
        context.startActivity(intent);
        MbsLogManager.logI("jumpSmsEditorNoCheck() : jump sms Editor success.");
    }

    public void sendSms(Context context, String phoneNumber, String content) {
        sendSms(context, phoneNumber, content, null);
    }

    /**
     * Without SEND_SMS, a permission request is shown on the top activity; if there is none, the
     * call ends with nothing sent and no callback. After a grant that reports permissions, the
     * method calls itself again with the same arguments, and only then stores the listener.
     */
    public void sendSms(Context context, String phoneNumber, String content, ISendSmsListener listener) {
        MbsLogManager.logI("sendSms() :  content = " + content + ", phoneNumber = " + phoneNumber + ", content = "
                + content + ", listener = " + listener + ",");
        if (!CcbUtils.hasAppPermission(Manifest.permission.SEND_SMS)) {
            // 权限处理
            MbsLogManager.logI("no permission.SEND_SMS");
            if(CcbActivityManager.getInstance().getTopActivity() != null) {
                CcbPermissionHelper.getInstance().requestPermission(CcbActivityManager.getInstance().getTopActivity(),
                        new ICcbPermissionListener() {
                            @Override
                            public void onPermissionRequestSuccess(String... permissions) {
                                if(permissions.length > 0) {
                                    sendSms(context, phoneNumber, content, listener);
                                }
                            }

                            @Override
                            public void onPermissionRequestFailed(String... permissions) {
                            }
                        }, Manifest.permission.SEND_SMS);
            }
        } else {
            MbsLogManager.logI("has permission.SEND_SMS");
            // The listener replaces any earlier one, so with overlapping sends only the latest
            // caller hears results, and a null listener silences them.
            this.mSmsListener = listener;
            SmsManager manager = SmsManager.getDefault();
            // Long text is split into carrier-sized parts that are sent one by one. For example, a
            // 200-character plain GSM text becomes two parts, giving up to two sent and two
            // delivery callbacks.
            ArrayList<String> divideMessages = manager.divideMessage(content);
            for (String msg : divideMessages) {
                manager.sendTextMessage(phoneNumber, null, msg, getSentIntent(context), getReceiverIntent(context));
            }
        }
    }

    /**
     * Unregisters both receivers from context. Each failure, such as IllegalArgumentException when
     * that receiver was never registered there, is caught and logged, so both attempts always run.
     */
    public void unRegister(Context context) {
        if (sentBroadcastReceiver != null) {
            try {
                context.unregisterReceiver(sentBroadcastReceiver);
            } catch (Exception e) {
                MbsLogManager.logD("===================sent broadcast not register===================");
            }
        }
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                MbsLogManager.logD("===================receiver broadcast not register===================");
            }
        }
    }

    /**
     * onMessageSend follows a successful send report for a part and onMessageReceiver follows each
     * delivery report, so a multi-part message can trigger each of them more than once.
     */
    public interface ISendSmsListener {
        public void onMessageSend();

        public void onMessageReceiver();
    }
}
