/*
 * Asks the Places nearby-search service for places of one kind within 1000 m of a point and hands
 * the JSON reply ("" on failure) to MapFragment.callbackNearbySearch. Parameters: latitude,
 * longitude, place types. The service address is the setting "placesUrl".
 */
package com.jalvovia.async;

import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.jalvovia.common.Util;
import com.jalvovia.engine.DM;
import com.jalvovia.logic.LogicCommon;
import com.jalvovia.metromandj.MapFragment;

public class NearbySearchAsyncTask extends AsyncTask<String, Void, String> {
	private MapFragment mapFragment;
	private String placesUrl;

	public NearbySearchAsyncTask(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
		this.placesUrl = PreferenceManager.getDefaultSharedPreferences(mapFragment.getActivity())
				.getString("placesUrl", "https://maps.googleapis.com/maps/api/place/nearbysearch/json");
	}

	@Override
	protected String doInBackground(String... params) {
		String language = "cn".equals(LogicCommon.gLang) ? "zh-CN" : "ja".equals(LogicCommon.gLang) ? "ja" : "en";
		return Util.getUrlString(String.format("%s?location=%s,%s&radius=1000&types=%s&language=%s&key=%s",
				placesUrl, params[0], params[1], Uri.encode(params[2]), language, DM.city.androidGMap));
	}

	@Override
	protected void onPostExecute(String result) {
		mapFragment.callbackNearbySearch(result);
	}
}
