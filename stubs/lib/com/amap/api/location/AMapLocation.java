// Stands in for the AMap location SDK's AMapLocation: a Location with an error code (0 = located).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** No location permission (the app stops locating on this code). */
    static final int ERROR_CODE_NO_PERMISSION = 12;
    /** No location is known to this stand-in. */
    static final int ERROR_CODE_NO_LOCATION = 6;

    private final int errorCode;

    AMapLocation(Location location, int errorCode) {
        super(location);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
