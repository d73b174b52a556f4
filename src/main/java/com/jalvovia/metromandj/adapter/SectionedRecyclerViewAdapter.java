/*
 * Subclasses give the section count, the item count of each section and how to bind headers and
 * items; this class maps flat positions onto them. Each position lookup walks the sections from 0,
 * so getItemViewType and onBindViewHolder take time in proportion to the section number.
 */
package com.jalvovia.metromandj.adapter;

import android.support.v7.widget.RecyclerView;

// Rows of sections: each section is a header row (view type -2) followed by its items (view type 0)
public abstract class SectionedRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected static final int VIEW_TYPE_HEADER = -2;
    protected static final int VIEW_TYPE_ITEM = 0;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // One extra row per section for its header: sections of 2 and 3 items give 3 + 4 = 7
            // rows.
            count += getItemCount(section) + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Row -1 from getSectionRow marks a header.
        return getSectionRow(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int[] sectionRow = getSectionRow(position);
        if (sectionRow[1] < 0) {
            onBindHeaderViewHolder(holder, sectionRow[0]);
        } else {
            onBindViewHolder(holder, sectionRow[0], sectionRow[1], position);
        }
    }

    // {section, row in the section}, row -1 for the header
    private int[] getSectionRow(int position) {
        int section = 0;
        // With sections of 2 and 3 items: position 0 gives {0, -1}, position 2 gives {0, 1},
        // position 3 skips section 0 to 0 and gives {1, -1}, and position 6 gives {1, 2}.
        // Positions must stay below getItemCount().
        while (position > getItemCount(section)) {
            position -= getItemCount(section) + 1;
            section++;
        }
        return new int[] {section, position - 1};
    }
}
