// Stands in for the AMap location SDK's AMapLocationClient (a device service): startLocation reports,
// on the main thread, an error code: no permission, else no location.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    /**
     * This stub ignores the option, whereas the AMap client applies it to how it locates.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.post(() -> {
            if (listener == null) return;
            boolean permitted = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!permitted) listener.onLocationChanged(new AMapLocation(new Location("amap"), AMapLocation.ERROR_CODE_NO_PERMISSION));
            else listener.onLocationChanged(new AMapLocation(new Location("amap"), AMapLocation.ERROR_CODE_NO_LOCATION));
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }
}
