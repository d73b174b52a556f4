/*
 * Shows one route, the entry at LogicCommon.routeIndex in LogicCommon.routeList, as a list built
 * by RouteAdapter, and handles clicks from both the toolbar share button and the adapter's rows,
 * which get this fragment as their listener. Prev and next change the shared index and replace
 * this screen with a fresh instance. Line segments expand or collapse by writing a count string on
 * their UIDetail and notifying the adapter. getAdapter sets every count to "0" when the screen is
 * built, the same state the close button sets, so each route starts collapsed.
 */
package com.jalvovia.metromandj.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvovia.common.Util;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.UIDetail;
import com.jalvovia.metromandj.R;
import com.jalvovia.metromandj.adapter.RouteAdapter;
import com.jalvovia.metromandj.base.BaseFragment;
import com.jalvovia.metromandj.logic.LogicCommon;
import com.jalvovia.metromandj.logic.LogicSearch;
import com.jalvovia.metromandj.logic.LogicSetting;

public class SearchRouteFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;

    public static SearchRouteFragment newInstance() {
        Bundle args = new Bundle();
        SearchRouteFragment fragment = new SearchRouteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_route, container, false);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        // The title is the current route's name, and the toolbar button is a Share action that
        // reports to onClick.
        initToolbar(view, true, LogicSearch.getRouteName(), DM.getL("Share"), this);
        initRecyclerView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().sendScreen(this.getClass().getSimpleName());
    }

    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_button) {
            // Share choices: 0 sends the route text as a message and 1 as mail with an empty
            // recipient. Each one first logs a Send event named for this class.
            final CharSequence[] choiceItems = {DM.getL("Message"), DM.getL("Mail")};
            Util.getAlert(getActivity(), DM.getL("Share"))
                    .setSingleChoiceItems(choiceItems, -1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (whichButton == 0) {
                                getMainActivity().sendEvent(SearchRouteFragment.this.getClass().getSimpleName(), "Send", "Message");
                                LogicSetting.sendMessage(getActivity(), LogicSearch.getShareMessage());
                            }
                            else if (whichButton == 1) {
                                getMainActivity().sendEvent(SearchRouteFragment.this.getClass().getSimpleName(), "Send", "Mail");
                                LogicSetting.sendMail(getActivity(), "", LogicSearch.getShareTitle(), LogicSearch.getShareMessage());
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton(DM.getL("Cancel"), null).show();
        }

        // Prev works only above index 0. startWithPop swaps this screen for a new instance rather
        // than stacking one screen per step.
        if (v.getId() == R.id.route_header_layout_prev) {
            if (LogicCommon.routeIndex > 0) {
                LogicCommon.routeIndex -= 1;
                startWithPop(newInstance());
            }
        }
        else if (v.getId() == R.id.route_header_layout_next) {
            // Next stops at the last route; for example, with 3 routes the index can rise to 2 and
            // no higher.
            if (LogicCommon.routeIndex < LogicCommon.routeList.size() - 1) {
                LogicCommon.routeIndex += 1;
                startWithPop(newInstance());
            }
        }
        else if (v.getId() == R.id.route_header_metro) {
            // Opens the metro map with no single station, passing the route's stations and its
            // transfer stations.
            getMainActivity().moveMetroHome(null, LogicSearch.getRouteStationList(), LogicSearch.getRouteTransferList());
        }
        else if (v.getId() == R.id.route_header_map) {
            // Opens the map in mode 2 with every station on this route.
            getMainActivity().moveMapHome(2, LogicSearch.getRouteStationList());
        }
        else if (v.getId() == R.id.route_line_time_open) {
            // The view's tag holds the Integer index of the segment. Opening sets its count to the
            // segment's station total as a decimal string, so 5 stations give "5".
            UIDetail detail = LogicCommon.routeList.get(LogicCommon.routeIndex).detail
                    .get((Integer)v.getTag());
            detail.count = Integer.toString(detail.staList.size());
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
        else if (v.getId() == R.id.route_line_time_close) {
            UIDetail detail = LogicCommon.routeList.get(LogicCommon.routeIndex).detail
                    .get((Integer)v.getTag());
            detail.count = "0";
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
        else if (v.getId() == R.id.route_station_layout_info) {
            // The view's tag holds the station's UNO string, which is resolved to a Station for
            // the info screen.
            String stationUno = (String)v.getTag();
            getMainActivity().moveStationInfo(LogicCommon.getStation(stationUno));
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(getAdapter());
    }

    /**
     * Resets every segment count of the current route to "0" before the adapter is created, so no
     * segment starts expanded.
     */
    private RouteAdapter getAdapter() {
        for (int i = 0; i < LogicCommon.routeList.get(LogicCommon.routeIndex).detail.size(); i++) {
            LogicCommon.routeList.get(LogicCommon.routeIndex).detail.get(i).count = "0";
        }
        return new RouteAdapter(this);
    }

}
