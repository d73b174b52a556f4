/*
 * Search form that shows the chosen departure station, arrival station and time, and starts a
 * route search. The values live in shared LogicCommon fields that pickers and other screens fill
 * in, so onResume copies them into the text views each time the screen returns. Clicks open those
 * pickers, swap the two stations, or check the input and open the result screen.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovia.engine.DM;
import com.jalvovia.engine.SrcUNO;
import com.jalvovia.logic.LogicCommon;
import com.jalvovia.logic.LogicSearch;
import com.jalvovia.logic.LogicSetting;

import java.util.Date;

/**
 * The fragment handles the clicks of all its buttons in one onClick.
 */
public class SearchFragment extends Fragment implements View.OnClickListener {

	private RelativeLayout btnFrom;
    private TextView lblFrom;
    private TextView txtFrom;
    private RelativeLayout btnTo;
    private TextView lblTo;
    private TextView txtTo;
    private RelativeLayout btnTime;
    private TextView lblTime;
    private TextView txtTime;
    private ImageView btnSwap;
    private Button btnSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// 初始化
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        lblFrom = (TextView)rootView.findViewById(R.id.lblFrom);
        txtFrom = (TextView)rootView.findViewById(R.id.txtFrom);
        btnFrom = (RelativeLayout)rootView.findViewById(R.id.btnFrom);
        lblTo = (TextView)rootView.findViewById(R.id.lblTo);
        txtTo = (TextView)rootView.findViewById(R.id.txtTo);
        btnTo = (RelativeLayout)rootView.findViewById(R.id.btnTo);
        lblTime = (TextView)rootView.findViewById(R.id.lblTime);
        txtTime = (TextView)rootView.findViewById(R.id.txtTime);
        btnTime = (RelativeLayout)rootView.findViewById(R.id.btnTime);
        btnSwap = (ImageView)rootView.findViewById(R.id.btnSwap);
        btnSearch = (Button)rootView.findViewById(R.id.btnSearch);

        lblFrom.setText(DM.getL("From"));
        lblTo.setText(DM.getL("To"));
        lblTime.setText(DM.getL("Time"));
        btnSearch.setText(DM.getL("Search"));

        btnFrom.setOnClickListener(this);
        btnTo.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        btnSwap.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set here so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

    	// 显示乗客选择的站名和时间
    	txtFrom.setText(LogicCommon.searchDep == null ? "" : LogicCommon.getUnoLang(LogicCommon.searchDep.uno));
    	txtTo.setText(LogicCommon.searchArr == null ? "" : LogicCommon.getUnoLang(LogicCommon.searchArr.uno));
        // searchType 4 is the case shown with the SearchTypeNow label; any other type shows the
        // stored search time.
        txtTime.setText(LogicCommon.searchType == 4 ? DM.getL("SearchTypeNow") : LogicSearch.getSearchDTStr(true));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	// 不是抽屉状态时
        if (LogicCommon.isDrawerClose(getActivity())) {
            // Only while the drawer is closed are the menu and title replaced, here with the city
            // name and one extra item.
            menu.clear(); // 删除菜单项
            LogicCommon.setActionBar(getActivity(), LogicSetting.getCityName(LogicCommon.gCity));
            LogicCommon.addMenuItem(menu, "RouteMap");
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
        // The same item id goes to navigation item 1 here, and to item 0 in RoutemapFragment.
        if (item.getItemId() == 991) {
        	((MainActivity)getActivity()).navFragment.selectItem(1);
        }

        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onClick(View v) {
		// 出发站选择
		if (v.getId() == R.id.btnFrom) {
			// The picker is told which end it is choosing: 1 for departure here, 2 for arrival
			// below.
			LogicCommon.pushStation(getActivity(), 1);
		// 到达站选择
		} else if (v.getId() == R.id.btnTo) {
			LogicCommon.pushStation(getActivity(), 2);
		// 交换出发站和到达站的站名
		} else if (v.getId() == R.id.btnSwap) {
			// Both the shared values and the shown texts are swapped, so no lookup is needed;
			// swapping two empty fields leaves both null.
			SrcUNO tempObj = LogicCommon.searchDep;
			LogicCommon.searchDep = LogicCommon.searchArr;
			LogicCommon.searchArr = tempObj;

			CharSequence tempText = txtFrom.getText();
			txtFrom.setText(txtTo.getText());
			txtTo.setText(tempText);
		// 乗車時刻選択
		} else if (v.getId() == R.id.btnTime) {
			LogicCommon.pushTime(getActivity());
		// 路线搜索
		} else if (v.getId() == R.id.btnSearch) {
			// 未指定出发站
			if (LogicCommon.searchDep == null){
                Toast.makeText(getActivity(), DM.getL("MsgNoneDep"), Toast.LENGTH_SHORT).show();
			// 未指定到达站
			} else if (LogicCommon.searchArr == null) {
                Toast.makeText(getActivity(), DM.getL("MsgNoneArr"), Toast.LENGTH_SHORT).show();
			// 出发站和到达站一样
			} else if (LogicCommon.searchDep.equals(LogicCommon.searchArr)) {
                Toast.makeText(getActivity(), DM.getL("MsgSameStation"), Toast.LENGTH_SHORT).show();
			// 搜索路线
            } else {
            	// 如果是乗客选择的现在时刻，则暂存实际的乗车时刻
            	if (LogicCommon.searchType == 4) {
            		// In the SearchTypeNow case, the current time is captured only at the moment
            		// of the search, so the result uses the time the button was pressed.
            		LogicCommon.searchTime = new Date();
            	}

            	// 切换页面到查询结果
            	LogicCommon.pushResult(getActivity());
            }
		}
	}
}
