/*
 * Lists stations grouped by line and lets the user filter them by typed text, then acts on a
 * tapped station according to the mode passed to newInstance. In station mode a tap opens
 * StationInfoFragment. In departure or arrival mode it stores the station in LogicCommon,
 * refreshes the previous SearchHomeFragment and pops back to it. refreshView fills two parallel
 * lists, mLineList and mLineStationList, and refreshRecyclerView builds a fresh SectionAdapter
 * from them. onItemClick reads the tapped station back out of those same lists, so they must
 * always match the adapter's sections. The side bar jumps to sections by their index in
 * LogicCommon.lineTitleList.
 */
package com.jalvovia.metromandj.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.jalvovia.common.Util;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.Station;
import com.jalvovia.metromandj.R;
import com.jalvovia.metromandj.adapter.DividerItemDecoration;
import com.jalvovia.metromandj.adapter.RecyclerItemClickListener;
import com.jalvovia.metromandj.adapter.SectionAdapter;
import com.jalvovia.metromandj.base.BaseFragment;
import com.jalvovia.metromandj.logic.LogicCommon;

import java.util.ArrayList;
import java.util.List;

public class StationHomeFragment extends BaseFragment implements RecyclerItemClickListener.OnItemClickListener {
    public static final int FROM_STATION = 0;
    public static final int FROM_DEPARTURE = 1;
    public static final int FROM_ARRIVAL = 2;

    private static final String PARAM_FROM = "PARAM_FROM";
    private int mFrom;

    private List<Integer> mLineList;  // Line of station, Filter by search string
    /**
     * Parallel to mLineList: element i holds the station ids shown under line mLineList.get(i), in
     * display order.
     */
    private List<List<Integer>> mLineStationList;  // Line of station, Filter by search string

    private RecyclerView mRecyclerView;
    private WaveSideBar mSideBar;
    private SectionAdapter mSectionAdapter;

    /*
     * Life cycle
     */
    public static StationHomeFragment newInstance(int from) {
        Bundle args = new Bundle();
        args.putInt(PARAM_FROM, from);
        StationHomeFragment fragment = new StationHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station_home, container, false);
        // Arguments are only set by newInstance, so creating this fragment any other way leaves
        // getArguments() null here.
        mFrom = getArguments().getInt(PARAM_FROM);

        // view
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mSideBar = (WaveSideBar) view.findViewById(R.id.side_bar);

