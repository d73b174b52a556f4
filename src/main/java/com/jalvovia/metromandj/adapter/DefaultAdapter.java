/*
 * Shows a list of strings in a RecyclerView, one list_item_default row per string; the inflated
 * row itself is cast to TextView and given the string at its position.
 */
package com.jalvovia.metromandj.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvovia.metromandj.R;

import java.util.List;

public class DefaultAdapter extends RecyclerView.Adapter<DefaultAdapter.VH> {
    private List<String> mList;

    public DefaultAdapter(List<String> list) {
        mList = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row view itself.
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_default, parent, false));
    }

    @Override
    public void onBindViewHolder(VH vh, int position) {
        ((TextView)vh.itemView).setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        VH(View itemView) {
            super(itemView);
        }
    }
}
