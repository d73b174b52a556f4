/*
 * Lists the cities by name; a tap saves that city with the current language, reloads the data
 * through changeSetting and returns to the search home. Names come from
 * LogicSetting.getCityNameList and keys from LogicCommon.getCityKeyList, and they are matched only
 * by position, so both lists must skip the same cities in the same order.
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
import com.jalvovia.metromandj.R;
import com.jalvovia.metromandj.adapter.DefaultAdapter;
import com.jalvovia.metromandj.adapter.DividerItemDecoration;
import com.jalvovia.metromandj.adapter.RecyclerItemClickListener;
import com.jalvovia.metromandj.base.BaseFragment;
import com.jalvovia.metromandj.logic.LogicCommon;
import com.jalvovia.metromandj.logic.LogicSetting;

public class SettingCityFragment extends BaseFragment implements RecyclerItemClickListener.OnItemClickListener {
    private RecyclerView mRecyclerView;

    public static SettingCityFragment newInstance() {
        // An empty arguments bundle; this screen reads no arguments.
        Bundle args = new Bundle();
        SettingCityFragment fragment = new SettingCityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_city, container, false);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        // The back arrow pops this screen off the stack.
        initToolbar(view, true, DM.getL("SettingCity"));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Tap positions from the listener are the DefaultAdapter row positions, which index the
        // key list below.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));
        mRecyclerView.setAdapter(new DefaultAdapter(LogicSetting.getCityNameList()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen each time it resumes, under the class name.
        getMainActivity().sendScreen(this.getClass().getSimpleName());
    }

    @Override
    public void onItemClick(View view, int position) {
        // The current gLang is passed back so only the city changes; the data is reloaded before
        // the home is shown, so the new home reads the new city.
        LogicCommon.changeSetting(getActivity(), LogicCommon.getCityKeyList().get(position), LogicCommon.gLang);
        // selectItem(0) clears the back stack, which removes this screen as well.
        getMainActivity().moveSearchHome();
    }
}