        // init
        initToolbar(view, (mFrom != FROM_STATION), DM.getL("Station"));
        initSearchView();
        initRecyclerView();
        initSideBar();
        // Must run after initRecyclerView and initSideBar, because refreshView sets the adapter on
        // mRecyclerView and changes mSideBar's visibility; the empty text shows every line.
        refreshView("");  // Affect to mSectionAdapter
        // Runs last so that a station info screen requested elsewhere opens on top of the fully
        // built list.
        moveInfo();  // Station info

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().sendScreen(this.getClass().getSimpleName());
    }
    @Override
    public void onItemClick(View view, int position) {
        hideSoftInput();
        int sectionIndex = mSectionAdapter.getSectionIndex(position);
        // A negative row index is ignored, so taps that map to no station row do nothing.
        int rowIndex = mSectionAdapter.getRowIndex(position);
        if (rowIndex >= 0) {
            // sectionIndex and rowIndex index the filtered lists, which is why the adapter has to
            // be rebuilt from those same lists on every refresh.
            int stationId = mLineStationList.get(sectionIndex).get(rowIndex);
            if (mFrom == FROM_STATION) {
                start(StationInfoFragment.newInstance(stationId));
            } else if (mFrom == FROM_DEPARTURE) {
                LogicCommon.searchDep = LogicCommon.getStationUNO(stationId);
                // The cast requires these two modes to be started from a SearchHomeFragment; it is
                // refreshed before pop() so it already shows the newly chosen station.
                SearchHomeFragment preFragment = (SearchHomeFragment)getPreFragment();
                preFragment.refreshView();
                pop();
            } else if (mFrom == FROM_ARRIVAL) {
                LogicCommon.searchArr = LogicCommon.getStationUNO(stationId);
                SearchHomeFragment preFragment = (SearchHomeFragment)getPreFragment();
                preFragment.refreshView();
                pop();
            }
        }
    }
    /**
     * One-shot hand-off: if LogicCommon.infoStation holds a station, its info screen opens and the
     * field is cleared, so returning here later does not reopen it.
     */
    public void moveInfo() {
        if (LogicCommon.infoStation != null) {
            start(StationInfoFragment.newInstance(LogicCommon.infoStation.id));
            LogicCommon.infoStation = null;
        }
    }

    private void initSearchView() {
        mToolbar.inflateMenu(R.menu.search);
        MenuItem menuItem = mToolbar.getMenu().findItem(R.id.action_search);
        SearchView searchView = (SearchView)menuItem.getActionView();
        searchView.setIconified(true);
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(DM.getL("MsgEnterStation"));  // Text tip
        searchView.setOnQueryTextListener(getQueryTextListener());
    }
    private SearchView.OnQueryTextListener getQueryTextListener() {
        // Both submit and every text change re-filter the list, so results update while the user
        // types; returning false leaves the default SearchView handling in place.
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                refreshView(query);
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                refreshView(newText);
                return false;
            }
        };
    }
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));
        mRecyclerView.addOnScrollListener(getScrollListener());
    }
    private RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                switch (state) {
                    // Dismisses the keyboard as soon as the user starts dragging the list.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        hideSoftInput();
                        break;
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
    }
    private void initSideBar() {
        // The index letters are the line titles, so their order must match the section order of
        // the unfiltered list.
        mSideBar.setIndexItems(LogicCommon.lineTitleList.toArray(new String[LogicCommon.lineTitleList.size()]));
        mSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // A title not found in lineTitleList gives -1 and is ignored; otherwise that
                // section's header is scrolled to the top with no offset.
                int sectionIndex = LogicCommon.lineTitleList.indexOf(index);
                if (sectionIndex >= 0) {
                    int position = mSectionAdapter.getSectionPosition(sectionIndex);
                    ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }
    private void refreshView(String searchText) {
        // Trimmed and lower-cased so that, for example, " Ab " matches any station whose search
        // text contains "ab" in any case.
        searchText = searchText.trim().toLowerCase();
        if (Util.isEmpty(searchText)) {
            // The shared LogicCommon lists are assigned directly rather than copied, and this
            // branch only reads them.
            mLineList = LogicCommon.lineList;
            mLineStationList = LogicCommon.lineStationList;
            refreshRecyclerView();
            // The side bar is shown only for the unfiltered list, where section i is line i of
            // lineTitleList; once lines are filtered out, the section numbers would no longer
            // match the side bar.
            mSideBar.setVisibility(View.VISIBLE);
        } else {
            mLineList = new ArrayList<>();
            mLineStationList = new ArrayList<>();
            for (int i=0; i<LogicCommon.lineList.size(); i++) {
                List<Integer> newStationList = new ArrayList<>();
                List<Integer> tempStationList = LogicCommon.lineStationList.get(i);
                for (int stationID : tempStationList) {
                    Station station = DM.getStation(stationID);
                    // Matching uses the station's search-language string rather than the displayed
                    // name.
                    String searchLang = LogicCommon.getUnoSearchLang(station.uno);
                    if (searchLang.toLowerCase().contains(searchText)) {
                        newStationList.add(stationID);
                    }
                }
                // Lines with no matching stations are dropped completely, so no empty section
                // headers appear; if nothing matches, the list is empty.
                if (newStationList.size() > 0) {
                    mLineList.add(LogicCommon.lineList.get(i));
                    mLineStationList.add(newStationList);
                }
            }
            refreshRecyclerView();
            mSideBar.setVisibility(View.INVISIBLE);
        }
    }
    private void refreshRecyclerView() {
        // Without a sub-language each row carries one string; otherwise each row also carries the
        // sub-language name. The constructor argument equals the number of strings each addRow
        // call passes.
        if (Util.isEmptyOrNullStr(LogicCommon.lang.sub)) {
            mSectionAdapter = new SectionAdapter(1);
            for (int i=0; i<mLineList.size(); i++) {
                mSectionAdapter.addSection(LogicCommon.getLineLang(mLineList.get(i)));
                for (int j=0; j<mLineStationList.get(i).size(); j++) {
                    mSectionAdapter.addRow(LogicCommon.getStationLang(mLineStationList.get(i).get(j)));
                }
            }
        } else {
            mSectionAdapter = new SectionAdapter(2);
            for (int i=0; i<mLineList.size(); i++) {
                mSectionAdapter.addSection(LogicCommon.getLineLang(mLineList.get(i)));
                for (int j=0; j<mLineStationList.get(i).size(); j++) {
                    mSectionAdapter.addRow(LogicCommon.getStationLang(mLineStationList.get(i).get(j)), LogicCommon.getStationSubLang(mLineStationList.get(i).get(j)));
                }
            }
        }
        // A new adapter replaces the old one on every refresh.
        mRecyclerView.setAdapter(mSectionAdapter);
    }

}
