/*
 * The other version's entry to the shared state: it extends the program's LogicCommon, so both
 * versions read one search state, and adds only what the other version's screens call: the state
 * they keep between screens, the action bar and menu helpers, and the push* methods that open
 * their screens.
 */
package com.jalvovia.logic;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.google.android.gms.maps.model.CameraPosition;
import com.jalvovia.common.Util;
import com.jalvovia.engine.DM;
import com.jalvovia.metromandj.MainActivity;
import com.jalvovia.metromandj.MapActivity;
import com.jalvovia.metromandj.ResultActivity;
import com.jalvovia.metromandj.RouteActivity;
import com.jalvovia.metromandj.StationActivity;
import com.jalvovia.metromandj.StationInfoActivity;
import com.jalvovia.metromandj.TimeActivity;
import com.jalvovia.metromandj.TimetableActivity;
import com.jalvovia.metromandj.WayActivity;

import java.util.List;

public class LogicCommon extends com.jalvovia.metromandj.logic.LogicCommon {
	public static String stationText;
	public static CameraPosition mapPosition;
	public static ImageViewState routemapState;

	// The station's wiki address in the current language, "" where the data has none.
	public static String getUnoWikiLang(String uno) {
		return DM.getWiki(uno, gLang);
	}

	// True unless the activity is MainActivity with its navigation drawer open.
	public static boolean isDrawerClose(Activity activity) {
		return !(activity instanceof MainActivity) || !((MainActivity) activity).navFragment.isDrawerOpen();
	}

	public static void setActionBar(Activity activity, String title) {
		ActionBar actionBar = activity.getActionBar();
		actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	public static void addMenuItem(Menu menu, String key) {
		addMenuItem(menu, key, 991);
	}

	public static void addMenuItem(Menu menu, String key, int id) {
		menu.add(Menu.NONE, id, Menu.NONE, DM.getL(key)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	// ========== Screens ==========
	public static void pushRoute(Activity activity) {
		activity.startActivity(new Intent(activity, RouteActivity.class));
	}

	public static void pushResult(Activity activity) {
		activity.startActivity(new Intent(activity, ResultActivity.class));
	}

	public static void pushTime(Activity activity) {
		activity.startActivity(new Intent(activity, TimeActivity.class));
	}

	// type 0: station info, 1: departure, 2: arrival
	public static void pushStation(Activity activity, int type) {
		activity.startActivity(new Intent(activity, StationActivity.class).putExtra("type", type));
	}

	public static void pushStationInfo(Activity activity, int stationID) {
		activity.startActivity(new Intent(activity, StationInfoActivity.class).putExtra("PK_STATION_ID", stationID));
	}

	public static void pushWay(Activity activity, int stationID) {
		activity.startActivity(new Intent(activity, WayActivity.class).putExtra("PK_STATION_ID", stationID));
	}

	public static void pushTimetable(Activity activity, int type, int stationID, int wayID) {
		activity.startActivity(new Intent(activity, TimetableActivity.class).putExtra("PK_TYPE", type)
				.putExtra("PK_STATION_ID", stationID).putExtra("PK_WAY_ID", wayID));
	}

	// stations: station ids joined with ","; key: the nearby search key of type 4
	public static void pushMap(Activity activity, int type, String stations, String key) {
		activity.startActivity(new Intent(activity, MapActivity.class).putExtra("type", type)
				.putExtra("stations", stations).putExtra("key", key));
	}

	public static void pushWiki(Activity activity, int stationID) {
		LogicSetting.openURL(activity, getUnoWikiLang(DM.getStation(stationID).uno));
	}

	public static void pushPhoto(Activity activity, int stationID) {
		LogicSetting.openURL(activity, "https://www.google.com/search?tbm=isch&q=" + Uri.encode(getStationLang(stationID)));
	}

	public static void pushSettingCity(Activity activity) {
		showSettingDialog(activity, "SettingCity", LogicSetting.getCityNameList(), getCityKeyList(), true);
	}

	public static void pushSettingLang(Activity activity) {
		showSettingDialog(activity, "SettingLang", DM.langNameList, DM.langCDList, false);
	}

	// Offers names in a single-choice dialog; a choice saves the matching city or language key
	// and reloads the data.
	private static void showSettingDialog(final Activity activity, String titleKey, List<String> names, final List<String> keys, final boolean isCity) {
		Util.getAlert(activity, DM.getL(titleKey))
		.setSingleChoiceItems(names.toArray(new CharSequence[0]), -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				changeSetting(activity, isCity ? keys.get(whichButton) : gCity, isCity ? gLang : keys.get(whichButton));
				dialog.dismiss();
			}
		})
		.setNegativeButton(DM.getL("Cancel"), null)
		.show();
	}
}
