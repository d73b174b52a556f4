/*
 * Lists search results: the header shows the stations and the search time from LogicSearch, and a
 * segmented control picks the time or transfer option. Each option change reruns the search
 * through getAdapter, which stores the routes in LogicCommon.routeList. Tapping a row records its
 * index in LogicCommon.routeIndex and opens the route detail through LogicCommon.pushRoute.
 */
package com.jalvovia.metromandj;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvovia.engine.DM;
import com.jalvovia.list.ResultAdapter;
import com.jalvovia.logic.LogicCommon;
import com.jalvovia.logic.LogicSearch;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ResultActivity extends Activity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	private TextView lblStation;
	private TextView lblTime;
	private SegmentedGroup segmented;
	private RadioButton btnOptionTime;
	private RadioButton btnOptionTransfer;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_result);
		
		// find view
		lblStation = (TextView) this.findViewById(R.id.lblStation);
		lblTime = (TextView) this.findViewById(R.id.lblTime);
		segmented = (SegmentedGroup) this.findViewById(R.id.segmented);
		btnOptionTime = (RadioButton) this.findViewById(R.id.btnOptionTime);
		btnOptionTransfer = (RadioButton) this.findViewById(R.id.btnOptionTransfer);
		listView = (ListView) this.findViewById(R.id.listView);

		// Dep/Arr Station
		lblStation.setText(LogicSearch.getSearchDepArr());
		
		// Search Time
		lblTime.setText(LogicSearch.getSearchDTStr(false));
		
		// segmentedcontrol
		segmented.check(R.id.btnOptionTime);
		// The listener is attached after the initial check, so that check does not trigger a
		// search. The only initial search is the setAdapter call at the end of onCreate.
		segmented.setOnCheckedChangeListener(this);
		btnOptionTime.setText(DM.getL("SearchOptionTime"));
		btnOptionTransfer.setText(DM.getL("SearchOptionTransfer"));

		// listview event
		listView.setOnItemClickListener(this);
		
		// listview data
		listView.setAdapter(getAdapter());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		LogicCommon.setActionBar(this, DM.getL("Result"));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The home button closes this screen.
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any option change reruns the whole search and replaces the adapter.
		listView.setAdapter(getAdapter());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes LogicCommon.routeList, the same list the adapter shows.
		LogicCommon.routeIndex = position;
		LogicCommon.pushRoute(this);
	}

	// ========== Data ==========
	private ResultAdapter getAdapter() {
		// searchOption must be set before getRouteList, because getSID reads it when choosing the
		// version code. The time button gives 0 and the transfer button gives 1.
		LogicCommon.searchOption = (segmented.getCheckedRadioButtonId() == R.id.btnOptionTime) ? 0 : 1;
		LogicCommon.routeList = LogicSearch.getRouteList();
		return new ResultAdapter(this, LogicCommon.routeList);
	}

}
