package com.jalvovia.metromandj.adapter;

import android.content.Context;

// A line between rows, drawn by the support library's decoration
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
