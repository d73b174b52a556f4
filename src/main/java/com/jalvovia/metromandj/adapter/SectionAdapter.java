/*
 * Holds titled sections of text rows and feeds them to a sectioned RecyclerView adapter whose base
 * class places one header row before each section. Three parallel lists keep the section titles,
 * each section's main texts and each section's secondary texts. Sections are built in order:
 * addSection opens a section and addRow appends to the most recent one. The type passed to the
 * constructor picks one row layout for all items. The position helpers convert between flat list
 * positions (headers included) and section/row indexes.
 */
package com.jalvovia.metromandj.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvovia.metromandj.R;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends SectionedRecyclerViewAdapter<SectionAdapter.VH> {
    /**
     * mItem1List and mItem2List always have one inner list per title, with matching lengths, so
     * the same section and row index reads both.
     */
    private List<String> mSectionList;
    private List<List<String>> mItem1List;
    private List<List<String>> mItem2List;
    private int mType;

    public SectionAdapter(int type) {
        mType = type;
        mSectionList = new ArrayList<>();
        mItem1List = new ArrayList<>();
        mItem2List = new ArrayList<>();
    }

    /**
     * Must be called before any addRow. With no section open, addRow asks for index -1 and throws.
     */
    public void addSection(String section) {
        mSectionList.add(section);
        mItem1List.add(new ArrayList<>());
        mItem2List.add(new ArrayList<>());
    }

    public void addRow(String item1) {
        // Stores an empty secondary text so the two item lists stay aligned.
        addRow(item1, "");
    }

    public void addRow(String item1, String item2) {
        mItem1List.get(mItem1List.size() - 1).add(item1);
        mItem2List.get(mItem1List.size() - 1).add(item2);
    }

    public List<String> getSectionList() {
        // Returns the adapter's own list, so changes by the caller affect the titles shown.
        return mSectionList;
    }

    /**
     * Each section takes one header row plus its items. With sections of 2 and 3 items, position 5
     * drops to 4, then 4 - 2 = 2 moves to section 1, then 1 falls inside it, giving section 1. A
     * position past the last row runs off the list and throws.
     */
    public int getSectionIndex(int position) {
        int sectionIndex = 0;

        while (true) {
            // skip the section header row
            position--;
            List<String> lsItem1 = mItem1List.get(sectionIndex);

            if (position >= lsItem1.size()) {
                position = position - lsItem1.size();
                sectionIndex++;
            } else {
                break;
            }
        }

        return sectionIndex;
    }

    /**
     * Same walk as getSectionIndex; rowIndex counts sections until it is reused for the row.
     * Position 5 above gives row 1, and the header at position 3 gives row -1.
     */
    public int getRowIndex(int position) {
        int rowIndex = 0;

        while (true) {
            // skip the section header row
            position--;
            List<String> lsItem1 = mItem1List.get(rowIndex);

            if (position >= lsItem1.size()) {
                position = position - lsItem1.size();
                rowIndex++;
            } else {
                rowIndex = position;
                break;
            }
        }

        return rowIndex;
    }

    /**
     * Sums one header plus the items of each earlier section: with 2 items before it, section 1's
     * header is at position 3.
     */
    public int getSectionPosition(int sectionIndex) {
        int position = 0;

        for (int i = 0; i < sectionIndex; i++) {
            position = position + mItem1List.get(i).size() + 1;
        }

        return position;
    }

    @Override
    public int getSectionCount() {
        return mSectionList.size();
    }

    @Override
    public int getItemCount(int section) {
        return mItem1List.get(section).size();
    }

    @Override
    public void onBindHeaderViewHolder(VH vh, int section) {
        SectionVH sh = (SectionVH) vh;
        sh.mText1.setText(mSectionList.get(section));
    }

    @Override
    public void onBindViewHolder(VH vh, final int section, final int relativePosition, final int absolutePosition) {
        // The cast matches the holder that onCreateViewHolder made for the same mType; the
        // secondary text is only shown by types 2 and 3.
        if (mType == 1) {
            DefaultVH dh = (DefaultVH) vh;
            dh.mText1.setText(mItem1List.get(section).get(relativePosition));
        } else if (mType == 2) {
            SubtitleVH sh = (SubtitleVH) vh;
            sh.mText1.setText(mItem1List.get(section).get(relativePosition));
            sh.mText2.setText(mItem2List.get(section).get(relativePosition));
        } else if (mType == 3) {
            DetailVH dh = (DetailVH) vh;
            dh.mText1.setText(mItem1List.get(section).get(relativePosition));
            dh.mText2.setText(mItem2List.get(section).get(relativePosition));
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH vh = null;

        if (viewType == VIEW_TYPE_HEADER) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.list_item_section, parent, false);
            vh = new SectionVH(v);
        } else if (mType == 1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.list_item_default, parent, false);
            vh = new DefaultVH(v);
        } else if (mType == 2) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.list_item_subtitle, parent, false);
            vh = new SubtitleVH(v);
        } else if (mType == 3) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.list_item_detail, parent, false);
            vh = new DetailVH(v);
        }

        return vh;
    }

    private class SectionVH extends VH {
        TextView mText1;

        SectionVH(View itemView) {
            super(itemView);
            // The section and default layouts must have a TextView as their root, since the whole
            // item view is cast.
            mText1 = (TextView) itemView;
        }
    }

    private class DefaultVH extends VH {
        TextView mText1;

        DefaultVH(View itemView) {
            super(itemView);
            mText1 = (TextView) itemView;
        }
    }

    private class SubtitleVH extends VH {
        TextView mText1;
        TextView mText2;

        SubtitleVH(View itemView) {
            super(itemView);
            mText1 = (TextView) itemView.findViewById(android.R.id.text1);
            mText2 = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }

    private class DetailVH extends VH {
        TextView mText1;
        TextView mText2;

        DetailVH(View itemView) {
            super(itemView);
            mText1 = (TextView) itemView.findViewById(android.R.id.text1);
            mText2 = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }

    /**
     * Common base type so that one adapter can return header and row holders of different classes.
     */
    class VH extends RecyclerView.ViewHolder {
        VH(View itemView) {
            super(itemView);
        }
    }
}
