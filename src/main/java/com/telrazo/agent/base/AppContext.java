/*
 * Serves as the application object. At process start it sets up global libraries (refresh-layout
 * defaults, Universal Image Loader, Bugly, the X5 web core, Realm, toast styling), starts a single
 * AMap location request and reads the wlan0 hardware address into a static field. It also lazily
 * holds shared singletons (the location client, a Realm instance, SPUtils and NetworkManager),
 * each created on first request under double-checked locking. The agent model is cached in memory
 * and mirrored to Realm, while the wallet model and the last good location live only in memory.
 */
package com.telrazo.agent.base;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hjq.toast.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.QbSdk;
import com.telrazo.agent.model.AgentModel;
import com.telrazo.agent.model.WalletModel;
import com.telrazo.agent.net.NetworkManager;
import com.telrazo.agent.util.DensityUtils;
import com.telrazo.agent.util.MyToastStyle;
import com.telrazo.agent.util.SPUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

public class AppContext extends Application implements AMapLocationListener {
    /**
     * Set in onCreate. The static getters that build objects from a Context read it, so they must
     * not run before onCreate.
     */
    private static AppContext context;
    /**
     * Filled by getMacAddress as colon-separated upper-case hex, or set empty on failure. Stays
     * null if no address is found.
     */
    public static String mac;
    private static Realm realm;
    private static SPUtils spUtils;
    private static NetworkManager instance;
    private AgentModel model;
    private static AMapLocationClient locationInstance;
    private WalletModel walletModel;
    private AMapLocation aMapLocation;

