// Stand-in for the Google Maps Android API (com.google.android.gms.maps): a camera move (zoom NaN keeps the zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
