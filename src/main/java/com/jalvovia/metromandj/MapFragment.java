/*
 * Shows a Google Map whose contents depend on the public fields type, stationList, position and
 * nearbyKey, which must be set before the view is created. refreshMap clears the map and draws for
 * the current type. Each drawn marker's coordinate is recorded in markerList, which addPolyline
 * and fitMap then read. A nearby search runs in NearbySearchAsyncTask, which hands the JSON reply
 * back to callbackNearbySearch. The MapView lifecycle is forwarded from the fragment, and on pause
 * the camera is saved to LogicCommon.mapPosition.
 */
package com.jalvovia.metromandj;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.jalvovia.async.NearbySearchAsyncTask;
import com.jalvovia.common.Util;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.SrcUNO;
import com.jalvovia.logic.LogicCommon;
import com.jalvovia.logic.LogicMap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapFragment extends Fragment {

	public int type;		// 0: default position, 1: one station, 2: multiple stations, 3:current location, 4:nearby search
	/**
	 * Station IDs. Type 1 uses only the first one. Type 4 uses the first as the search center and
	 * then empties the list.
	 */
	public List<Integer> stationList;
	/**
	 * Camera used for type 0; when null, the camera stays on the city center.
	 */
	public CameraPosition position;
	/**
	 * Passed as the third argument to the nearby search task; set from the dialog choice.
	 */
	public String nearbyKey;
	/**
	 * Coordinates of the markers added since the last refreshMap. It drives polyline order and
	 * camera fitting.
	 */
	private List<LatLng> markerList;
	private MapView mapView;
	private GoogleMap map;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_map, container, false);
		
		mapView = (MapView) rootView.findViewById(R.id.mapView);
		try {
			// mapView.onCreate must run before getMap. The location layer goes on last, so that its
			// refusal (no location permission) leaves the map drawn. Any failure in this block is
			// printed, and the view is still returned.
			mapView.onCreate(savedInstanceState);
			
			map = mapView.getMap();
			
			MapsInitializer.initialize(this.getActivity());
	
			// The camera is first centered on the current city at zoom 17. Types 3 and 4 read this
			// camera target when no station is given.
			changeCamera(DM.city.latitude, DM.city.longitude);

			refreshMap();
			map.setMyLocationEnabled(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return rootView;
	}

	@Override  
	public void onActivityCreated(Bundle savedInstanceState) {  
	    super.onActivityCreated(savedInstanceState);  
	    setHasOptionsMenu(true);  
	}  
	
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is replaced only when the drawer is closed or the host is MapActivity;
		// otherwise it is left alone. Item ID 991 is matched in onOptionsItemSelected.
		if (LogicCommon.isDrawerClose(getActivity())) {
			menu.clear();
			LogicCommon.setActionBar(getActivity(), DM.getL("Map"));
			LogicCommon.addMenuItem(menu, "Nearby", 991);
		} else {
			if (getActivity() instanceof MapActivity) {
				menu.clear();
				LogicCommon.setActionBar(getActivity(), DM.getL("Map"));
				LogicCommon.addMenuItem(menu, "Nearby", 991);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();		
		// Saves where the user left the camera so it can be shared through LogicCommon; an
		// unavailable map has none.
		if (map != null) {
			LogicCommon.mapPosition = map.getCameraPosition();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 991 && map != null) {
			showNearbyDialog();
		}
		return super.onOptionsItemSelected(item);
	}

	// ========== Map ==========
	private void refreshMap() {
		// The list is reset and the map cleared first, so markers from an earlier mode do not stay
		// on screen or widen the fitMap bounds.
		markerList = new ArrayList<LatLng>();
		map.clear();

		if (type == 0) {
			// default position
			if (position != null) {
				changeCamera(position);
			}
		} else if (type == 1) {
			// one station
			SrcUNO stationUNO = LogicCommon.getStationUNO(stationList.get(0));
			// Type 1 only moves the camera; it adds no marker.
			changeCamera(stationUNO.latitude, stationUNO.longitude);
		} else if (type == 2) {
			// multiple stations
			for (int stationID : stationList) {
				SrcUNO stationUNO = LogicCommon.getStationUNO(stationID);
				addMarker(newLatLng(stationUNO.latitude, stationUNO.longitude), LogicCommon.getStationLang(stationID), null);
			}
			// The polyline joins the markers in stationList order, so the line follows the list
			// order.
			addPolyline();
			fitMap();
		} else if (type == 3) {
			// current location
			List<Integer> stationList = LogicMap.getNearbyStation(map.getCameraPosition().target.latitude, 
					map.getCameraPosition().target.longitude);
			// With no nearby station, only a toast is shown and the camera is not moved.
			if (stationList.size() <= 0) {
				Toast.makeText(getActivity(), DM.getL("MsgLocateNone"), Toast.LENGTH_SHORT).show();
			} else {
				for (int stationID : stationList) {
					SrcUNO stationUNO = LogicCommon.getStationUNO(stationID);
					addMarker(newLatLng(stationUNO.latitude, stationUNO.longitude), LogicCommon.getStationLang(stationID), null);
				}
				fitMap();
			}
		} else if (type == 4) {
			// nearby
			runNearbySearch();
		}
	}

	private void showNearbyDialog() {
		// Item 0 is the station search. Items 1-4 map to nearby indices 0-3 through whichButton -
		// 1, so item 2 reads getNearbySearchKey(1).
		CharSequence[] choiceItems = { DM.getL("Station"), LogicMap.getNearbyLangText(0), LogicMap.getNearbyLangText(1), LogicMap.getNearbyLangText(2), LogicMap.getNearbyLangText(3) };

		Util.getAlert(this.getActivity(), DM.getL("Nearby"))
		.setSingleChoiceItems(choiceItems, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if (whichButton == 0) {
					type = 3;
					// The list is emptied so that runNearbySearch centers on the current camera
					// target, not on a stale station.
					stationList = new ArrayList<Integer>();
					nearbyKey = "";
					refreshMap();
				} else {
					type = 4;
					stationList = new ArrayList<Integer>();
					nearbyKey = LogicMap.getNearbySearchKey(whichButton - 1);
					refreshMap();
				}
				dialog.dismiss();
			}
		})
		.setNegativeButton(DM.getL("Cancel"), null)
		.show();
	}

	private void runNearbySearch() {
		LatLng center;
		// A station, if given, becomes the center, and the camera moves there. The list is then
		// cleared so that a later type 4 refresh uses the camera target. The coordinates and key
		// are passed to the task as strings.
		if (stationList.size() > 0) {
			SrcUNO stationUNO = LogicCommon.getStationUNO(stationList.get(0));
			center = newLatLng(stationUNO.latitude, stationUNO.longitude);
			changeCamera(stationUNO.latitude, stationUNO.longitude);
			stationList = new ArrayList<Integer>();
		} else {
			center = map.getCameraPosition().target;
		}
		new NearbySearchAsyncTask(this).execute(String.valueOf(center.latitude), String.valueOf(center.longitude), nearbyKey);
	}

	public void callbackNearbySearch(String jsonStr) {
		try {
			// An empty reply, a status other than "OK", a missing field or zero results all end in
			// the same failure toast. Markers added before a failing item stay on the map, but
			// fitMap is skipped.
			if (Util.isEmpty(jsonStr)) {
				throw new Exception();
			}
			JSONObject json = new JSONObject(jsonStr);
			if (!"OK".equals(json.getString("status"))) {
				throw new Exception();
			}
			JSONArray jsonResult = json.getJSONArray("results");
			if (jsonResult.length() > 0) {
				for (int i = 0; i < jsonResult.length(); i++) {
					JSONObject jsonObj = jsonResult.getJSONObject(i);
					String name = jsonObj.getString("name");
					String address = jsonObj.getString("vicinity");
					// Each result's position is read from geometry.location.lat and
					// geometry.location.lng, and vicinity is used as the marker snippet.
					JSONObject locationObj = jsonObj.getJSONObject("geometry").getJSONObject("location");
					double lat = locationObj.getDouble("lat");
					double lng = locationObj.getDouble("lng");
					addMarker(newLatLng(lat, lng), name, address);
				}
				fitMap();
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			Toast.makeText(this.getActivity(), DM.getL("MsgNearbyFailure"), Toast.LENGTH_SHORT).show();
		}

		return;
	}

	private void addMarker(LatLng latlng, String title, String subTitle) {
		MarkerOptions marker = new MarkerOptions();
		marker.position(latlng);
		marker.title(title);
		// A snippet is set only for a non-empty subtitle; station markers pass null.
		if (!Util.isEmpty(subTitle)) {
			marker.snippet(subTitle);
		}
		map.addMarker(marker);
		markerList.add(latlng);
	}

	private void addPolyline() {
		PolylineOptions option = new PolylineOptions();
		option.width(10);
		option.color(0xff0000FF);
		for (LatLng latlng : markerList) {
			option.add(latlng);
		}
		map.addPolyline(option);
	}

	private void fitMap() {
		try {
			// With no markers the camera is left alone. With one it centers at zoom 17, and with
			// several it fits their bounds. Errors are printed, not rethrown.
			if (markerList.size() != 0) {
				if (markerList.size() == 1) {
					// one marker
					changeCamera(markerList.get(0).latitude, markerList.get(0).longitude);
				} else {
					// multiple markers
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					for (LatLng latlng : markerList) {
						builder.include(latlng);
					}
					changeCamera(builder.build());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// ========== Google Map Utility ==========
	private LatLng newLatLng(double latitude, double longitude) {
		return new LatLng(latitude, longitude);
	}

	@SuppressWarnings("unused")
	private LatLng newLatLng(String latitude, String longitude) {
		return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
	}

	@SuppressWarnings("unused")
	private void changeCamera(String latitude, String longitude) {
		changeCamera(Double.parseDouble(latitude), Double.parseDouble(longitude));
	}

	private void changeCamera(double latitude, double longitude) {
		changeCamera(false, latitude, longitude, 17f);
	}

	private void changeCamera(CameraPosition cameraPosition) {
		changeCamera(false, CameraUpdateFactory.newCameraPosition(cameraPosition));
	}

	private void changeCamera(LatLngBounds bounds) {
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		// Bounds are fitted to the full display width and the display height minus 150 pixels,
		// with 20 pixels of padding.
		changeCamera(false, CameraUpdateFactory.newLatLngBounds(bounds, width, displayMetrics.heightPixels - 150, 20));
	}

	private void changeCamera(boolean animated, double latitude, double longitude, float zoom) {
		LatLng latlng = new LatLng(latitude, longitude);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng, zoom);

		changeCamera(animated, cameraUpdate);
	}

	private void changeCamera(boolean animated, CameraUpdate cameraUpdate) {
		// Every caller shown passes false, so the camera always jumps with moveCamera.
		if (animated) {
			this.map.animateCamera(cameraUpdate);
		} else {
			this.map.moveCamera(cameraUpdate);
		}
	}

}
