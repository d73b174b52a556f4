/*
 * Shows a zoomable route-map image with a station search list, and highlights either one chosen
 * station or a route's stations plus transfers, all read from static state in LogicCommon
 * (metroStation, metroStationList, metroTransferList). onCreateView wires the views, toolbar, map,
 * clear button, search menu and list, then draws the current state with refreshView;
 * initSearchView must run before that, because refreshView looks up the search menu item it
 * inflates. A tap on the map is converted to image coordinates and matched to the nearest station,
 * and a dialog then sets search endpoints or moves to other screens through MainActivity. Picking
 * a list row or pressing clear resets the shared state with LogicCommon.initMetro and redraws.
 */
package com.jalvovia.metromandj.fragment;

import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.jalvovia.common.Util;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.Station;
import com.jalvovia.metromandj.MainActivity;
import com.jalvovia.metromandj.R;
import com.jalvovia.metromandj.adapter.DefaultAdapter;
import com.jalvovia.metromandj.adapter.DividerItemDecoration;
import com.jalvovia.metromandj.adapter.RecyclerItemClickListener;
import com.jalvovia.metromandj.base.BaseFragment;
import com.jalvovia.metromandj.logic.LogicCommon;
import com.jalvovia.metromandj.logic.LogicMetro;
import com.jalvovia.metromandj.view.MetroView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class MetroHomeFragment extends BaseFragment {

    private MetroView mMetroMap;
    private FloatingActionButton mClearButton;
    private RecyclerView mRecyclerView;

    /**
     * Stations behind the rows currently in the search list; it is replaced on every search, and
     * click positions are checked against it, so it must come from the same query as the adapter's
     * rows.
     */
    private List<Station> mStationList = new ArrayList<>();

    /**
     * The arguments bundle is empty; it is created so the fragment always has arguments set.
     */
    public static MetroHomeFragment newInstance() {
        Bundle args = new Bundle();
        MetroHomeFragment fragment = new MetroHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_metro_home, container, false);
        getMainActivity().showAd();
        mMetroMap = (MetroView)view.findViewById(R.id.metro_view);
        mClearButton = (FloatingActionButton)view.findViewById(R.id.clear_button);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        initToolbar(view, false, DM.getL("RouteMap"));
        initMetroMap();
        initButton();
        initSearchView();
        initRecyclerView();
        refreshView();
        // Asks for MainActivity.MM_PERMISSION under request code 100; the answer comes back
        // through onRequestPermissionsResult below.
        AndPermission.with(this)
                .requestCode(100)
                .permission(MainActivity.MM_PERMISSION)
                .send();

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the raw result to AndPermission, which calls onSucceed or onFailed; only a refusal
        // is shown to the user, as a short toast.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode) {}

            @Override
            public void onFailed(int requestCode) {
                Toast.makeText(getActivity(), DM.getL("MsgLocateNG"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen by its class name on every resume, not only on first creation.
        getMainActivity().sendScreen(this.getClass().getSimpleName());
    }

    /**
     * Decides what the map shows. A single chosen station takes priority over a station list, and
     * with neither the map is cleared and the clear button hidden, so the button is visible
     * exactly when something is highlighted.
     */
    public void refreshView() {
        final MenuItem item = mToolbar.getMenu().findItem(R.id.action_search);
        // Closes the toolbar search field so the map is back in view after a pick or a clear.
        MenuItemCompat.collapseActionView(item);
        if (LogicCommon.metroStation != null) {
            PointF point = LogicMetro.getStationPoint(LogicCommon.metroStation);
            mMetroMap.showPoint(point);
            mMetroMap.showAnimate(point);
            mClearButton.setVisibility(View.VISIBLE);
        }
        else if (LogicCommon.metroStationList != null && LogicCommon.metroStationList.size() > 0) {
            List<PointF> stationPointList = LogicMetro.getStationListPoint(LogicCommon.metroStationList);
            List<PointF> transferPointList = LogicMetro.getStationListPoint(LogicCommon.metroTransferList);
            mMetroMap.showPoints(stationPointList, transferPointList);
            // The map animates to the first station of the list; the size check above keeps get(0)
            // in range.
            mMetroMap.showAnimate(stationPointList.get(0));
            mClearButton.setVisibility(View.VISIBLE);
        }
        else {
            mMetroMap.clear();
            mClearButton.setVisibility(View.GONE);
        }
    }

    private void initMetroMap() {
        // Sets the smallest zoom to center-crop scale.
        mMetroMap.setMinimumScaleType(MetroView.SCALE_TYPE_CENTER_CROP);
        mMetroMap.setImage(ImageSource.asset(LogicMetro.getMetroMap()));
        mMetroMap.setOnTouchListener(getTouchListener());
    }

    /**
     * Passes every touch on the map to one GestureDetector and returns whatever the detector
     * reports.
     */
    private View.OnTouchListener getTouchListener() {
        final GestureDetector gesture = new GestureDetector(getActivity(), getGestureListener());
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gesture.onTouchEvent(event);
            }
        };
    }

    private GestureDetector.SimpleOnGestureListener getGestureListener() {
        return new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // viewToSourceCoord gives image coordinates only once the image has loaded, so
                // taps before that are ignored.
                if (mMetroMap.isReady()) {
                    PointF point = mMetroMap.viewToSourceCoord(e.getX(), e.getY());
                    Station station = LogicMetro.getNearestStation(point);
                    if (station != null) {
                        showStationDialog(station);
                    }
                }
                // The tap is reported as handled whether or not a station was found.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double taps are claimed as handled and do nothing here.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {}
        };
    }

    /**
     * Choices are matched by index: 0 sets the departure and 1 the arrival (both as the station's
     * UNO, then go to the search screen), 2 opens the map in mode 1 with this one station, and 3
     * opens station info. -1 leaves no item preselected, and every choice closes the dialog.
     */
    private void showStationDialog(final Station station) {
        final CharSequence[] choiceItems = {DM.getL("From"), DM.getL("To"), DM.getL("Map"), DM.getL("Station")};
        Util.getAlert(getActivity(), LogicCommon.getStationLang(station.id))
                .setSingleChoiceItems(choiceItems, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (whichButton == 0) {
                            LogicCommon.searchDep = LogicCommon.getStationUNO(station.id);
                            getMainActivity().moveSearchHome();
                        }
                        else if (whichButton == 1) {
                            LogicCommon.searchArr = LogicCommon.getStationUNO(station.id);
                            getMainActivity().moveSearchHome();
                        }
                        else if (whichButton == 2) {
                            List<Station> mapStationList = new ArrayList<>();
                            mapStationList.add(station);
                            getMainActivity().moveMapHome(1, mapStationList);
                        }
                        else if (whichButton == 3) {
                            getMainActivity().moveStationInfo(station);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(DM.getL("Cancel"), null).show();
    }

    /**
     * The clear button wipes the metro state and then redraws, and that redraw hides the button
     * again.
     */
    private void initButton() {
        mClearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogicCommon.initMetro();
                refreshView();
            }
        });
    }

    private void initSearchView() {
        mToolbar.inflateMenu(R.menu.search);
        MenuItem item = mToolbar.getMenu().findItem(R.id.action_search);
        SearchView searchView = (SearchView)item.getActionView();
        searchView.setIconified(true);
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(DM.getL("MsgEnterStation"));
        searchView.setOnQueryTextListener(getQueryTextListener());
    }

    /**
     * Refilters on every keystroke as well as on submit; returning false leaves the SearchView's
     * default handling in place.
     */
    private SearchView.OnQueryTextListener getQueryTextListener() {
        return new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                refreshRecyclerView(query);
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                refreshRecyclerView(newText);
                return false;
            }
        };
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), getItemClickListener()));
        // Fills the list once at startup with an empty query.
        refreshRecyclerView("");
    }

    /**
     * A new adapter is built on every call instead of the old one being updated, and mStationList
     * is reassigned first so it matches the rows about to be shown.
     */
    private void refreshRecyclerView(String searchText) {
        //show列表和匹配列表
        mStationList = LogicMetro.getSearchStation(searchText);
        List<String> displayList = LogicMetro.getDisplayStation(mStationList);
        mRecyclerView.setAdapter(new DefaultAdapter(displayList));
    }

    public RecyclerItemClickListener.OnItemClickListener getItemClickListener() {
        return new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                // The size check drops clicks on positions with no matching station; initMetro
                // clears the earlier metro state before the single station is set and drawn.
                if (mStationList.size() > position) {
                    LogicCommon.initMetro();
                    LogicCommon.metroStation = mStationList.get(position);
                    refreshView();
                }
            }
        };
    }

}
