/*
 * Builds a sectioned ListView: each section is a header row followed by its rows, in the order
 * they are added. getSectionIndex and getRowIndex turn a flat list position back into section and
 * row; a header position gives row index -1.
 */
package com.jalvovia.list;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SectionUtil {
	Context context;
	// 1: one text per row, 2: text and subtitle, 3: text and detail
	int type;
	// per flat position: {text1, text2}
	List<String[]> texts = new ArrayList<String[]>();
	// per flat position: {section index, row index}
	private List<int[]> indexes = new ArrayList<int[]>();
	private int sectionCount = 0;

	public SectionUtil(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	public void addSection(String section) {
		texts.add(new String[] { section, "" });
		indexes.add(new int[] { sectionCount++, -1 });
	}

	public void addRow(String text1) {
		addRow(text1, "");
	}

	public void addRow(String text1, String text2) {
		texts.add(new String[] { text1, text2 });
		indexes.add(new int[] { sectionCount - 1, indexes.get(indexes.size() - 1)[1] + 1 });
	}

	public SectionAdapter getAdapter() {
		return new SectionAdapter(this);
	}

	public int getSectionIndex(int position) {
		return indexes.get(position)[0];
	}

	public int getRowIndex(int position) {
		return indexes.get(position)[1];
	}
}
