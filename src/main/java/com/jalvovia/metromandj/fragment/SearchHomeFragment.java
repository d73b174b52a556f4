/*
 * Home screen for a route search: it shows the departure, arrival and time held in LogicCommon's
 * static fields and handles every click in one listener. The from and to rows open a station
 * picker, the time row opens TimeActivity, the toolbar button opens city settings, and swap
 * exchanges searchDep and searchArr. The search button checks both endpoints and then opens the
 * results screen. refreshView runs on create and again on every resume, so choices made on the
 * picker or time screens appear when the user comes back.
 */
package com.jalvovia.metromandj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.SrcUNO;
import com.jalvovia.metromandj.R;
import com.jalvovia.metromandj.TimeActivity;
import com.jalvovia.metromandj.base.BaseFragment;
import com.jalvovia.metromandj.logic.LogicCommon;
import com.jalvovia.metromandj.logic.LogicSearch;
import com.jalvovia.metromandj.logic.LogicSetting;

import java.util.Date;

public class SearchHomeFragment extends BaseFragment implements View.OnClickListener {
    private TextView mFromLabel;
    private TextView mToLabel;
    private TextView mTimeLabel;
    private TextView mFromText;
    private TextView mToText;
    private TextView mTimeText;
    private RelativeLayout mFromButton;
    private RelativeLayout mToButton;
    private RelativeLayout mTimeButton;
    private ImageView mSwapButton;
    private Button mSearchButton;

    public static SearchHomeFragment newInstance() {
        Bundle args = new Bundle();
        SearchHomeFragment fragment = new SearchHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_home, container, false);
        mFromLabel = (TextView)view.findViewById(R.id.from_label);
        mFromText = (TextView)view.findViewById(R.id.from_text);
        mFromButton = (RelativeLayout)view.findViewById(R.id.from_button);
        mToLabel = (TextView)view.findViewById(R.id.to_label);
        mToText = (TextView)view.findViewById(R.id.to_text);
        mToButton = (RelativeLayout)view.findViewById(R.id.to_button);
        mTimeLabel = (TextView)view.findViewById(R.id.time_label);
        mTimeText = (TextView)view.findViewById(R.id.time_text);
        mTimeButton = (RelativeLayout)view.findViewById(R.id.time_button);
        mSwapButton = (ImageView)view.findViewById(R.id.swap_button);
        mSearchButton = (Button)view.findViewById(R.id.search_button);
        // The toolbar is titled with the current city's name, and its SettingCity button uses this
        // fragment as its listener, so its clicks arrive in onClick as R.id.toolbar_button.
        initToolbar(view, false, LogicSetting.getCityName(LogicCommon.gCity), DM.getL("SettingCity"), this);
        initView();
        // Adds a standard-size banner ad to this screen's view.
        LogicCommon.loadAdBanner(getActivity(), view, AdSize.BANNER);
        refreshView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().sendScreen(this.getClass().getSimpleName());
        refreshView();
    }

    /**
     * Dispatches on the clicked view's id; initView and the toolbar register this one listener for
     * all of them.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_button) {
            start(SettingCityFragment.newInstance());
        }
        else if (v.getId() == R.id.from_button) {
            // The constant tells the station picker which end of the search to fill.
            start(StationHomeFragment.newInstance(StationHomeFragment.FROM_DEPARTURE));
        }
        else if (v.getId() == R.id.to_button) {
            start(StationHomeFragment.newInstance(StationHomeFragment.FROM_ARRIVAL));
        }
        else if (v.getId() == R.id.swap_button) {
            // Swaps the two endpoints through a temporary; either one may be null and is simply
            // moved.
            SrcUNO tempObj = LogicCommon.searchDep;
            LogicCommon.searchDep = LogicCommon.searchArr;
            LogicCommon.searchArr = tempObj;
            refreshView();
        }
        else if (v.getId() == R.id.time_button) {
            startActivity(new Intent(getActivity(), TimeActivity.class));
        }
        else if (v.getId() == R.id.search_button) {
            // Checks in order: missing departure, missing arrival, then the same station at both
            // ends (by SrcUNO.equals). A search starts only if all three checks pass, and the
            // first failing one shows its message.
            if (LogicCommon.searchDep == null) {
                Toast.makeText(getActivity(), DM.getL("MsgNoneDep"), Toast.LENGTH_SHORT).show();
            }
            else if (LogicCommon.searchArr == null) {
                Toast.makeText(getActivity(), DM.getL("MsgNoneArr"), Toast.LENGTH_SHORT).show();
            }
            else if (LogicCommon.searchDep.equals(LogicCommon.searchArr)) {
                Toast.makeText(getActivity(), DM.getL("MsgSameStation"), Toast.LENGTH_SHORT).show();
            }
            else {
                // Type 4 is the mode refreshView labels SearchTypeNow, so the search time is reset
                // to the current moment just before searching.
                if (LogicCommon.searchType.intValue() == 4) {
                    LogicCommon.searchTime = new Date();
                }
                start(SearchResultFragment.newInstance());
            }
        }
    }

    public void refreshView() {
        // An unset endpoint shows an empty field; a set one shows the localized name looked up
        // from its uno.
        mFromText.setText(LogicCommon.searchDep == null ? "" : LogicCommon.getUnoLang(LogicCommon.searchDep.uno));
        mToText.setText(LogicCommon.searchArr == null ? "" : LogicCommon.getUnoLang(LogicCommon.searchArr.uno));
        // Shows the SearchTypeNow label for type 4, and the formatted search date and time for any
        // other type.
        mTimeText.setText(LogicCommon.searchType.intValue() == 4 ? DM.getL("SearchTypeNow") : LogicSearch.getSearchDTStr(true));
    }

    /**
     * Puts localized text on the labels and button and points all five clickable views at this
     * fragment's onClick.
     */
    private void initView() {
        mFromLabel.setText(DM.getL("From"));
        mToLabel.setText(DM.getL("To"));
        mTimeLabel.setText(DM.getL("Time"));
        mSearchButton.setText(DM.getL("Search"));
        mFromButton.setOnClickListener(this);
        mToButton.setOnClickListener(this);
        mTimeButton.setOnClickListener(this);
        mSwapButton.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);
    }
}
