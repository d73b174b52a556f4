// Stand-in for AMap's location SDK (com.amap.api.location): startLocation reports the device's last known
// position from Android's LocationManager (GPS, then network) once on the main looper, or error code 12
// when there is none or location access is not granted.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context mContext;
    private AMapLocationListener mListener;

    public AMapLocationClient(Context context) {
        mContext = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // no permission: reported as no position
        }
        final AMapLocation location = last != null ? new AMapLocation(last, 0) : new AMapLocation(new Location(""), 12);
        new Handler(Looper.getMainLooper()).post(() -> mListener.onLocationChanged(location));
    }
}
