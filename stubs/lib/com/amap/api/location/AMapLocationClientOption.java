// Stands in for the AMap location SDK's AMapLocationClientOption. Mode, cache, timeout and mock checks
// mean nothing to the stand-in; it always locates once per startLocation.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocationLatest(boolean onceLatest) {
    }

    public void setMockEnable(boolean enable) {
    }

    public void setHttpTimeOut(long timeout) {
    }

    public void setLocationCacheEnable(boolean enable) {
    }

    public void setOnceLocation(boolean once) {
    }
}
