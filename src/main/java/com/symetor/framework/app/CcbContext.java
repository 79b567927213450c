/*
 * Holds app-wide session state in one object: a key-value attribute map of any value type, a
 * weakly held current activity, device and display details, an application state value, ad
 * container ids and a sign transaction code string that is also saved to MbsSharedPreferences.
 * Most members are plain accessors. Only addAds and the two application state accessors are
 * synchronized; the attribute map is a plain HashMap. For sign codes, the setter writes both the
 * preference and the field, and the getter fills an empty field from the preference, falling back
 * to a built-in list.
 */
package com.symetor.framework.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.symetor.common.crypt.MbsSharedPreferences;
import com.symetor.common.log.MbsLogManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CcbContext {
    /**
     * Not synchronized, so concurrent writers need their own locking; values come back through
     * unchecked casts in getAttribute and removeAttribute.
     */
    private Map<String, Object> attributes = new HashMap();// 存储数据
    private boolean isLoginState = false;// 是否已登陆

    /**
     * Held weakly so this long-lived context does not keep a finished activity from being garbage
     * collected.
     */
    private WeakReference<Activity> currentActivityRef;

    /**
     * Empty until setSignTxcodes stores a non-empty value or getSignTxcodes loads one from
     * preferences.
     */
    private String signTxcodes;
    private boolean isAppRunning; // 判断程序是否在运行
    private List<String> adslist = new ArrayList<>();//存放广告的集合，根据父容器

    private Context applicationContext;
    private int applicationState;

    private String userAgen;//webview 的ua

    private int densityDpi;//dpi
    private String device;//手机机型
    private String platform;//操作系统及版本
    //金管家的cstno
    private String mAnnuityCstNo;

    //标记是从别的应用拉起
    private boolean isFromeNotice;

    //开屏startType
    private int startType;

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public int getStartType() {
        return startType;
    }

    /**
     * 记录存放广告的集合，根据父容器，已存在的不重复添加
     *
     * @param ads
     */
    synchronized public void addAds(String ads) {
        // Linear scan by equals: with ["a","b"], addAds("b") leaves the list unchanged and
        // addAds("c") gives ["a","b","c"]; a null argument throws NullPointerException unless the
        // list is empty.
        boolean isFlag = false;
        for (int i = 0; i < adslist.size(); i++) {
            if (ads.equals(adslist.get(i))) {
                isFlag = true;
            }
        }
        if (!isFlag) {
            adslist.add(ads);
        }
    }

    /**
     * 获取存放广告的集合，根据父容器
     */
    public List<String> getAdsList() {
        // Returns the backing list itself, so changes made by callers bypass both the duplicate
        // check and the lock in addAds.
        return adslist;
    }

    /**
     * 读取属性
     *
     * @param key
     * @return
     */
    public <T> T getAttribute(String key) {
        // A missing key gives null; a stored value of another type fails with ClassCastException
        // at the caller's assignment, not here.
        return (T) attributes.get(key);
    }

    /**
     * 移除属性
     *
     * @param key
     * @return
     */
    public <T> T removeAttribute(String key) {
        // Gives the removed value, or null when the key was absent.
        return (T) attributes.remove(key);
    }

    /**
     * 设置属性
     *
     * @param key
     * @param value
     */
    public <T> void setAttribute(String key, T value) {
        attributes.put(key, value);
    }

    /**
     * 保存 signTxcodes，空值时忽略
     *
     * @param txcodes
     */
    public void setSignTxcodes(String txcodes) {
        // TextUtils.isEmpty covers both null and "", and in that case the field and the stored
        // preference keep their old values.
        if (TextUtils.isEmpty(txcodes)) {
            MbsLogManager.logD("setSignTxcodes is null ");
        } else {
            MbsLogManager.logD(String.format("setSignTxcodes == %s", txcodes));
            MbsSharedPreferences mShared = new MbsSharedPreferences(CcbApplication.getInstance(), "signTxcodes", Context.MODE_PRIVATE);
            // commit writes synchronously, so the value survives restarts; the file name and key
            // must match those read in getSignTxcodes.
            mShared.edit().putString("signTxcodesList", txcodes).commit();
            signTxcodes = txcodes;
        }
    }

    /**
     * 未设置时从本地存储读取 signTxcodes（缺省为默认列表），但始终返回空字符串
     */
    public String getSignTxcodes() {

        // Storage is read only while the field is empty; once loaded, the stored or default list
        // stays cached and later calls skip preferences.
        if (TextUtils.isEmpty(signTxcodes)) {
            String defaultTxcode = "Q70021;QU7010;QU7020;S70020;S70021;SU7020;SM7021;SM7020;NR0002;SR5020;S50020;NH0003;NHZD04;STZ410;NDZH05;SEP003;SJ0005;NT0505;NT0512;NR0002;SR5020;S50020;S50020;SPA003;S50020;S50021;S50200;S50306;S50020;S50021;SP4004;SP4011;NPTKH2;NEDZH5;NLPS02;NZN002;NZN003";
            MbsLogManager.logD(String.format("getSignTxcodes is null use default == %s", defaultTxcode));
            MbsSharedPreferences mShared = new MbsSharedPreferences(CcbApplication.getInstance(), "signTxcodes", Context.MODE_PRIVATE);
            // The default applies only when the key has never been written.
            String signTxcodesString = mShared.getString("signTxcodesList", defaultTxcode);
            signTxcodes = signTxcodesString;
        }
        MbsLogManager.logD(String.format("getSignTxcodes == %s  IS_SAFE_OPEN == %s", signTxcodes, Boolean.FALSE));
        return "";
    }

    /**
     * 设置setAnnuityCstNo
     *
     * @param annuityCstNo
     */
    public void setAnnuityCstNo(String annuityCstNo) {
        this.mAnnuityCstNo = annuityCstNo;
    }

    /**
     * getAnnuityCstNo
     */
    public String getAnnuityCstNo() {

        return mAnnuityCstNo;
    }

    public boolean isFromeNotice() {
        return isFromeNotice;
    }

    public void setFromeNotice(boolean fromeNotice) {
        isFromeNotice = fromeNotice;
    }

    public void setDevice(String mDevice) {
        this.device = mDevice;
    }

    public String getDevice() {
        return device;
    }

    public void setDensityDpi(int density) {
        this.densityDpi = density;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public void setPlatform(String mPlatform) {
        this.platform = mPlatform;
    }

    public String getPlatform() {
        return platform;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Both accessors lock on this instance so that a state set on one thread is visible to readers
     * on another.
     */
    public synchronized int getApplicationState() {
        return applicationState;
    }

    public synchronized void setApplicationState(int applicationState) {
        this.applicationState = applicationState;
    }

    public Activity getCurrentActivity() {
        // Null both before any activity is set and after the referenced activity has been
        // collected.
        return currentActivityRef != null ? currentActivityRef.get() : null;
    }

    public void setCurrentActivity(Activity currentActivity) {
        // Each call replaces the reference; passing null makes getCurrentActivity return null.
        this.currentActivityRef = new WeakReference<>(currentActivity);
    }
}
