/*
 * Lists metro stations grouped by line and filters them live by the typed text; tapping a station
 * either opens its info screen or chooses it as the search departure or arrival, depending on
 * `type`. onCreateView wires the text box and list, and then refreshData and refreshListView run
 * as a pair. refreshData fills the parallel lineList/lineStationList, and refreshListView builds
 * `su` and its adapter from them. Each keystroke reruns both, so `su` and the lists always
 * describe the same rows. onItemClick relies on that to turn a list position back into a station
 * ID.
 */
package com.jalvovia.metromandj;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvovia.common.Util;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.SrcUNO;
import com.jalvovia.engine.Station;
import com.jalvovia.list.SectionUtil;
import com.jalvovia.logic.LogicCommon;

import java.util.ArrayList;
import java.util.List;

public class StationFragment extends Fragment implements AdapterView.OnItemClickListener {
	private EditText editText;
	private ListView listView;

	/**
	 * Parallel lists: index i holds a line ID in lineList and that line's station IDs in
	 * lineStationList. With no filter they are the very lists held in LogicCommon, so they must
	 * only be read here.
	 */
	private List<Integer> lineList;
	private List<List<Integer>> lineStationList;
	/**
	 * Rebuilt on every refresh. Its sections follow lineList order and its rows follow each inner
	 * station list, which is what lets onItemClick index lineStationList with its section and row.
	 */
	private SectionUtil su;
	
	/**
	 * Read in onItemClick and onPause: 0 opens station info and keeps the query on pause, 1 sets
	 * the departure, 2 sets the arrival; any other value makes a tap only hide the keyboard.
	 */
	public int type;
	public String searchText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_station, container, false);
		editText = (EditText) rootView.findViewById(R.id.editText);
		listView = (ListView) rootView.findViewById(R.id.listView);

		editText.setHint(DM.getL("MsgEnterStation"));
		// The text is set before the watcher is attached, so it fires no refresh; the explicit
		// refresh below applies this initial text as the filter.
		editText.setText(searchText);
		editText.addTextChangedListener(getTextWatcher());

		listView.setOnScrollListener(getScrollListener());
		listView.setOnItemClickListener(this);

		refreshData();
		refreshListView();
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Both branches do the same thing: the menu is cleared and the title set only when the
		// drawer is closed or the host is StationActivity; otherwise the menu is left as it is.
		if(LogicCommon.isDrawerClose(getActivity())){
			menu.clear();
			
			LogicCommon.setActionBar(getActivity(), DM.getL("Station"));
		} else if (getActivity() instanceof StationActivity) {
			menu.clear();
			
			LogicCommon.setActionBar(getActivity(), DM.getL("Station"));
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		
	}
	
	@Override
	public void onPause(){
		super.onPause();

		hideKeyboard();
		
		// Only browse mode writes the trimmed query back to the shared LogicCommon.stationText.
		if (type == 0) {
			LogicCommon.stationText = editText.getText().toString().trim();
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		hideKeyboard();
		
		// The flat list position is split by `su` into section and row. These match
		// lineStationList indices only because refreshListView added the sections and rows in the
		// same order.
		int sectionIndex = su.getSectionIndex(position);
		int rowIndex = su.getRowIndex(position);
		int stationID = lineStationList.get(sectionIndex).get(rowIndex);
		
		if (type == 0) {
			LogicCommon.pushStationInfo(getActivity(), stationID);
		} else if (type == 1) {
			LogicCommon.searchDep = LogicCommon.getStationUNO(stationID);
			
			getActivity().finish();
		} else if (type == 2) {
			LogicCommon.searchArr = LogicCommon.getStationUNO(stationID);
			
			getActivity().finish();
		}
	}

	private void refreshData(){
		// Matching is a case-insensitive substring test: the query is trimmed and lowercased, and
		// each candidate string is lowercased before contains().
		String text = editText.getText().toString().trim().toLowerCase();
		
		// An empty or blank query shows every line and station unfiltered.
		if (Util.isEmpty(text)) {
			lineList = LogicCommon.lineList;
			lineStationList = LogicCommon.lineStationList;
		} else {
			lineList = new ArrayList<Integer>();
			lineStationList = new ArrayList<List<Integer>>();
			
			for(int i = 0; i < LogicCommon.lineList.size(); i++){
				String mainLang;
				String subLang;
				String searchLang;
				SrcUNO uno;
				List<Integer> newStationList = new ArrayList<Integer>();
				List<Integer> tempStationList = LogicCommon.lineStationList.get(i);
				
				for(int stationID : tempStationList) {
					Station station = DM.getStation(stationID);
					
					uno = LogicCommon.getSrcUNO(station.uno);
					mainLang = LogicCommon.getMainLang(uno.english, uno.simplified, uno.traditional, uno.japanese, uno.korean, uno.russian, uno.french, uno.spanish, uno.german, uno.portuguese, uno.italian);
					subLang = LogicCommon.getSubLang(uno.english, uno.simplified, uno.traditional, uno.japanese, uno.korean, uno.russian, uno.french, uno.spanish, uno.german, uno.portuguese, uno.italian);
					
					// Chinese UI also matches pinyin and its abbreviation
					if (LogicCommon.gLang.equals("cn")) {
						searchLang = String.format("%s|%s|%s|%s|%s", mainLang, subLang, uno.english, uno.pinyin, uno.py);
					} else {
						searchLang = String.format("%s|%s|%s", mainLang, subLang, uno.english);
					}
					
					// For example, the query "ueno" keeps any station whose main, sub or English
					// name contains it, in any letter case.
					if(searchLang.toLowerCase().contains(text)) {
						newStationList.add(stationID);
					}
				}
				
				// Lines with no matching station are dropped, so no empty section headers appear
				// and the two lists stay the same length.
				if (newStationList.size() > 0) {
					lineList.add(LogicCommon.lineList.get(i));
					lineStationList.add(newStationList);
				}
			}
		}
	}
	
	private void refreshListView() {
		// Each row added below carries two texts, the station name in the main and in the sub
		// language.
		su = new SectionUtil(getActivity(), 2);

		for(int i = 0; i < lineList.size(); i++) {
			su.addSection(LogicCommon.getLineLang(lineList.get(i)));

			for(int j = 0; j < lineStationList.get(i).size(); j++) {
				su.addRow(LogicCommon.getStationLang(lineStationList.get(i).get(j)), LogicCommon.getStationSubLang(lineStationList.get(i).get(j)));
			}
		}
		
		// Installing a new adapter on each keystroke also returns the list to its top.
		listView.setAdapter(su.getAdapter());
	}
	
	private void hideKeyboard(){
		// Without a focused view there is no window token to use, so nothing is done.
		if (getActivity().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}		
	}
	
	private TextWatcher getTextWatcher() {
		return new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			// Runs on every character change, rebuilding both data and adapter.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				refreshData();
				refreshListView();
			}
			
			public void afterTextChanged(Editable s) {}
		};
	}
	
	private AbsListView.OnScrollListener getScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					// Only a finger drag hides the keyboard; flings and idle states are ignored.
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						hideKeyboard();
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		};
	}
}
