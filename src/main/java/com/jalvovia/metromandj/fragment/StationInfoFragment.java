/*
 * Shows details for one station, whose id comes from the fragment arguments, in a list built by
 * InfoAdapter. This fragment is passed to InfoAdapter and is the click listener for the toolbar
 * button and the header views handled in onClick. Those clicks send feedback, set the station as
 * search departure or arrival and go to the search screen, or open the metro or map screen for
 * this station. Taps on list items go to the adapter itself through RecyclerItemClickListener.
 */
package com.jalvovia.metromandj.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvovia.engine.DM;
import com.jalvovia.engine.Station;
import com.jalvovia.metromandj.R;
import com.jalvovia.metromandj.adapter.InfoAdapter;
import com.jalvovia.metromandj.adapter.RecyclerItemClickListener;
import com.jalvovia.metromandj.base.BaseFragment;
import com.jalvovia.metromandj.logic.LogicCommon;
import com.jalvovia.metromandj.logic.LogicSetting;

import java.util.ArrayList;
import java.util.List;

public class StationInfoFragment extends BaseFragment implements View.OnClickListener {

    // var
    private static final String PARAM_STATION_ID = "PARAM_STATION_ID";
    private Integer mStationId;

    // view
    private RecyclerView mRecyclerView;

    /*
     * Life cycle
     */
    public static StationInfoFragment newInstance(Integer stationId) {
        Bundle args = new Bundle();
        // stationId must not be null, because it is unboxed for putInt.
        args.putInt(PARAM_STATION_ID, stationId);
        StationInfoFragment fragment = new StationInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station_info, container, false);
        // Read before initRecyclerView, which hands the id to InfoAdapter.
        mStationId = getArguments().getInt(PARAM_STATION_ID);

        // view
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // init
        initToolbar(view, true, DM.getL("Station"), DM.getL("SettingFeedback"), this);
        initRecyclerView();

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
            LogicSetting.sendFeedback(getActivity());
        } else if (view.getId() == R.id.info_header_from) {
            // Only sets the departure; moveSearchHome then shows the search screen, which can read
            // it from LogicCommon.
            LogicCommon.searchDep = LogicCommon.getStationUNO(mStationId);
            getMainActivity().moveSearchHome();
        } else if (view.getId() == R.id.info_header_to) {
            LogicCommon.searchArr = LogicCommon.getStationUNO(mStationId);
            getMainActivity().moveSearchHome();
        } else if (view.getId() == R.id.info_header_metro) {
            getMainActivity().moveMetroHome(DM.getStation(mStationId), null, null);
        } else if (view.getId() == R.id.info_header_map) {
            List<Station> mapStationList = new ArrayList<>();
            mapStationList.add(DM.getStation(mStationId));
            // The map is given a list holding just this one station.
            getMainActivity().moveMapHome(1, mapStationList);
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        InfoAdapter adapter = new InfoAdapter(this, mStationId);
        // Item taps go to the adapter, while clicks on individual views go to this fragment
        // through the listener passed to InfoAdapter.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), adapter));
        mRecyclerView.setAdapter(adapter);
    }

}