    static {
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // These global defaults have the lowest priority, so this header is used only by
                // layouts without their own. It is a classic header fixed behind the content, with
                // a transparent background, black accent and a last-refresh time label.
                ClassicsHeader header = new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.FixedBehind);    //指定为经典Header，默认是 贝塞尔雷达Header
                header.setPrimaryColorId(android.R.color.transparent);
                header.setAccentColorId(android.R.color.black);
                header.setTimeFormat(new SimpleDateFormat("上次刷新 MM-dd HH:mm"));
                return header;

            }
        });
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为经典Footer，默认是 BallPulseFooter
                layout.setEnableLoadMoreWhenContentNotFull(true);
                // The layout call just above lets every layout that receives this default footer
                // load more even when its content is shorter than the screen.
                ClassicsFooter footer = new ClassicsFooter(context);
                footer.setBackgroundResource(android.R.color.transparent);
                footer.setSpinnerStyle(SpinnerStyle.Scale);
                return footer;
            }
        });
    }

    public static AppContext getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: getLocationInstance on the next line builds the client from
        // getContext() and registers this object as its listener.
        context = this;
        getLocationInstance().startLocation();

        DensityUtils.setDensity(this);
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
        //bug 初始化
        Beta.initDelay = 10 * 1000;
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);

        //预加载x5内核
        preinitX5WebCore();
        // Also starts AdvanceLoadX5Service, whose onCreate calls QbSdk.initX5Environment.
        startService(new Intent(this, AdvanceLoadX5Service.class));


        Realm.init(this);
        // With deleteRealmIfMigrationNeeded, a schema change wipes the local database instead of
        // migrating it, so a stored AgentModel is lost after such an upgrade.
        RealmConfiguration configuration1 = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(configuration1);

        ToastUtils.init(this);
        ToastUtils.initStyle(new MyToastStyle());


        getMacAddress();
    }

    public static AMapLocationClient getLocationInstance() {
        // Double-checked locking on AppContext.class. The options ask for a single battery-saving
        // fix with a 20 s network timeout and cached results allowed.
        if (null == locationInstance) {
            synchronized (AppContext.class) {
                if (null == locationInstance) {
                    locationInstance = new AMapLocationClient(getContext());
                    //初始化AMapLocationClientOption对象
                    AMapLocationClientOption mOption = new AMapLocationClientOption();
                    //设置定位模式为低耗电模式
                    mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                    //获取一次定位结果：
                    //该方法默认为false。
                    mOption.setOnceLocationLatest(true);
                    //设置是否开启模拟位置信息错误检查，默认为false不开启
                    mOption.setMockEnable(false);
                    //设置网络请求超时时间，默认为30s。在仅设备模式下无效
                    mOption.setHttpTimeOut(20000);
                    //获取本次定位缓存:
                    //设置是否开启缓存，默认为true。
                    mOption.setLocationCacheEnable(true);
                    //设置是否单次定位
                    mOption.setOnceLocation(true);
                    //给定位客户端对象设置定位参数
                    locationInstance.setLocationOption(mOption);
                    locationInstance.setLocationListener(getContext());
                }
            }
        }
        return locationInstance;
    }

    /**
     * Below Android 6.0 the address comes from WifiManager. From 6.0 on, the network interfaces
     * are scanned for one named wlan0, whose hardware bytes are formatted.
     */
    private void getMacAddress() {
        // android6.0以下处理方式
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInf = wifiMan.getConnectionInfo();

                String macAddress = wifiInf == null ? "" : wifiInf.getMacAddress();

                if (!TextUtils.isEmpty(macAddress)) {
                    mac = macAddress;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mac = "";
            }
        } else {
            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (int i = 0; i < interfaces.size(); i++) {
                    NetworkInterface networkInterface = interfaces.get(i);
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        byte[] bytes = networkInterface.getHardwareAddress();
                        // A wlan0 interface without a readable address ends the scan with an empty
                        // mac.
                        if (bytes == null) {
                            mac = "";
                            return;
                        }
                        StringBuilder buf = new StringBuilder();
                        for (byte b : bytes) {
                            // Each byte prints as two upper-case hex digits plus a colon, and
                            // negative bytes print as their unsigned value. So bytes 0x0A and 0xFF
                            // give "0A:FF:", which becomes "0A:FF" once the trailing colon is
                            // removed.
                            buf.append(String.format("%02X:", b));
                        }
                        if (!TextUtils.isEmpty(buf.toString()))
                            buf.deleteCharAt(buf.toString().length() - 1);
                        String macAddress = buf.toString();
                        mac = macAddress;
                    }
                }
            } catch (Exception e) {
                mac = "";
                e.printStackTrace();
            }
        }
    }


    public static Realm getRealm() {
        // Caches one default Realm instance for the whole app. A Realm instance may only be used
        // on the thread that opened it, so every caller must be on the thread of the first call.
        if (null == realm) {
            synchronized (AppContext.class) {
                if (null == realm)
                    realm = Realm.getDefaultInstance();
            }
        }
        return realm;
    }


    /**
     * 预加载x5内核
     */
    private void preinitX5WebCore() {
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(), null);
        }
    }

    /**
     * 后台service加载x5内核
     */
    public static class AdvanceLoadX5Service extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
            initX5();
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            // Returning null means the service can only be started, not bound.
            return null;
        }

        private void initX5() {

            QbSdk.initX5Environment(getApplicationContext(), cb);
        }

        /**
         * Instance field initialisers run during construction, before onCreate, so cb is non-null
         * when initX5 passes it on even though it is declared below.
         */
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
    }

    public void setaMapLocation(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
    }

    public AMapLocation getaMapLocation() {
        return aMapLocation;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only error code 0 replaces the stored location; any other result keeps the previous one.
        // aMapLocation stays null until the first success.
        if (aMapLocation.getErrorCode() == 0) {
            setaMapLocation(aMapLocation);
        }

        if (aMapLocation.getErrorCode() == 12) {
            //缺少定位权限
            getLocationInstance().stopLocation();
        }
    }

    /**
     * Lazily builds SPUtils over the "sjbAgent" preferences name.
     */
    public static SPUtils getSpUtils() {
        if (null == spUtils) {
            synchronized (AppContext.class) {
                if (null == spUtils)
                    spUtils = new SPUtils(context, "sjbAgent");
            }
        }
        return spUtils;
    }

    public static NetworkManager getNetWorkInstance() {
        if (null == instance) {
            synchronized (NetworkManager.class) {
                if (null == instance)
                    instance = new NetworkManager(context);
            }
        }
        return instance;
    }

    public AgentModel getModel() {

        // Without a cached model, reads the first AgentModel row from Realm on each call without
        // caching it, and returns null if none is stored.
        if (null == model)
            return (AgentModel) getRealm().where(AgentModel.class).findFirst();
        return model;
    }

    public void setModel(AgentModel mode) {
        this.model = mode;
        // Passing null clears only the in-memory copy; the stored row stays, so a later getModel
        // call returns it again.
        if (null == mode) return;
        getRealm().beginTransaction();
        // Deleting all AgentModel rows before the copy keeps at most one stored, which getModel's
        // findFirst relies on.
        getRealm().delete(AgentModel.class);
        getRealm().copyToRealmOrUpdate(mode);
        getRealm().commitTransaction();
    }

    public WalletModel getWalletModel() {
        return walletModel;
    }

    /**
     * Held in memory only. Unlike the agent model it is not written to Realm, so it is null again
     * after a process restart.
     */
    public void setWalletModel(WalletModel walletModel) {
        this.walletModel = walletModel;
    }

    public static int flag = -1;

}
