/*
 * ListView adapter of the route LogicCommon.routeIndex picks. Rows, in order: a header (previous,
 * next, map, route time and costs); per detail a station row (its departure station), a ride row
 * (times, line and way, stops and fare, open or close of its stops when it has any) and, when its
 * count is not "0", one row per stop; last a station row for the arrival. Every click goes to the
 * RouteActivity: rhLeft, rhRight, rhMap; rlOpen and rlClose tagged with the detail index
 * (Integer); rsLayout3 tagged with the station uno (String).
 */
package com.jalvovia.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovia.common.Util;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.UIDetail;
import com.jalvovia.engine.UIRoute;
import com.jalvovia.logic.LogicCommon;
import com.jalvovia.logic.LogicSearch;
import com.jalvovia.metromandj.R;
import com.jalvovia.metromandj.RouteActivity;

import java.util.ArrayList;
import java.util.List;

public class RouteAdapter extends BaseAdapter {
	// row types
	public static final int TYPE_HEADER = 0, TYPE_STATION = 1, TYPE_LINE = 2, TYPE_STOP = 3;
	private static final int[] LAYOUTS = { R.layout.list_route_row_header, R.layout.list_route_row_station,
			R.layout.list_route_row_line, R.layout.list_route_row_stop };

	private RouteActivity activity;
	private UIRoute route;
	// per row: {type, detail index, stop index}
	private List<int[]> rows;

	public RouteAdapter(RouteActivity activity) {
		this.activity = activity;
		this.route = LogicCommon.routeList.get(LogicCommon.routeIndex);
		notifyDataSetChanged();
	}

	// The rows are rebuilt here, because opening or closing a detail changes its count.
	@Override
	public void notifyDataSetChanged() {
		rows = new ArrayList<int[]>();
		rows.add(new int[] { TYPE_HEADER, 0, 0 });
		for (int i = 0; i < route.detail.size(); i++) {
			rows.add(new int[] { TYPE_STATION, i, 0 });
			rows.add(new int[] { TYPE_LINE, i, 0 });
			for (int j = 0; j < Integer.parseInt(route.detail.get(i).count); j++) {
				rows.add(new int[] { TYPE_STOP, i, j });
			}
		}
		rows.add(new int[] { TYPE_STATION, route.detail.size(), 0 });
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return LAYOUTS.length;
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position)[0];
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int[] row = rows.get(position);
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(LAYOUTS[row[0]], parent, false);
		}
		if (row[0] == TYPE_HEADER) {
			show(view, R.id.rhLeft, LogicCommon.routeIndex > 0, null);
			show(view, R.id.rhRight, LogicCommon.routeIndex < LogicCommon.routeList.size() - 1, null);
			show(view, R.id.rhMap, true, null);
			((TextView) view.findViewById(R.id.rhMap)).setText(DM.getL("Map"));
			((TextView) view.findViewById(R.id.rhTime)).setText(LogicSearch.getRouteTime() + "  " + LogicSearch.getRouteTimeCost());
			((TextView) view.findViewById(R.id.rhCost)).setText(LogicSearch.getRouteOtherCost());
		} else if (row[0] == TYPE_STATION) {
			// the arrival row follows the last detail
			String uno = row[1] < route.detail.size() ? route.detail.get(row[1]).depSta : route.detail.get(row[1] - 1).arvSta;
			show(view, R.id.rsLayout3, true, uno);
			((TextView) view.findViewById(R.id.rsName)).setText(LogicCommon.getUnoLang(uno));
		} else if (row[0] == TYPE_LINE) {
			UIDetail detail = route.detail.get(row[1]);
			boolean hasStops = detail.staList.size() > 0;
			String way = LogicCommon.getUnoLang(detail.way);
			show(view, R.id.rlOpen, hasStops && detail.count.equals("0"), row[1]);
			show(view, R.id.rlClose, hasStops && !detail.count.equals("0"), row[1]);
			((TextView) view.findViewById(R.id.rlTime)).setText(LogicSearch.convertTime(detail.depDT) + "\u2192" + LogicSearch.convertTime(detail.arvDT));
			((TextView) view.findViewById(R.id.rlLine)).setText(LogicCommon.getUnoLang(detail.line) + (Util.isEmpty(way) ? "" : "(" + way + ")"));
			((TextView) view.findViewById(R.id.rlInfo)).setText((hasStops ? String.format(DM.getL("A_RouteStop"), detail.staList.size() + 1) + "  " : "")
					+ (detail.fare.equals("0") ? "" : String.format(DM.getL("A_RouteFare"), DM.city.currency, detail.fare)));
		} else {
			UIDetail detail = route.detail.get(row[1]);
			((TextView) view.findViewById(R.id.rpTime)).setText(LogicSearch.convertTime(detail.timeList.get(row[2])));
			((TextView) view.findViewById(R.id.rpName)).setText(LogicCommon.getUnoLang(detail.staList.get(row[2])));
		}
		return view;
	}

	private void show(View row, int id, boolean visible, Object tag) {
		View view = row.findViewById(id);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		view.setTag(tag);
		view.setOnClickListener(activity);
	}
}
