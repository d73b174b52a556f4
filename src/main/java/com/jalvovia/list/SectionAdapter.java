/*
 * ListView adapter of a SectionUtil: header rows use list_item_section and cannot be clicked;
 * other rows use list_item_default (type 1), list_item_subtitle (type 2) or list_item_detail
 * (type 3).
 */
package com.jalvovia.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovia.metromandj.R;

/**
 * Reads the SectionUtil's package fields texts, type and context directly, so adapter position n
 * is flat position n of that SectionUtil.
 */
public class SectionAdapter extends BaseAdapter {
	private SectionUtil su;

	public SectionAdapter(SectionUtil su) {
		this.su = su;
	}

	@Override
	public int getCount() {
		return su.texts.size();
	}

	@Override
	public Object getItem(int position) {
		return su.texts.get(position)[0];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two recycled-view pools: ListView only hands getView a convertView of the same type as
		// the position, so a header view is never rebound as a row.
		return 2;
	}

	// 0: section header, 1: row
	@Override
	public int getItemViewType(int position) {
		// addSection records row index -1, so every header maps to type 0.
		return su.getRowIndex(position) == -1 ? 0 : 1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		boolean header = getItemViewType(position) == 0;
		if (view == null) {
			// The layout is chosen only when inflating; a recycled view keeps its layout, which
			// still fits because headers and rows are separate types and the row layout depends
			// only on su.type.
			int layout = header ? R.layout.list_item_section : su.type == 1 ? R.layout.list_item_default
					: su.type == 2 ? R.layout.list_item_subtitle : R.layout.list_item_detail;
			view = LayoutInflater.from(su.context).inflate(layout, parent, false);
		}
		String[] text = su.texts.get(position);
		// Header and type-1 rows put text[0] on the root view itself; the other types fill text1
		// and text2 from text[0] and text[1].
		if (header || su.type == 1) {
			((TextView) view).setText(text[0]);
		} else {
			((TextView) view.findViewById(android.R.id.text1)).setText(text[0]);
			((TextView) view.findViewById(android.R.id.text2)).setText(text[1]);
		}
		return view;
	}
}
