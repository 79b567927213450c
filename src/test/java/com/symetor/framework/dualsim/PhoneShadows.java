package com.symetor.framework.dualsim;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Proxy;

/**
 * A phone's telephony where Robolectric's lacks it: each subscription tells its IMSI, as phones
 * before Android 10 did (46000123456789 and the subscription id), and the SMS service names
 * subscription 1 as the preferred one.
 */
@Implements(TelephonyManager.class)
public class PhoneShadows extends ShadowTelephonyManager {
    @Implementation
    protected String getSubscriberId(int subId) {
        return "46000123456789" + subId;
    }

    @Implementation
    protected static ISms getSmsService() {
        return (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, method, args) -> "getPreferredSmsSubscription".equals(method.getName()) ? 1
                        : method.getReturnType() == boolean.class ? false : null);
    }
}
