/*
 * Lists the routes found for the current search and lets the user re-sort them or open one. Each
 * refresh recomputes LogicCommon.routeList through LogicSearch; ResultAdapter is given this
 * fragment, which implements the radio-group listener that switches LogicCommon.searchOption
 * between time and transfer order. A route row click records LogicCommon.routeIndex and opens
 * SearchRouteFragment, which reads that shared index.
 */
package com.jalvovia.metromandj.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.jalvovia.engine.DM;
import com.jalvovia.metromandj.R;
import com.jalvovia.metromandj.adapter.RecyclerItemClickListener;
import com.jalvovia.metromandj.adapter.ResultAdapter;
import com.jalvovia.metromandj.base.BaseFragment;
import com.jalvovia.metromandj.logic.LogicCommon;
import com.jalvovia.metromandj.logic.LogicSearch;

public class SearchResultFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
        RecyclerItemClickListener.OnItemClickListener {
    private RecyclerView mRecyclerView;

    public static SearchResultFragment newInstance() {
        Bundle args = new Bundle();
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        initToolbar(view, true, DM.getL("Result"));
        initRecyclerView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().sendScreen(this.getClass().getSimpleName());
    }

    /**
     * The time radio sets option 0 and the transfer radio sets option 1; any other id keeps the
     * current option but still refreshes.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.result_header_time_radio) {
            LogicCommon.searchOption = 0;
        }
        else if (checkedId == R.id.result_header_transfer_radio) {
            LogicCommon.searchOption = 1;
        }
        // false reuses the existing adapter and only notifies it, after routeList has been
        // recomputed.
        refreshRecyclerView(false);
    }

    /**
     * Position 0 is not a route, so row p maps to route p - 1. For example, with 3 routes,
     * positions 1 to 3 open routes 0 to 2, while position 0, or any click while the list is null
     * or empty, does nothing.
     */
    public void onItemClick(View childView, int position) {
        if (LogicCommon.routeList != null && LogicCommon.routeList.size() > 0
                && 1 <= position && position <= LogicCommon.routeList.size()) {
            LogicCommon.routeIndex = position - 1;
            start(SearchRouteFragment.newInstance());
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));
        refreshRecyclerView(true);
    }

    /**
     * routeList is recomputed on both paths. true builds a fresh adapter, while false relies on
     * one already set, which initRecyclerView guarantees by calling this with true first.
     */
    private void refreshRecyclerView(Boolean reloadFlag) {
        LogicCommon.routeList = LogicSearch.getRouteList();
        if (reloadFlag) {
            mRecyclerView.setAdapter(new ResultAdapter(this));
        }
        else {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

}
