/*
 * Shows the departure timetable of one station in one direction, for weekdays or weekends, grouped
 * into hour sections. getTimeList finds the matching Link and gathers its departure times;
 * refreshData splits them into parallel hour and minute lists. refreshRecyclerView turns those
 * lists into a SectionAdapter, placing hours 0 and 1 after all later hours. initSideBar then
 * indexes the side bar by that adapter's section titles, so it must run after the adapter is
 * built. The toolbar button switches between weekday and weekend and rebuilds the toolbar, the
 * list and the side bar in that order.
 */
package com.jalvovia.metromandj.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.Link;
import com.jalvovia.metromandj.R;
import com.jalvovia.metromandj.adapter.DividerItemDecoration;
import com.jalvovia.metromandj.adapter.SectionAdapter;
import com.jalvovia.metromandj.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StationTimetableFragment extends BaseFragment implements View.OnClickListener {
    public static final int TYPE_WEEKDAY = 0;
    public static final int TYPE_WEEKEND = 1;

    private static final String PARAM_TYPE = "PARAM_TYPE";
    private static final String PARAM_STATION_ID = "PARAM_STATION_ID";
    private static final String PARAM_WAY_ID = "PARAM_WAY_ID";

    private Integer mType;
    private Integer mStationId;
    private Integer mWayId;

    /**
     * Hours in order of first appearance; mHourMinList holds the minutes of each hour at the same
     * index.
     */
    private List<Integer> mHourList;
    private List<List<Integer>> mHourMinList;

    private RecyclerView mRecyclerView;
    private WaveSideBar mSideBar;
    private SectionAdapter mSectionAdapter;

    /*
     * Life cycle
     */
    public static StationTimetableFragment newInstance(Integer type, Integer stationId, Integer wayId) {
        Bundle args = new Bundle();
        args.putInt(PARAM_TYPE, type);
        args.putInt(PARAM_STATION_ID, stationId);
        args.putInt(PARAM_WAY_ID, wayId);
        StationTimetableFragment fragment = new StationTimetableFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station_timetable, container, false);
        mType = getArguments().getInt(PARAM_TYPE);
        mStationId = getArguments().getInt(PARAM_STATION_ID);
        // The arguments are only set by newInstance, which requires non-null values because they
        // are unboxed for putInt.
        mWayId = getArguments().getInt(PARAM_WAY_ID);

        // view
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mSideBar = (WaveSideBar) view.findViewById(R.id.side_bar);

        // init
        initToolbar(view, true, getTitleText(), getToolButtonText(), this);
        initRecyclerView();
        // Must follow initRecyclerView, which has already built mSectionAdapter whose section
        // titles it reads.
        initSideBar();
        refreshRecyclerView();

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().sendScreen(this.getClass().getSimpleName());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_button) {
            // Flips between the two types; any value other than TYPE_WEEKEND becomes TYPE_WEEKEND.
            mType = (mType == TYPE_WEEKEND) ? TYPE_WEEKDAY : TYPE_WEEKEND;
            // Rebuilt so the title names the new type and the button names the other one.
            initToolbar(getView(), true, getTitleText(), getToolButtonText(), this);
            refreshRecyclerView();
            // Called after the list rebuild because the set of hour sections can differ between
            // weekdays and weekends.
            initSideBar();
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        refreshRecyclerView();
    }
    private void refreshRecyclerView() {
        refreshData();

        mSectionAdapter = new SectionAdapter(1);
        for (int i = 0; i < mHourList.size(); i++) {
            // Example: hours 5 to 23 followed by 0 and 1 are shown as 5 … 23, 0, 1, so services
            // after midnight come last.
            if (mHourList.get(i) >= 2) {  // 0, 1 -> 后面
                mSectionAdapter.addSection(Integer.toString(mHourList.get(i)));
                List<String> minRowList = getMinRowList(mHourMinList.get(i));
                for (String row : minRowList) {
                    mSectionAdapter.addRow(row);
                }
            }
        }
        for (int i = 0; i < mHourList.size(); i++) {
            if (mHourList.get(i) < 2) {  // 0, 1 -> 后面
                mSectionAdapter.addSection(Integer.toString(mHourList.get(i)));
                List<String> minRowList = getMinRowList(mHourMinList.get(i));
                for (String row : minRowList) {
                    mSectionAdapter.addRow(row);
                }
            }
        }

        mRecyclerView.setAdapter(mSectionAdapter);
    }
    private void initSideBar() {
        // The index items are the hour titles actually shown, so hours with no departures get no
        // side bar entry.
        mSideBar.setIndexItems(mSectionAdapter.getSectionList().toArray(new String[mSectionAdapter.getSectionList().size()]));
        mSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                int sectionIndex = mSectionAdapter.getSectionList().indexOf(index);
                if (sectionIndex >= 0) {
                    int position = mSectionAdapter.getSectionPosition(sectionIndex);
                    ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    private void refreshData() {
        mHourList = new ArrayList<>();
        mHourMinList = new ArrayList<>();

        List<Integer> timeList = getTimeList();
        for (int time : timeList) {
            // Each time is minutes since midnight; for example 385 goes into section "6" as minute
            // 25.
            int hour = time / 60;
            int min = time % 60;
            // Minutes keep the order of the time list, and an hour's first minute creates its
            // section.
            if (mHourList.contains(hour)) {
                mHourMinList.get(mHourList.indexOf(hour)).add(min);
            } else {
                mHourList.add(hour);
                mHourMinList.add(new ArrayList<Integer>());
                mHourMinList.get(mHourList.indexOf(hour)).add(min);
            }
        }
    }

    private List<Integer> getTimeList() {
        List<Integer> result = new ArrayList<>();

        Link link = null;
        // Only the first link matching both the station and the way is used; if none matches, the
        // list comes out empty.
        for (Link obj : DM.linkList) {
            if (obj.fromStationID == mStationId && obj.wayID == mWayId) {
                link = obj;
                break;
            }
        }
        if (link != null) {
            if (mType == TYPE_WEEKDAY) {
                // An id of -1 at either end means this link has no entries of this type; otherwise
                // the range is inclusive, so ids 3 to 5 give three departures.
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
        }

        return result;
    }
    private List<String> getMinRowList(List<Integer> minList) {
        List<String> result = new ArrayList<>();

        List<Integer> tempList = new ArrayList<>();
        for (int i = 0; i < minList.size(); i++) {
            tempList.add(minList.get(i));
            // Cuts a row every ten minutes; for example 23 minutes give rows of 10, 10 and 3.
            if (tempList.size() % 10 == 0) {
                result.add(joinMin(tempList, "  "));
                tempList = new ArrayList<>();
            }
        }
        // Emits the last, shorter row; an hour that has no minutes produces no rows.
        if (tempList.size() > 0) {
            result.add(joinMin(tempList, "  "));
        }

        return result;
    }
    public static String joinMin(List<Integer> list, String str) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            // Pads each minute to two digits; for example [5, 30] joined with two spaces becomes
            // "05  30". A null or empty list gives "".
            sb.append(String.format(Locale.getDefault(), "%02d", list.get(0)));
            for (int i = 1; i < list.size(); i++) {
                sb.append(str).append(String.format(Locale.getDefault(), "%02d", list.get(i)));
            }
        }
        return sb.toString();
    }

    /*
     * UI getters
     */
    private String getTitleText() {
        // The title names the current type, with the weekend timetable labelled by the "Holidays"
        // text.
        return (mType == TYPE_WEEKDAY) ? DM.getL("Weekdays") : DM.getL("Holidays");
    }
    private String getToolButtonText() {
        // The button names the type a tap switches to, the opposite of the title.
        return (mType == TYPE_WEEKEND) ? DM.getL("Weekdays") : DM.getL("Holidays");
    }
}
