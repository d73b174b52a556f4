// Stand-in for AMap's location SDK (com.amap.api.location): from startLocation until onDestroy it
// reports the device's last known position from Android's LocationManager (GPS, then network) on the main looper,
// at once and then every option interval, or error code 12 when there is none or location access is not granted.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mReport = this::report;
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        mContext = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void onDestroy() {
        mHandler.removeCallbacks(mReport);
    }

    private void report() {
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
        mListener.onLocationChanged(last != null ? new AMapLocation(last, 0) : new AMapLocation(new Location(""), 12));
        mHandler.postDelayed(mReport, mOption.getInterval());
    }
}
