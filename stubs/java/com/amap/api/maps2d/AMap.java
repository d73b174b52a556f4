// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d): a map that keeps its markers, lines and camera;
// with my-location on, a location from the LocationSource moves the camera there.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * setMapLanguage does nothing here, unlike AMap, which changes the language of map labels, and
 * turning my-location off never calls the source's deactivate, unlike AMap.
 */
public class AMap {
    public final List<MarkerOptions> markers = new ArrayList<>();
    public final List<PolylineOptions> polylines = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 10);
    private LocationSource mLocationSource;

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapLanguage(String language) {
    }

    public void setLocationSource(LocationSource source) {
        mLocationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) {
            mLocationSource.activate(location -> moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), Float.NaN)));
        }
    }

    public void addMarker(MarkerOptions marker) {
        markers.add(marker);
    }

    public void addPolyline(PolylineOptions polyline) {
        polylines.add(polyline);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = new CameraPosition(update.target, Float.isNaN(update.zoom) ? mCamera.zoom : update.zoom);
    }
}
