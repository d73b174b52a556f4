// Stand-in for AMap's location SDK (com.amap.api.location): a position with an error code (0 = found).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int mErrorCode;

    public AMapLocation(Location location, int errorCode) {
        super(location);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
