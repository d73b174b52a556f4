/*
 * ListView adapter of search results: one row per route with its number, time, time cost, other
 * costs and stations. The texts come from LogicSearch, which reads LogicCommon.routeList, so the
 * list given here must be the one stored there.
 */
package com.jalvovia.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovia.engine.UIRoute;
import com.jalvovia.logic.LogicSearch;
import com.jalvovia.metromandj.R;

import java.util.List;

public class ResultAdapter extends BaseAdapter {
	private Context context;
	private List<UIRoute> routeList;

	public ResultAdapter(Context context, List<UIRoute> routeList) {
		this.context = context;
		this.routeList = routeList;
	}

	@Override
	public int getCount() {
		return routeList.size();
	}

	@Override
	public Object getItem(int position) {
		return routeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_result_row, parent, false);
		}
		((TextView) view.findViewById(R.id.rrNumber)).setText(routeList.get(position).index);
		((TextView) view.findViewById(R.id.rrTime)).setText(LogicSearch.getResultTime(position));
		((TextView) view.findViewById(R.id.rrTimeCost)).setText(LogicSearch.getResultTimeCost(position));
		((TextView) view.findViewById(R.id.rrOtherCost)).setText(LogicSearch.getResultOtherCost(position));
		((TextView) view.findViewById(R.id.rrStation)).setText(LogicSearch.getResultStationInfo(position));
		return view;
	}
}
