/*
 * Shows a zoomable route map image for the current city and language and turns a single tap on it
 * into a station action. A tap is converted into image coordinates and matched against the station
 * points in DM.unoList. A dialog then lets the user set that station as departure or arrival in
 * LogicCommon, which returns to the search screen, or open its station map or info. The view state
 * is saved to LogicCommon.routemapState when the fragment pauses.
 */
package com.jalvovia.metromandj;

import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jalvovia.common.Util;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.SrcUNO;
import com.jalvovia.engine.Station;
import com.jalvovia.logic.LogicCommon;

public class RoutemapFragment extends Fragment {

	/**
	 * Assigned in onCreateView; onPause reads it, so it must not be used before the view is
	 * created.
	 */
	public SubsamplingScaleImageView imageView;
	public ImageViewState state;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// 初始化
        View rootView = inflater.inflate(R.layout.fragment_routemap, container, false);

        imageView = (SubsamplingScaleImageView) rootView.findViewById(R.id.imageView);
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        // The asset path depends on the city key and the map language, and the state field is
        // passed as the view state to start from.
        imageView.setImage(ImageSource.asset(getRoutemap()), state);
        imageView.setOnTouchListener(getTouchListener());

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
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	// 不是抽屉状态时
        if (LogicCommon.isDrawerClose(getActivity())) {
            menu.clear(); // 删除菜单项
            LogicCommon.setActionBar(getActivity(), DM.getL("RouteMap"));
            LogicCommon.addMenuItem(menu, "Search");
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

    	// 记住变更状态
    	LogicCommon.routemapState = imageView.getState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This id is the same one SearchFragment checks; here it returns to the first navigation
        // item.
        if (item.getItemId() == 991) {
        	((MainActivity)getActivity()).navFragment.selectItem(0);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 获取路线图文件名
     * @return 路线图文件名
     */
    private String getRoutemap() {
        // For example cityKey "x" and map "y" give routemap/routemap_x_y.png.
        return String.format("routemap/routemap_%s_%s.png", DM.city.cityKey, LogicCommon.lang.map);
    }

    /**
     * 获取最接近坐标点的车站
     * @param pointXY 坐标点
     * @return 车站
     */
    private Station getNearestStation(PointF pointXY) {
    	// Holds the closest station found so far; it stays null when no station lies in the
    	// square.
    	SrcUNO result = null;
    	// 定义正方形的半径，x0～x1，y0～y1
    	float rad = 25;
    	float x0 = pointXY.x - rad;
    	float x1 = pointXY.x + rad;
    	float y0 = pointXY.y - rad;
    	float y1 = pointXY.y + rad;

    	// 从UnoList中获取最接近坐标点的车站
    	for (SrcUNO current : DM.unoList) {
    		// Coordinates are stored as strings; a value that cannot be parsed throws
    		// NumberFormatException and ends the search.
    		float currentX = Float.parseFloat(current.pointX);
    		float currentY = Float.parseFloat(current.pointY);

    		// 无效坐标点
    		if (currentX == 0 && currentY == 0) {
    			// Stations at (0,0) have no place on the map and are never matched.
    			continue;
    		}

    		// 在点范围内
    		if (x0 <= currentX && currentX <= x1 && y0 <= currentY && currentY <= y1) {
    			// 临时变量为空
	    		if (result == null) {
	    			result = current;
	    		} else {
	    			// 通过坐标点距离比较谁更接近点击位置
	    			double oldXY = Math.pow(Float.parseFloat(result.pointX) - pointXY.x, 2) + Math.pow(Float.parseFloat(result.pointY) - pointXY.y, 2);
	    			double newXY = Math.pow(currentX - pointXY.x, 2) + Math.pow(currentY - pointXY.y, 2);

	    			// Squared distances are compared without a square root. With a tap at
	    			// (100,100), a station at (110,120) scores 100+400=500 and one at (90,95)
	    			// scores 100+25=125, so the second wins. On a tie the strict comparison keeps
	    			// the earlier station in the list.
	    			if (newXY < oldXY) {
	    				result = current;
	    			}
	    		}
    		}
    	}

    	// The winner's uno is resolved to a full Station, so callers work with a station id.
    	return result == null ? null : LogicCommon.getStation(result.uno);
    }

    /**
     * 点击确认框
     * @param pointXY 坐标点
     */
    private void showDialog(PointF pointXY) {
    	// 获取最接近坐标点的Station
    	final Station station = getNearestStation(pointXY);

    	// A tap away from every station does nothing.
    	if (station != null) {
    		// Dialog
            CharSequence[] items = {DM.getL("From"), DM.getL("To"), DM.getL("Map"), DM.getL("Station")};

            Util.getAlert(getActivity(), LogicCommon.getStationLang(station.id))
            .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                // Item OnClick
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                	// 出发站
                	if (whichButton == 0) {
                    	// Only the shared search state is changed; the search screen shows it in
                    	// its onResume after navigation.
                    	LogicCommon.searchDep = LogicCommon.getStationUNO(station.id);
                		((MainActivity)getActivity()).navFragment.selectItem(0);

                	// 到达站
                	} else if (whichButton == 1) {
                    	LogicCommon.searchArr = LogicCommon.getStationUNO(station.id);
                		((MainActivity)getActivity()).navFragment.selectItem(0);

            		// 车站图
                	} else if (whichButton == 2) {
                        // The station id is passed as a string.
                        LogicCommon.pushMap(getActivity(), 1, Integer.toString(station.id), "");

                    // 车站信息
                	} else if (whichButton == 3) {
                		LogicCommon.pushStationInfo(getActivity(), station.id);
                	}

                	dialog.dismiss();
                }
            })
            .setNegativeButton(DM.getL("Cancel"), null).show();
    	}
    }

    private GestureDetector.SimpleOnGestureListener getGestureListener() {
    	return new GestureDetector.SimpleOnGestureListener() {
    	    // Single-tap confirmation waits until a double tap is ruled out, so a double tap never
    	    // opens the dialog.
    	    @Override public boolean onSingleTapConfirmed(MotionEvent e) {
    	    	// 检测是否加载了图像
    	    	if (imageView.isReady()) {
    	    		// 显示确认框
    	    		PointF pointXY = imageView.viewToSourceCoord(e.getX(), e.getY());
	        	    showDialog(pointXY);
    	    	}

    	    	return true;
    	    }

    	    @Override public void onLongPress(MotionEvent e) {
    	    }

    	    // Returning true marks the double tap as handled by this detector.
    	    @Override public boolean onDoubleTap(MotionEvent e) {
    	    	return true;
    	    }
    	};
    }

    private View.OnTouchListener getTouchListener() {
    	final GestureDetector gesture = new GestureDetector(getActivity(), getGestureListener());

    	return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch event reaches the detector first; if this listener returns true, the
				// view's own touch handling is skipped for that event.
				return gesture.onTouchEvent(event);
			}
		};
    }
}
