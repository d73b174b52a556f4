/*
 * Shows one search result route as an expandable list of segments and lets the user page between
 * results, open the route map or a station, and share the route as text. All state is shared
 * through LogicCommon: routeList holds the results, and routeIndex picks which one the title, the
 * adapter and the share text use. Each time a route is shown, getAdapter collapses its segments by
 * setting their count to "0". The open and close rows change count on the shared UIDetail and then
 * tell the adapter to redraw. The share dialog builds its text from the same shared route.
 */
package com.jalvovia.metromandj;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.jalvovia.common.Util;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.UIDetail;
import com.jalvovia.engine.UIRoute;
import com.jalvovia.list.RouteAdapter;
import com.jalvovia.logic.LogicCommon;
import com.jalvovia.logic.LogicSearch;
import com.jalvovia.logic.LogicSetting;

import java.util.ArrayList;
import java.util.List;

public class RouteActivity extends Activity implements View.OnClickListener {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);

        // ListView
        listView = (ListView)findViewById(R.id.listView);
        // The list is built from whichever route LogicCommon.routeIndex points at when the
        // activity opens.
        listView.setAdapter(getAdapter());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // routeIndex is zero-based, so index 0 is shown as route 1 in the formatted title.
        LogicCommon.setActionBar(this, String.format(DM.getL("Route"), LogicCommon.routeIndex + 1));
        LogicCommon.addMenuItem(menu, "Share");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // back
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == 991) {
            showDialog();
        }

        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rhLeft) {
            // Stepping the shared index also moves any other screen that reads
            // LogicCommon.routeIndex; the title and the list are then rebuilt for the new route.
            LogicCommon.routeIndex--;
            LogicCommon.setActionBar(this, String.format(DM.getL("Route"), LogicCommon.routeIndex + 1));
            // A new adapter is set rather than notifying the old one, because getAdapter must
            // first reset the new route's segment counts.
            listView.setAdapter(getAdapter());
        } else if (v.getId() == R.id.rhRight) {
            LogicCommon.routeIndex++;
            LogicCommon.setActionBar(this, String.format(DM.getL("Route"), LogicCommon.routeIndex + 1));
            listView.setAdapter(getAdapter());
        } else if (v.getId() == R.id.rhMap) {
            // The stations passed to the map come from LogicSearch, which reads the same shared
            // route selection.
            LogicCommon.pushMap(this, 2, LogicSearch.getRouteMapStations(), "");
        } else if (v.getId() == R.id.rlOpen) {
            // The row's tag must be an Integer holding the segment's index in the current route's
            // detail list; the cast unboxes it.
            UIDetail detail = LogicCommon.routeList.get(LogicCommon.routeIndex).detail.get((int)v.getTag());
            // Expanding sets count to the number of stations in the segment as a string, for
            // example "5" for five stations; notifying the adapter then redraws from the changed
            // model.
            detail.count = Integer.toString(detail.staList.size());
            ((RouteAdapter)listView.getAdapter()).notifyDataSetChanged();
        } else if (v.getId() == R.id.rlClose) {
            UIDetail detail = LogicCommon.routeList.get(LogicCommon.routeIndex).detail.get((int)v.getTag());
            // Collapsing puts count back to "0", the same value getAdapter gives every segment.
            detail.count = "0";
            ((RouteAdapter)listView.getAdapter()).notifyDataSetChanged();
        } else if (v.getId() == R.id.rsLayout3) {
            // This row's tag holds a station uno, which is resolved to a station id before the
            // info screen opens.
            String stationUno = v.getTag().toString();
            LogicCommon.pushStationInfo(this, LogicCommon.getStation(stationUno).id);
        }
    }

    private RouteAdapter getAdapter() {
        // Every segment of the current route is collapsed, so a route shown again after paging
        // starts closed.
        for (int i = 0 ; i < LogicCommon.routeList.get(LogicCommon.routeIndex).detail.size() ; i++) {
            LogicCommon.routeList.get(LogicCommon.routeIndex).detail.get(i).count = "0";
        }

        return new RouteAdapter(this);
    }

    private void showDialog() {
        // Dialog
        CharSequence[] items = {DM.getL("Message"), DM.getL("Mail")};

        // Passing -1 leaves no item preselected, so the first tap on an item triggers the share at
        // once.
        Util.getAlert(this, DM.getL("Share"))
        .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            // Item OnClick
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (whichButton == 0) {
                    LogicSetting.sendMessage(RouteActivity.this, getShareMessage());
                } else if (whichButton == 1) {
                    // The mail has no recipient; the subject is built from the search's departure
                    // and arrival.
                    LogicSetting.sendMail(RouteActivity.this, "", getShareTitle(), getShareMessage());
                }

                // The dialog is closed after any item tap, including an index that matches neither
                // branch.
                dialog.dismiss();
            }
        })
        .setNegativeButton(DM.getL("Cancel"), null).show();
    }

    private String getShareTitle() {
        // The subject is a bracketed prefix followed by the departure and arrival text from
        // LogicSearch.
        return String.format("[MetroMan]%s", LogicSearch.getSearchDepArr());
    }

    private String getShareMessage() {
        // One entry per line; the entries are joined with newlines at the end.
        List<String> result = new ArrayList<String>();
        result.add("MetroMan");

        // route date
        UIRoute route = LogicCommon.routeList.get(LogicCommon.routeIndex);
        // depDT is parsed as a year-month-day-hour-minute value and formatted with the localized
        // pattern stored under DateYMD.
        result.add(Util.date2string(com.jalvovia.engine.Util.ymdhm2date(route.depDT), DM.getL("DateYMD")));

        // route
        for (int i = 0 ; i < route.detail.size() ; i++) {
            UIDetail detail = route.detail.get(i);
            // Each segment adds three lines: for example "■A", "↓ 08:00--08:15", then "↓
            // Line(way)", or just "↓ Line" when no direction name resolves.
            result.add(String.format("■%s", LogicCommon.getUnoLang(detail.depSta)));
            result.add(String.format("↓ %s--%s", LogicSearch.convertTime(detail.depDT), LogicSearch.convertTime(detail.arvDT)));
            if (Util.isEmpty(LogicCommon.getUnoLang(detail.way))) {
                result.add(String.format("↓ %s", LogicCommon.getUnoLang(detail.line)));
            } else {
                result.add(String.format("↓ %s(%s)", LogicCommon.getUnoLang(detail.line), LogicCommon.getUnoLang(detail.way)));
            }
        }
        // The last station line comes from the search's arrival station, not from the last segment
        // of the route.
        result.add(String.format("■%s", LogicCommon.getUnoLang(LogicCommon.searchArr.uno)));

        // A separator line divides the route lines from the cost text that follows.
        result.add("---");

        // other costs
        result.add(LogicSearch.getRouteOtherCost());

        return Util.joinStr(result, "\n");
    }
}
