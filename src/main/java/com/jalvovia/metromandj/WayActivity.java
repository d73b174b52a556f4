/*
 * Lists the ways that leave one station, grouped under their lines, and opens a timetable for the
 * way the user taps. The station comes from the launching intent. refreshData builds lineList and
 * the matching lineWayList from DM links and ways. getAdapter turns them into sections and rows.
 * onItemClick maps a tapped position back to a way ID, so the sections and lists must be built in
 * the same order.
 */
package com.jalvovia.metromandj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvovia.engine.DM;
import com.jalvovia.engine.Link;
import com.jalvovia.engine.Way;
import com.jalvovia.list.SectionAdapter;
import com.jalvovia.list.SectionUtil;
import com.jalvovia.logic.LogicCommon;

import java.util.ArrayList;
import java.util.List;

public class WayActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Set to 0 when the intent has no "PK_STATION_ID" extra.
	 */
	private int stationID;
	private ListView listView;
	
	private SectionUtil su;
	private List<Integer> lineList;
	/**
	 * Matches lineList by index: entry i holds the IDs of ways on lineList.get(i) that start at
	 * this station, in DM.wayList order.
	 */
	private List<List<Integer>> lineWayList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_way);
		
		Intent intent = getIntent();
		this.stationID = intent.getIntExtra("PK_STATION_ID", 0);
		
		listView = (ListView) findViewById(R.id.listView);
		
		refreshData();
		
		listView.setOnItemClickListener(this);
		listView.setAdapter(getAdapter());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		LogicCommon.setActionBar(this, LogicCommon.getStationLang(this.stationID));
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		// The section and row index lineWayList directly, because getAdapter added one section per
		// line and one row per way in list order.
		int sectionIndex = su.getSectionIndex(position);
		int rowIndex = su.getRowIndex(position);
		int wayID = lineWayList.get(sectionIndex).get(rowIndex);
		LogicCommon.pushTimetable(this, 0, stationID, wayID);
	}
	
	private void refreshData(){
		lineList = new ArrayList<Integer>();
		lineWayList = new ArrayList<List<Integer>>();
		
		List<Integer> lineIDList = new ArrayList<Integer>();
		List<Integer> wayIDList = new ArrayList<Integer>();
		
		// Collects every way with a link leaving this station, plus each distinct line of those
		// ways.
		for(Link link : DM.linkList){
			if(link.fromStationID == stationID){
				wayIDList.add(link.wayID);
				Way tempWay = DM.getWay(link.wayID);
				if(!lineIDList.contains(tempWay.lineID)){
					lineIDList.add(tempWay.lineID);
				}
			}
		}
		
		// Sections follow LogicCommon.lineList order, so a line absent from it is never shown.
		for(Integer lineNum : LogicCommon.lineList){
			if(lineIDList.contains(lineNum)){
				List<Integer> tempWayIDList = new ArrayList<Integer>();
				for(Way way: DM.wayList){
					if(way.lineID == lineNum && wayIDList.contains(way.id)){
						tempWayIDList.add(way.id);
					}
				}
				
				lineList.add(lineNum);
				lineWayList.add(tempWayIDList);
			}
		}
	}
	
	private SectionAdapter getAdapter(){
		// Rebuilds the lists first so the sections match what onItemClick reads.
		refreshData();
		su = new SectionUtil(this, 1);
		for(int i = 0; i < lineList.size(); i++){
			su.addSection(LogicCommon.getLineLang(lineList.get(i)));
			for(int j = 0; j < lineWayList.get(i).size(); j++){
				su.addRow(LogicCommon.getWayLang(lineWayList.get(i).get(j)));
			}
		}
		
		return su.getAdapter();
	}

}
