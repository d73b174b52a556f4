/*
 * Settings screen with a sectioned list: one section for city and language, another for feedback,
 * links and store pages. getAdapter builds the SectionUtil once, and onItemClick uses it to turn a
 * flat list position back into a section and a row. So the branch order in onItemClick must match
 * the order in which rows are added.
 */
package com.jalvovia.metromandj;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvovia.engine.DM;
import com.jalvovia.list.SectionAdapter;
import com.jalvovia.list.SectionUtil;
import com.jalvovia.logic.LogicCommon;
import com.jalvovia.logic.LogicSetting;

public class SettingFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Created on the first call of getAdapter and kept, so the list keeps its row texts and the
	 * position mapping for later clicks.
	 */
	SectionUtil su;

	private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// 初始化
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);

        // ListView
        listView = (ListView)rootView.findViewById(R.id.listView);
        // Clicks can only arrive once the adapter is set, so su is already built when onItemClick
        // runs.
        listView.setOnItemClickListener(this);
        listView.setAdapter(getAdapter());

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (LogicCommon.isDrawerClose(getActivity())) {
            // Only the title is set, and no extra menu item is added on this screen.
            menu.clear(); // 删除菜单项
            LogicCommon.setActionBar(getActivity(), DM.getL("Setting"));
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Section and row indexes come from the flat position; section 0 is settings and section 1
		// is more info, in the order used in getAdapter.
		int sectionIndex = su.getSectionIndex(position);
		int rowIndex = su.getRowIndex(position);

		// 设置
		if (sectionIndex == 0) {
			// 设置城市
			if (rowIndex == 0) {
				// Row 0 opens city selection and row 1 opens language selection.
				LogicCommon.pushSettingCity(getActivity());
			// 设置语言
			} else if (rowIndex == 1) {
				LogicCommon.pushSettingLang(getActivity());
			}
		// 更多信息
		} else if (sectionIndex == 1) {
			// 提交意见
			if (rowIndex == 0) {
				// Mail
				String mailTo = "feedback@app.example";

				// Mail Title
				String title = String.format("MetroMan Ver2.0.%s.%s", LogicCommon.gCity, LogicCommon.gLang);
				String msg = "Hi MetroMan\n\n";
				LogicSetting.sendMail(getActivity(), mailTo, title, msg);
			// 瀏覧微博
			} else if (rowIndex == 1) {
				// 简体中文显示微博，其他语言显示Facebook专页。
				if (LogicCommon.gLang.equals("cn")) {
					LogicSetting.openURL(getActivity(), "http://social-cn.example/profile");
				} else {
					LogicSetting.openURL(getActivity(), "http://social.example/page");
				}
			// 撰写评论
			} else if (rowIndex == 2) {
				// The store address gets a suffix added according to the check below.
				String urlString = "https://play.google.com/store/apps/details?id=com.jalvovia.metroman";

				// 如果是中文版本。
				if ("dj".equals("cn")) {
					// 不加后缀
					LogicSetting.openURL(getActivity(), urlString);
				} else {
					// 添加到尾部
					LogicSetting.openURL(getActivity(), urlString + "dj");
				}
			// 官方网站
			} else if (rowIndex == 3) {
				// Web页面的地址
				LogicSetting.openURL(getActivity(), "http://www.vendor.example");
			// 查看其他App
			} else if (rowIndex == 4) {
				// Google Play App页面的地址
				LogicSetting.openURL(getActivity(), "https://play.google.com/store/apps/developer?id=Example+Developer");
			}
		}
	}

	private SectionAdapter getAdapter() {
		// Built once only; later calls reuse su, so the city and language names shown are those
		// from the first build.
		if (su == null) {
			// 设置
			su = new SectionUtil(getActivity(), 3);
			// Sections and rows are added in order, and that order sets the indexes onItemClick
			// relies on: two rows in section 0 and five in section 1.
			su.addSection(DM.getL("Setting"));
			su.addRow(DM.getL("SettingCity"), LogicSetting.getCityName(LogicCommon.gCity));
			su.addRow(DM.getL("SettingLang"), LogicSetting.getLangName(LogicCommon.gLang));

			// 更多信息
			su.addSection(DM.getL("More"));
			su.addRow(DM.getL("SettingFeedback"));
			su.addRow(DM.getL("SettingWeibo"));
			su.addRow(DM.getL("SettingReview"));
			su.addRow("MetroMan");
			su.addRow(DM.getL("More"));
		}

		return su.getAdapter();
	}
}
