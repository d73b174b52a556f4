/*
 * Shows the action menu for one station, whose ID is read from the intent. The menu is a sectioned
 * list: a Station section (Map, Timetable, Photo and, when wiki text exists, Wiki), a Nearby
 * section of four categories, and a More section of ten further categories. getAdapter builds the
 * list and keeps `su`, and onItemClick uses `su` to turn the tapped position back into section and
 * row and open the matching screen.
 */
package com.jalvovia.metromandj;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvovia.common.Util;
import com.jalvovia.engine.DM;
import com.jalvovia.list.SectionAdapter;
import com.jalvovia.list.SectionUtil;
import com.jalvovia.logic.LogicCommon;
import com.jalvovia.logic.LogicMap;

public class StationInfoActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView listView;

	private int stationID;
	private SectionUtil su;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stationinfo);

		// Falls back to station 0 when the extra is missing.
		stationID = getIntent().getIntExtra("PK_STATION_ID", 0);
		
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);

		listView.setAdapter(getAdapter());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		LogicCommon.setActionBar(this, LogicCommon.getStationLang(stationID));
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int sectionIndex = su.getSectionIndex(position);
		int rowIndex = su.getRowIndex(position);
		
		// Row numbers here must follow the addRow order in getAdapter; row 3 exists only when the
		// Wiki row was added.
		if (sectionIndex == 0) {
			if (rowIndex == 0) {
				LogicCommon.pushMap(this, 1, Integer.toString(stationID), "");
			} else if (rowIndex == 1) {
				LogicCommon.pushWay(this, stationID);
			} else if (rowIndex == 2) {
				LogicCommon.pushPhoto(this, stationID);
			} else if (rowIndex == 3) {
				LogicCommon.pushWiki(this, stationID);
			}
		} else if (sectionIndex == 1) {
			// Nearby rows 0 to 3 map directly to search keys 0 to 3.
			LogicCommon.pushMap(this, 4, Integer.toString(stationID), LogicMap.getNearbySearchKey(rowIndex));
		} else if (sectionIndex == 2) {
			// "More" rows continue after the four "Nearby" rows
			LogicCommon.pushMap(this, 4, Integer.toString(stationID), LogicMap.getNearbySearchKey(rowIndex + 4));
		}
	}
	
	private SectionAdapter getAdapter() {
		su = new SectionUtil(this, 1);

		su.addSection(DM.getL("Station"));
		su.addRow(DM.getL("Map"));
		su.addRow(DM.getL("Timetable"));
		su.addRow(DM.getL("Photo"));

		// The Wiki row is added only when the station has non-empty wiki text, so otherwise
		// section 0 has three rows.
		if (!Util.isEmpty(LogicCommon.getUnoWikiLang(DM.getStation(stationID).uno))) {
			su.addRow(DM.getL("Wiki"));
		}

		su.addSection(DM.getL("Nearby"));
		for(int i = 0; i < 4; i++) {
			su.addRow(LogicMap.getNearbyLangText(i));
		}

		// More rows use category indexes 4 to 13, which is why onItemClick adds 4: the first More
		// row, row 0, maps to key 4.
		if ("gmap".equals("gmap")) {
			su.addSection(DM.getL("More"));
			for(int i = 4; i < 14; i++) {
				su.addRow(LogicMap.getNearbyLangText(i));
			}
		}

		return su.getAdapter();
	}
}
