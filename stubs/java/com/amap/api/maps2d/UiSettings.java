// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d): the map's controls (the stand-in shows none).
package com.amap.api.maps2d;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
