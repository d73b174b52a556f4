/*
 * Shows the departure timetable of one station in one direction, grouped by hour, for weekdays or
 * holidays. The intent supplies type, station and way. getTimeList finds the first Link leaving
 * that station on that way and collects the departure times from its weekday or weekend record
 * range. refreshData splits those times into hour buckets, and getAdapter turns each bucket into a
 * section of minute rows with late-night hours placed last. The menu action opens a dialog that
 * changes `type` and rebuilds the whole list.
 */
package com.jalvovia.metromandj;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.jalvovia.common.Util;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.Link;
import com.jalvovia.list.SectionAdapter;
import com.jalvovia.list.SectionUtil;
import com.jalvovia.logic.LogicCommon;

import java.util.ArrayList;
import java.util.List;

public class TimetableActivity extends Activity {
	private ListView listView;
	
	private List<Integer> hourList;
	private List<List<Integer>> hourMinList;
	private SectionUtil su;
	
	private int stationID;
	private int wayID;
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timetable);
		
		// 0 selects weekday records; any other value selects weekend records.
		type = getIntent().getIntExtra("PK_TYPE", 0);
		stationID = getIntent().getIntExtra("PK_STATION_ID", 0);
		wayID = getIntent().getIntExtra("PK_WAY_ID", 0);

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(getAdapter());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		LogicCommon.setActionBar(this, LogicCommon.getStationLang(stationID));
		LogicCommon.addMenuItem(menu, "Timetable");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == 991) {
			showDialog();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	private List<Integer> getTimeList() {
		List<Integer> result = new ArrayList<Integer>();
		
		Link link = null;
		// The first link matching both station and way is used; any later matches are ignored.
		for (Link obj : DM.linkList) {
			if (obj.fromStationID == stationID && obj.wayID == wayID) {
				link = obj;
				break;
			}
		}
		
		if (type == 0) {
			// A -1 at either end of the range means no records and gives an empty list. The range
			// is inclusive, so start 10 and end 12 give three times.
			if (link.startWeekdayID != -1 && link.endWeekdayID != -1) {
				for (int i = link.startWeekdayID; i <= link.endWeekdayID; i++) {
					result.add(DM.getWeekday(i).depTime);
				}
			}
		} else {
			if (link.startWeekendID != -1 && link.endWeekendID != -1) {
				for (int i = link.startWeekendID; i <= link.endWeekendID; i++) {
					result.add(DM.getWeekend(i).depTime);
				}
			}
		}
		
		return result;
	}
	
	private void refreshData() {
		hourList = new ArrayList<Integer>();
		hourMinList = new ArrayList<List<Integer>>();
		
		List<Integer> timeList = getTimeList();
		for (int time : timeList) {
			// Each time is read as minutes from midnight: 365 gives hour 6, minute 5.
			int hour = time / 60;
			int min = time % 60;
			
			// Hours keep the order they are first seen and minutes keep input order; nothing is
			// sorted here.
			if (hourList.contains(hour)) {
				hourMinList.get(hourList.indexOf(hour)).add(min);
			} else {
				hourList.add(hour);
				hourMinList.add(new ArrayList<Integer>());
				hourMinList.get(hourList.indexOf(hour)).add(min);
			}
		}
	}
	
	private SectionAdapter getAdapter() {
		refreshData();
		
		su = new SectionUtil(this, 1);
		
		// Hours before 2 belong to the previous service day and are listed last
		for (int i = 0; i < hourList.size(); i++) {
			// Two passes print hours 2 and later first and then hours 0 and 1. For example,
			// buckets in the order 0, 5, 6 are shown as 5, 6, 0.
			if (hourList.get(i) >= 2) {
				su.addSection(Integer.toString(hourList.get(i)));
				
				List<String> minRowList = getMinRowList(hourMinList.get(i));
				
				for (String row : minRowList) {
					su.addRow(row);
				}
			}
		}
		
		for (int i = 0; i < hourList.size(); i++) {
			if (hourList.get(i) < 2) {
				su.addSection(Integer.toString(hourList.get(i)));
				
				List<String> minRowList = getMinRowList(hourMinList.get(i));
				
				for (String row : minRowList) {
					su.addRow(row);
				}
			}
		}
		
		return su.getAdapter();
	}
	
	private List<String> getMinRowList(List<Integer> minList) {
		List<String> result = new ArrayList<String>();
		
		List<Integer> tempList = new ArrayList<Integer>();
		for (int i = 0; i < minList.size(); i++) {
			tempList.add(minList.get(i));
			// Rows are cut at every tenth minute, so 23 minutes become rows of 10, 10 and 3, and
			// the leftover is added after the loop.
			if (tempList.size() % 10 == 0) {
				result.add(joinMin(tempList, "  "));
				
				tempList = new ArrayList<Integer>();
			} 
		}
		
		if (tempList.size() > 0) {
			result.add(joinMin(tempList, "  "));
		}
		
		return result;
	}
	
	private void showDialog() {
		// The item index becomes `type` directly: Weekdays is 0 and Holidays is 1.
		final CharSequence[] choiceItems = new CharSequence[] { DM.getL("Weekdays"), DM.getL("Holidays") }; 
		
		Util.getAlert(this, DM.getL("Timetable"))
		.setSingleChoiceItems(choiceItems, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				type = whichButton;
				listView.setAdapter(getAdapter());
				
				dialog.dismiss();
			}
		})
		.setNegativeButton(DM.getL("Cancel"), null)
		.show(); 
	}
	
	/**
	 * Each minute is zero-padded to two digits and joined with the separator: [5, 12] with two
	 * spaces gives "05  12". Null or empty input gives "".
	 */
	public static String joinMin(List<Integer> list, String separator) {
		StringBuffer sb = new StringBuffer();
		
		if (list != null && list.size() > 0) {
			sb.append(String.format("%02d", list.get(0)));
			
			for (int i = 1; i < list.size(); i++) {
				sb.append(separator);
				sb.append(String.format("%02d", list.get(i)));
			}
		}
		
		return sb.toString();
	}
}
