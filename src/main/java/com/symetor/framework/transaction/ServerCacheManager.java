/*
 * Process-wide singleton holding network state shared across requests. It keeps an offset that
 * turns the device's monotonic clock into server time, and a flag recording whether the website
 * cookie has been refreshed. Server time is set from a millisecond value or from the first HTTP
 * Date string, and read back by adding the offset to SystemClock.elapsedRealtime. refreshCookie
 * sends one GET to the website host under a lock and marks the cookie refreshed only when that
 * call returns without error.
 */
package com.symetor.framework.transaction;

import android.os.SystemClock;

import com.symetor.common.net.httpconnection.MbsConnectionTypeEnum;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.util.CcbContextUtils;
import com.symetor.framework.util.CcbLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 存储网络相关的独立实体
 */
public class ServerCacheManager {
    private static final String TAG = "ServerCacheManager";
    private static final ServerCacheManager INSTANCE = new ServerCacheManager();
    /**
     * Server time minus elapsedRealtime at the moment it was set; it stays 0 until initialized, so
     * getServerTime then returns only the time since boot.
     */
    private final AtomicLong serverDeltaTime = new AtomicLong(0L);
    private final AtomicBoolean serverTimeInitialized = new AtomicBoolean(false);
    private final ReentrantLock timeLock = new ReentrantLock();
    private final ReentrantLock websiteCookieLock = new ReentrantLock();
    private final AtomicBoolean websiteCookieRefreshed = new AtomicBoolean(false);
    private ServerCacheManager() {
    }

    public static ServerCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fixed browser-style request headers sent with the cookie refresh.
     */
    private static final HashMap<String, String> HEADER = new HashMap<String, String>() {
        {
            put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            put("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
            put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:14.0) Gecko/20100101 Firefox/14.0.1");
            put("Accept-Charset", "GBK,utf-8,ZHS16GBK;q=0.7,*;q=0.3");
        }
    };

    private static final String REFRESHING_COOKIE_PATH =
            "/tran/WCCMainPlatV5?CCB_IBSVersion=V5&SERVLET_NAME=WCCMainPlatV5&TXCODE=100119&USERID=&SKEY=";

    /**
     * 获取服务器当前时间
     * 
     * @return 服务器时间距1970的毫秒数
     */
    public synchronized long getServerTime() {
        // Example: setServerTime(1000000) when elapsedRealtime is 200 stores 999800, and when
        // elapsedRealtime later reads 500 this returns 1000300. elapsedRealtime is not affected by
        // changes to the device's wall clock.
        return SystemClock.elapsedRealtime() + serverDeltaTime.get();
    }

    /**
     * 服务器时间是否已经初始化
     * 
     * @return true:已初始化，false:没有初始化
     */
    public boolean isServerTimeInitialized() {
        return serverTimeInitialized.get();
    }

    /**
     * 刷新网站cookie，失败时抛出异常
     * 
     * @param reset
     *            是否重置刷新状态并刷新
     */
    public void refreshCookie(boolean reset) throws TransactionException {

        CcbLogger.debug(TAG, "开始刷新网站Cookie...");

        // Clearing the flag forces a new request; without reset, once a refresh has succeeded,
        // later calls return immediately.
        if (reset) {
            websiteCookieRefreshed.set(false);
        }

        if (!websiteCookieRefreshed.get()) {

            websiteCookieLock.lock();

            try {

                com.symetor.common.net.httpconnection.MbsRequest httpRequest = new com.symetor.common.net.httpconnection.MbsRequest(true,
                        CcbContextUtils.getCcbContext().getApplicationContext());
                httpRequest.setHeader(HEADER);

                String url = CcbAddress.getHOST_CCBCOM() + REFRESHING_COOKIE_PATH;

                httpRequest.setUrl(url);
                httpRequest.setMethod("GET");

                httpRequest.http4Result(MbsConnectionTypeEnum.CONNECTION_CCBWEBSITE);

                // Set only after http4Result returns, so any failure leaves it false and the next
                // call retries.
                websiteCookieRefreshed.set(true);

            } catch (Exception e) {
                // Every failure, including an error while building the request, is wrapped with a
                // retry message and keeps the original cause.
                throw new TransactionException("刷新Cookie失败，请稍后重试", e);
            } finally {
                websiteCookieLock.unlock();
            }
        }
    }

    /**
     * 设置服务器时间
     * 
     * @param milliSeconds
     *            服务器时间距1970的毫秒数
     */
    public synchronized void setServerTime(long milliSeconds) {
        serverDeltaTime.set(milliSeconds - SystemClock.elapsedRealtime());
        serverTimeInitialized.set(true);
    }

    /**
     * 设置服务器时间，形如Date responseTime=Thu, 18 Sep 2014 06:06:26 GMT
     * 
     * @param dateList
     *            服务器返回的日期列表
     */
    public void setServerTime(List<String> dateList) {

        CcbLogger.debug(TAG, String.format("setServerTime(%s)...", dateList));

        if (dateList != null && !dateList.isEmpty()) {

            String dateStr = dateList.get(0);// 只取第一个值

            if (dateStr != null && dateStr.length() > 0) {
                timeLock.lock();
                try {
                    // Parses the RFC 1123 form shown above with Locale.US, so English day and
                    // month names parse under any device locale; the z field reads the zone, such
                    // as GMT.
                    Date date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US).parse(dateStr);
                    serverDeltaTime.set(date.getTime() - SystemClock.elapsedRealtime());
                    serverTimeInitialized.set(true);
                } catch (Throwable e) {
                    // A parse failure is only logged, and the previous offset and initialized flag
                    // stay as they were.
                    CcbLogger.warn(TAG, "更新服务器时间失败", e);
                } finally {
                    timeLock.unlock();
                }
            }
        }
    }
}
