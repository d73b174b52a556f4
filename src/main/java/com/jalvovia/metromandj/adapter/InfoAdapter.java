/*
 * Builds the station detail list from a station id. The constructor groups the ways leaving the
 * station by line. getRowCount and getRowType then map each position onto a fixed row order:
 * header, timetable section, each line followed by its ways, nearby section, four nearby rows and
 * footer. onBindViewHolder and onItemClick repeat the same position arithmetic, so the three must
 * be kept in step.
 */
package com.jalvovia.metromandj.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.Link;
import com.jalvovia.engine.SrcUNO;
import com.jalvovia.engine.Station;
import com.jalvovia.engine.Way;
import com.jalvovia.metromandj.R;
import com.jalvovia.metromandj.fragment.StationInfoFragment;
import com.jalvovia.metromandj.fragment.StationTimetableFragment;
import com.jalvovia.metromandj.logic.LogicCommon;
import com.jalvovia.metromandj.logic.LogicMap;
import com.jalvovia.metromandj.logic.LogicSearch;
import com.jalvovia.metromandj.logic.LogicStation;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        RecyclerItemClickListener.OnItemClickListener {

    /**
     * Row view types returned by getRowType and handled by onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_SECTION = 2;
    private static final int TYPE_LINE = 3;
    private static final int TYPE_WAY = 4;
    private static final int TYPE_NEARBY = 5;
    private static final int TYPE_FOOTER = 6;

    private StationInfoFragment mFragment;
    private Integer mStationId;
    /**
     * Line ids that have at least one way leaving this station, in LogicCommon.lineList order.
     */
    private List<Integer> mLineList;
    /**
     * Parallel to mLineList: entry i holds the way ids shown under line i.
     */
    private List<List<Integer>> mWayList;

    public InfoAdapter(StationInfoFragment fragment, Integer stationId) {
        mFragment = fragment;
        mStationId = stationId;

        // Must run before any count or type query, because those walk mLineList and mWayList.
        initLineWayData();
    }

    @Override
    public int getItemCount() {
        return getRowCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getRowType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type that getRowType does not produce; that method yields -1
        // only when the middle rows are out of step with getRowCount.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_info_header, parent, false);
            holder = new HeaderVH(view);
        }
        else if (viewType == TYPE_SECTION) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_info_section, parent, false);
            holder = new SectionVH(view);
        }
        else if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_info_line, parent, false);
            holder = new LineVH(view);
        }
        else if (viewType == TYPE_WAY) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_info_way, parent, false);
            holder = new WayVH(view);
        }
        else if (viewType == TYPE_NEARBY) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_info_nearby, parent, false);
            holder = new NearbyVH(view);
        }
        else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_info_footer, parent, false);
            holder = new FooterVH(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeaderVH vh = (HeaderVH) holder;
            vh.initView();
        }
        else if (position == this.getItemCount() - 1) {
            FooterVH vh = (FooterVH) holder;
            vh.initView();
        }
        else if (position >= this.getItemCount() - 6) {
            // For example, with 14 rows, position 8 gives index 0 (the section) and positions 9 to
            // 12 give nearby indexes 0 to 3.
            int index = position - (this.getItemCount() - 6);
            if (index == 0) {
                SectionVH vh = (SectionVH) holder;
                vh.initView(1);
            } else {
                NearbyVH vh = (NearbyVH) holder;
                vh.initView(index - 1);
            }
        }
        else {
            // Middle rows are counted after the header, so index 0 is the timetable section.
            int index = position - 1;
            if (index == 0) {
                SectionVH vh = (SectionVH) holder;
                vh.initView(0);
            } else {
                int curIndex = 0;
                for (int i = 0; i < mLineList.size(); i++) {
                    curIndex++;
                    if (curIndex == index) {
                        LineVH vh = (LineVH) holder;
                        vh.initView(mLineList.get(i));
                    } else {
                        for (int j = 0; j < mWayList.get(i).size(); j++) {
                            curIndex++;
                            if (curIndex == index) {
                                WayVH vh = (WayVH) holder;
                                vh.initView(mWayList.get(i).get(j));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The header and footer rows have no click action; the header's buttons handle their own
        // clicks.
        if (position == 0 || position == getItemCount() - 1) {

        }
        else if (position >= getItemCount() - 6) {
            int index = position - (this.getItemCount() - 6);
            if (index == 0) {

            } else {
                List<Station> mapStationList = new ArrayList<>();
                mapStationList.add(DM.getStation(mStationId));
                // Nearby rows 1 to 4 pass 10 to 13 to moveMapHome, together with a list holding
                // only this station.
                mFragment.getMainActivity().moveMapHome(index + 10 - 1, mapStationList);
            }
        }
        else {
            int index = position - 1;
            if (index == 0) {

            }
            else {
                int curIndex = 0;
                for (int i = 0; i < mLineList.size(); i++) {
                    curIndex++;
                    if (curIndex == index) {

                    } else {
                        for (int j = 0; j < mWayList.get(i).size(); j++) {
                            curIndex++;
                            if (curIndex == index) {
                                // Only way rows react in the middle block; they open the weekday
                                // timetable for this station and way.
                                mFragment.start(StationTimetableFragment.newInstance(StationTimetableFragment.TYPE_WEEKDAY, mStationId, mWayList.get(i).get(j)));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects the ways on links leaving the station, then keeps only lines listed in
     * LogicCommon.lineList, which also sets the order of the line rows. A way appears under its
     * line at most once for each time it occurs in DM.wayList. A station with no outgoing links
     * gets empty lists, leaving only the six fixed rows plus the timetable section.
     */
    private void initLineWayData() {
        mLineList = new ArrayList<>();
        mWayList = new ArrayList<>();

        List<Integer> lineIDList = new ArrayList<>();
        List<Integer> wayIDList = new ArrayList<>();
        for (Link link : DM.linkList) {
            if (link.fromStationID == mStationId) {
                wayIDList.add(link.wayID);
                Way tempWay = DM.getWay(link.wayID);
                if (!lineIDList.contains(tempWay.lineID)) {
                    lineIDList.add(tempWay.lineID);
                }
            }
        }

        // Lines found from the links but absent from LogicCommon.lineList get no rows.
        for (Integer lineNum : LogicCommon.lineList) {
            if (lineIDList.contains(lineNum)) {
                List<Integer> tempWayIDList = new ArrayList<>();
                for (Way way : DM.wayList) {
                    if (way.lineID == lineNum && wayIDList.contains(way.id)) {
                        tempWayIDList.add(way.id);
                    }
                }
                mLineList.add(lineNum);
                mWayList.add(tempWayIDList);
            }
        }
    }

    /**
     * Counts the header and timetable section rows, the line and way rows, then the nearby
     * section, four nearby rows and the footer. For two lines of two ways each, 2 + 2 + 4 + 6 =
     * 14.
     */
    private int getRowCount() {
        int result = 0;

        result++;
        result++; // section

        result += mLineList.size();

        for (int i = 0; i < mWayList.size(); i++) {
            result += mWayList.get(i).size();
        }

        result++;
        result += 4;
        result++;

        return result;
    }

    /**
     * Uses the same position split as onBindViewHolder; any change to the row order must be made
     * in both places and in onItemClick.
     */
    private int getRowType(int position) {
        int result = -1;
        if (position == 0) {
            result = TYPE_HEADER;
        }
        else if (position == getItemCount() - 1) {
            result = TYPE_FOOTER;
        }
        else if (position >= this.getItemCount() - 6) {
            int index = position - (this.getItemCount() - 6);
            if (index == 0) {
                result = TYPE_SECTION;
            } else {
                result = TYPE_NEARBY;
            }
        }
        else {
            int index = position - 1;
            if (index == 0) {
                result = TYPE_SECTION;
            } else {
                int curIndex = 0;
                for (int i = 0; i < mLineList.size(); i++) {
                    curIndex++;
                    if (curIndex == index) {
                        result = TYPE_LINE;
                    } else {
                        for (int j = 0; j < mWayList.get(i).size(); j++) {
                            curIndex++;
                            if (curIndex == index) {
                                result = TYPE_WAY;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    private class HeaderVH extends RecyclerView.ViewHolder {

        private TextView mMainText;
        private TextView mSubText;
        private Button mFromButton;
        private Button mToButton;
        private Button mMetroButton;
        private Button mMapButton;

        private HeaderVH(View view) {
            super(view);
            mMainText = view.findViewById(R.id.info_header_main);
            mSubText = view.findViewById(R.id.info_header_sub);
            mFromButton = view.findViewById(R.id.info_header_from);
            mToButton = view.findViewById(R.id.info_header_to);
            mMetroButton = view.findViewById(R.id.info_header_metro);
            mMapButton = view.findViewById(R.id.info_header_map);
        }

        /**
         * The four buttons report to the fragment, which tells them apart by the view it receives.
         */
        private void initView() {
            Station station = DM.getStation(mStationId);
            mMainText.setText(LogicCommon.getUnoLang(station.uno));
            mSubText.setText(LogicCommon.getUnoSubLang(station.uno));
            mFromButton.setText(DM.getL("From"));
            mFromButton.setOnClickListener(mFragment);
            mToButton.setText(DM.getL("To"));
            mToButton.setOnClickListener(mFragment);
            mMetroButton.setText(DM.getL("RouteMap"));
            mMetroButton.setOnClickListener(mFragment);
            mMapButton.setText(DM.getL("Map"));
            mMapButton.setOnClickListener(mFragment);
        }
    }

    private class SectionVH extends RecyclerView.ViewHolder {

        private TextView mText;

        private SectionVH(View view) {
            super(view);
            mText = view.findViewById(R.id.info_section);
        }

        /**
         * Index 0 is the timetable section under the header; index 1 is the nearby section above
         * the nearby rows.
         */
        private void initView(int index) {
            if (index == 0) {
                mText.setText(DM.getL("Timetable"));
            } else if (index == 1) {
                mText.setText(DM.getL("Nearby"));
            }
        }
    }

    private class LineVH extends RecyclerView.ViewHolder {

        private TextView mColorText;
        private TextView mLineText;

        private LineVH(View view) {
            super(view);
            mColorText = view.findViewById(R.id.info_line_color);
            mLineText = view.findViewById(R.id.info_line);
        }

        /**
         * The colour strip comes from the line's UNO via LogicSearch; the label comes from the
         * line id.
         */
        private void initView(int lineId) {
            SrcUNO lineUno = LogicCommon.getLineUNO(lineId);

            mColorText.setBackgroundColor(LogicSearch.getLineColor(lineUno.uno));
            mLineText.setText(LogicCommon.getLineLang(lineId));
        }
    }

    private class WayVH extends RecyclerView.ViewHolder {

        private TextView mWayText;
        private TextView mTimetableText;

        private WayVH(View view) {
            super(view);
            mWayText = view.findViewById(R.id.info_way);
            mTimetableText = view.findViewById(R.id.info_way_timetable);
        }

        private void initView(int wayId) {
            mWayText.setText(LogicCommon.getWayLang(wayId));
            // Shows the time text that LogicStation.getWorkTime gives for this station on this
            // way.
            mTimetableText.setText(LogicStation.getWorkTime(mStationId, wayId));
        }
    }

    private class NearbyVH extends RecyclerView.ViewHolder {

        private TextView mText;

        private NearbyVH(View view) {
            super(view);
            mText = view.findViewById(R.id.info_nearby);
        }

        /**
         * Index runs from 0 to 3 and is passed to LogicMap.getNearbyLangText.
         */
        private void initView(int index) {
            mText.setText(LogicMap.getNearbyLangText(index));
        }
    }

    private class FooterVH extends RecyclerView.ViewHolder {
        private FooterVH(View view) {
            super(view);

            // The banner is loaded once, when the holder is created, not on each bind.
            LogicCommon.loadAdBanner(mFragment.getActivity(), view, AdSize.BANNER);
        }

        private void initView() {

        }
    }
}
