/*
 * Lists the search results held in LogicCommon.routeList between a header and a footer. The item
 * count and view types are read from that shared list on each query, so the list must be set
 * before the adapter is notified of changes. The header shows the search summary and the
 * time/transfer option and sends option changes to SearchResultFragment. Each route row reads its
 * text from LogicSearch by route index.
 */
package com.jalvovia.metromandj.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvovia.engine.DM;
import com.jalvovia.metromandj.R;
import com.jalvovia.metromandj.fragment.SearchResultFragment;
import com.jalvovia.metromandj.logic.LogicCommon;
import com.jalvovia.metromandj.logic.LogicSearch;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_NORMAL = 2;
    private static final int TYPE_FOOTER = 3;

    private SearchResultFragment mFragment;

    public ResultAdapter(SearchResultFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public int getItemCount() {
        // Header and footer are always present, so a null or empty routeList still gives two rows.
        int result = 2;
        if (LogicCommon.routeList != null) {
            result += LogicCommon.routeList.size();
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        int result;
        if (position == 0) {
            result = TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            result = TYPE_FOOTER;
        } else {
            result = TYPE_NORMAL;
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_result_header, parent, false);
            holder = new HeaderVH(view);
        } else if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_result, parent, false);
            holder = new NormalVH(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_result_footer, parent, false);
            holder = new FooterVH(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is taken from getItemViewType, so header and footer binding do not depend on
        // the route count.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            HeaderVH vh = (HeaderVH) holder;
            vh.initView();
        } else if (viewType == TYPE_NORMAL) {
            NormalVH vh = (NormalVH) holder;
            // Subtracts the header row, turning an adapter position into a routeList index:
            // position 1 is route 0.
            vh.initView(position - 1);
        } else if (viewType == TYPE_FOOTER) {
            FooterVH vh = (FooterVH) holder;
            vh.initView();
        }
    }

    private class NormalVH extends RecyclerView.ViewHolder {

        private TextView mNumberText;
        private TextView mTimeText;
        private TextView mTimeCostText;
        private TextView mOtherCostText;
        private TextView mStationText;

        private NormalVH(View itemView) {
            super(itemView);
            mNumberText = itemView.findViewById(R.id.result_number);
            mTimeText = itemView.findViewById(R.id.result_time);
            mTimeCostText = itemView.findViewById(R.id.result_time_cost);
            mOtherCostText = itemView.findViewById(R.id.result_other_cost);
            mStationText = itemView.findViewById(R.id.result_station);
        }

        /**
         * Every value is read for the same route index. LogicSearch is asked by index only, so it
         * must describe the same routeList this adapter counts.
         */
        private void initView(int position) {
            mNumberText.setText(LogicCommon.routeList.get(position).index);
            mTimeText.setText(LogicSearch.getResultTime(position));
            mTimeCostText.setText(LogicSearch.getResultTimeCost(position));
            mOtherCostText.setText(LogicSearch.getResultOtherCost(position));
            mStationText.setText(LogicSearch.getResultStationInfo(position));
        }
    }

    private class HeaderVH extends RecyclerView.ViewHolder {

        private TextView mStationText;
        private TextView mTimeText;
        private SegmentedGroup mSegmented;
        private RadioButton mTimeButton;
        private RadioButton mTransferButton;

        private HeaderVH(View itemView) {
            super(itemView);
            mStationText = itemView.findViewById(R.id.result_header_station);
            mTimeText = itemView.findViewById(R.id.result_header_time);
            mSegmented = itemView.findViewById(R.id.result_header_segmented);
            mTimeButton = itemView.findViewById(R.id.result_header_time_radio);
            mTransferButton = itemView.findViewById(R.id.result_header_transfer_radio);

        }

        private void initView() {
            // The station pair and time string come from LogicSearch's current search; the false
            // argument is passed through to getSearchDTStr as it stands.
            mStationText.setText(LogicSearch.getSearchDepArr());
            mTimeText.setText(LogicSearch.getSearchDTStr(false));
            mTimeButton.setText(DM.getL("SearchOptionTime"));
            mTransferButton.setText(DM.getL("SearchOptionTransfer"));
            // searchOption 0 selects the time button; any other value selects the transfer button.
            mSegmented.check(LogicCommon.searchOption == 0 ? R.id.result_header_time_radio : R.id.result_header_transfer_radio);
            // The listener is attached after the programmatic check, so on a holder's first bind
            // that selection is not reported to the fragment; on later binds the listener from the
            // earlier bind is already attached.
            mSegmented.setOnCheckedChangeListener(mFragment);
        }
    }

    private class FooterVH extends RecyclerView.ViewHolder {

        private FooterVH(View itemView) {
            super(itemView);
        }

        /**
         * The footer only shows its inflated layout; binding sets nothing.
         */
        private void initView() {
        }
    }
}
