/*
 * Shows an AMap 2D map whose content is chosen by the shared LogicCommon.mapType and
 * LogicCommon.mapStationList: live location (0), one station (1), a station path (2), nearby
 * stations (3), place-search results (4), a chosen input tip (5), or a station plus a nearby place
 * search (10 and up). refreshView reads that shared state, clears the map, draws markers and moves
 * the camera. The nearby button, the search box's tip list and the async place-search callback
 * change that state or this fragment's result fields, then call refreshView. Location fixes flow
 * from AMapLocationClient through onLocationChanged into the map's location layer only while
 * mLocationFlag is set. The MapView must receive each fragment lifecycle call that is forwarded to
 * it.
 */
package com.jalvovia.metromandj.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jalvovia.common.Util;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.SrcUNO;
import com.jalvovia.engine.Station;
import com.jalvovia.metromandj.R;
import com.jalvovia.metromandj.adapter.DefaultAdapter;
import com.jalvovia.metromandj.adapter.DividerItemDecoration;
import com.jalvovia.metromandj.adapter.RecyclerItemClickListener;
import com.jalvovia.metromandj.base.BaseFragment;
import com.jalvovia.metromandj.logic.LogicCommon;
import com.jalvovia.metromandj.logic.LogicMap;

import java.util.ArrayList;
import java.util.List;

/**
 * @remark 地图首页
 */
@SuppressWarnings("all")
public class MapHomeFragment extends BaseFragment implements LocationSource, AMapLocationListener, Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {

    /**
     * Arguments are an empty Bundle; all display state comes from LogicCommon instead.
     */
    public static MapHomeFragment newInstance() {
        Bundle args = new Bundle();
        MapHomeFragment fragment = new MapHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private MapView mMapView = null;

    private FloatingActionButton mNearbyButton = null;

    private RecyclerView mRecyclerView = null;

    /**
     * Last trimmed query sent for input tips, compared in refreshRecyclerView so the same text
     * does not start a second request.
     */
    private String mSearchText = "";

    /**
     * Tips from the last successful query, in the same order as the list rows, so a clicked row
     * position indexes this list; null when the query is empty or failed.
     */
    private List<Tip> mTipList = null;

    /**
     * Tip picked from the list, read by refreshView only when mapType is 5.
     */
    private Tip mTip = null;

    /**
     * Results of the last place search, set in onPoiSearched just before mapType becomes 4.
     */
    private List<PoiItem> mPoiList = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_map_home, container, false);

        mMapView = (MapView) layout.findViewById(R.id.map_view);
        mNearbyButton = (FloatingActionButton) layout.findViewById(R.id.nearby_button);
        mRecyclerView = (RecyclerView) layout.findViewById(R.id.recycler_view);

        // Order matters: refreshView needs mMap from initMapView and the search menu item inflated
        // by initSearchView, so it runs last.
        this.initToolbar(layout, false, DM.getL("Map"));
        this.initMapView(savedInstanceState);
        this.initButton();
        this.initSearchView();
        this.initRecyclerView();

        // the places found went with the screen that found them; an empty nearby-stations search leaves the plain map
        if (LogicCommon.mapType == 4 || LogicCommon.mapType == 5 || (LogicCommon.mapType == 3 && LogicCommon.mapStationList.isEmpty())) {
            LogicCommon.mapType = 0;
        }
        this.refreshView();

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        this.getMainActivity().sendScreen(this.getClass().getSimpleName());

        mMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();

        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mMapView.onDestroy();
        // The location client is created in initMapView and keeps delivering fixes until destroyed
        // here.
        mLocationClient.onDestroy();
    }

    /**
     * Collapses the search box, then removes every marker and polyline, so switching modes never
     * leaves the previous mode's drawings behind.
     */
    public void refreshView() {
        MenuItem item = mToolbar.getMenu().findItem(R.id.action_search);
        MenuItemCompat.collapseActionView(item);
        mMap.clear();

        List<MarkerOptions> markerList = new ArrayList<>();
        // Only the plain map forwards location fixes; every other mode clears mLocationFlag.
        if (LogicCommon.mapType == 0) {
            mLocationFlag = true;
        }
        else if (LogicCommon.mapType == 1) {
            mLocationFlag = false;
            // Only the first station is used, so mapStationList must hold at least one entry;
            // coordinates are stored as strings and parsed here.
            SrcUNO uno = LogicCommon.getStationUNO(LogicCommon.mapStationList.get(0).id);
            this.updateCamera(17, Double.parseDouble(uno.latitude), Double.parseDouble(uno.longitude));
        }
        else if (LogicCommon.mapType == 2) {
            mLocationFlag = false;
            // Markers are added in list order and the 8 px polyline joins their positions in that
            // same order, tracing the stations as listed.
            for (Station station : LogicCommon.mapStationList) {
                SrcUNO uno = LogicCommon.getStationUNO(station.id);
                MarkerOptions marker = this.addMarker(LogicCommon.getStationLang(station.id), null, Double.parseDouble(uno.latitude), Double.parseDouble(uno.longitude));
                markerList.add(marker);
            }
            PolylineOptions polyline = new PolylineOptions();
            polyline.width(8);
            polyline.color(getResources().getColor(R.color.metroman_primary));
            for (MarkerOptions marker : markerList) {
                polyline.add(marker.getPosition());
            }
            mMap.addPolyline(polyline);
        }
        else if (LogicCommon.mapType == 3) {
            mLocationFlag = false;
            for (Station station : LogicCommon.mapStationList) {
                SrcUNO uno = LogicCommon.getStationUNO(station.id);
                MarkerOptions marker = this.addMarker(LogicCommon.getStationLang(station.id), null, Double.parseDouble(uno.latitude), Double.parseDouble(uno.longitude));
                markerList.add(marker);
            }
        }
        else if (LogicCommon.mapType == 4) {
            mLocationFlag = false;
            // A marker per result, carrying the result's snippet as the marker's snippet.
            for (PoiItem poiItem : mPoiList) {
                MarkerOptions marker = this.addMarker(poiItem.getTitle(), poiItem.getSnippet(), poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                markerList.add(marker);
            }
        }
        else if (LogicCommon.mapType == 5) {
            mLocationFlag = false;
            // A tip with no point adds no marker, so the camera stays where it was.
            if (mTip.getPoint() != null) {
                MarkerOptions marker = this.addMarker(mTip.getName(), null, mTip.getPoint().getLatitude(), mTip.getPoint().getLongitude());
                markerList.add(marker);
            }
        }
        else if (LogicCommon.mapType >= 10) {
            mLocationFlag = false;
            SrcUNO uno = LogicCommon.getStationUNO(LogicCommon.mapStationList.get(0).id);
            this.updateCamera(17, Double.parseDouble(uno.latitude), Double.parseDouble(uno.longitude));
            this.searchNearby(LogicCommon.mapType - 10);
        }

        // One marker centres the camera on it at zoom 17, several fit their bounds, and none
        // leaves the camera unchanged.
        if (markerList.size() == 1) {
            MarkerOptions marker = markerList.get(0);
            this.updateCamera(17, marker.getPosition().latitude, marker.getPosition().longitude);
        }
        else if (markerList.size() > 1) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (MarkerOptions marker : markerList) {
                builder.include(marker.getPosition());
            }
            this.updateCamera(builder.build());
        }
    }

    private void initMapView(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);

        // Search services and map labels both follow LogicMap.isChinese, using each API's own
        // language code spelling.
        ServiceSettings.getInstance().setLanguage(LogicMap.isChinese() ? "zh-CN" : "en");
        mMap = mMapView.getMap();
        mMap.setMapLanguage(LogicMap.isChinese() ? "zh_cn" : "en");
        mMap.getUiSettings().setZoomControlsEnabled(false); // 隐藏缩放按钮
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        // With this fragment as location source, the map calls activate to hand over the listener
        // that onLocationChanged feeds.
        mMap.setLocationSource(this);
        mMap.setMyLocationEnabled(true);

        // High-accuracy fixes every 3000 ms; startLocation begins the stream delivered to
        // onLocationChanged.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(3000);

        mLocationClient = new AMapLocationClient(this.getActivity());
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    private AMap mMap = null;

    private AMapLocationClient mLocationClient = null;

    private OnLocationChangedListener mListener = null;

    /**
     * Gates forwarding of location fixes; set by activate and mode 0, cleared by deactivate and
     * every other mode.
     */
    private boolean mLocationFlag = true;

    @Override
    public void activate(OnLocationChangedListener listener) {
        // This sets the flag back to true even if a station mode had cleared it.
        mLocationFlag = true;
        mListener = listener;
    }

    @Override
    public void deactivate() {
        mLocationFlag = false;
        mListener = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes with a non-zero error code are dropped without notice.
        if (mLocationFlag == true && mListener != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mListener.onLocationChanged(aMapLocation);
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int errorCode) {
        // 1000 is the AMap search success code; any failure or an empty page ends up as an empty
        // list.
        List<PoiItem> items = new ArrayList<>();
        if (errorCode == 1000 && poiResult != null && poiResult.getQuery() != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
            items = poiResult.getPois();
        }

        // On no results the toast is shown and mapType, mPoiList and the map are left as they
        // were.
        if (items.size() == 0) {
            Toast.makeText(this.getActivity(), DM.getL("MsgNearbyFailure"), Toast.LENGTH_SHORT).show();
        }
        else {
            LogicCommon.mapType = 4;
            // Station list is cleared because mode 4 draws from mPoiList alone.
            LogicCommon.mapStationList = null;
            mPoiList = items;
            this.refreshView();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int errorCode) {

    }

    // 按钮栏

    private void initButton() {
        mNearbyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 is stations and rows 1 to 4 map to nearby categories 0 to 3, hence which -
                // 1 below.
                final CharSequence[] items = new CharSequence[] {
                        DM.getL("Station"),
                        LogicMap.getNearbyLangText(0),
                        LogicMap.getNearbyLangText(1),
                        LogicMap.getNearbyLangText(2),
                        LogicMap.getNearbyLangText(3)
                };
                Util.getAlert(getActivity(), DM.getL("Nearby")).setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nearby stations are found around the camera centre, not the device
                        // location.
                        if (which == 0) {
                            LogicCommon.mapType = 3;
                            LogicCommon.mapStationList = LogicMap.getNearbyStation(mMap.getCameraPosition().target.latitude, mMap.getCameraPosition().target.longitude);
                            // When nothing is found mapType is already 3 with an empty list; the
                            // map is not redrawn, and onCreateView's check later resets that
                            // state.
                            if (LogicCommon.mapStationList.size() == 0) {
                                Toast.makeText(MapHomeFragment.this.getActivity(), DM.getL("MsgLocateNone"), Toast.LENGTH_SHORT).show();
                            }
                            else {
                                MapHomeFragment.this.refreshView();
                            }
                        }
                        else {
                            // E.g. row 2 searches category 1; mapType stays unchanged until
                            // onPoiSearched has results.
                            MapHomeFragment.this.searchNearby(which - 1);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(DM.getL("Cancel"), null).show();
            }
        });
    }

    // 搜索栏

    private void initSearchView() {
        mToolbar.inflateMenu(R.menu.search);
        MenuItem item = mToolbar.getMenu().findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        // The search box starts collapsed to its icon.
        searchView.setIconified(true);
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(DM.getL("MapSearch"));
        searchView.setOnQueryTextListener(this.getQueryTextListener());
    }

    private SearchView.OnQueryTextListener getQueryTextListener() {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                MapHomeFragment.this.refreshRecyclerView(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                MapHomeFragment.this.refreshRecyclerView(newText);
                return false;
            }
        };
    }

    // 输入提示列表

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this.getActivity(), LinearLayoutManager.VERTICAL));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this.getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is checked against the tip list size, since the rows and mTipList
                // can be rebuilt between the touch and this callback.
                if (mTipList.size() > position) {
                    LogicCommon.mapType = 5;
                    LogicCommon.mapStationList = null;
                    mTip = mTipList.get(position);
                    MapHomeFragment.this.refreshView();
                }
            }
        }));
        // Starts with an empty list and no query.
        this.refreshRecyclerView("");
    }

    /**
     * Trimmed so that, e.g., "park" and "park " count as the same query and the second sends no
     * request.
     */
    private void refreshRecyclerView(String text) {
        text = text.trim();

        // Empty text clears the tips and the list right away; no request is made.
        if (Util.isEmpty(text)) {
            mSearchText = "";
            mTipList = null;
            mRecyclerView.setAdapter(new DefaultAdapter(this.getTipNameList()));
        }
        else if (text.equals(mSearchText)) {
            mSearchText = text;
        }
        else {
            mSearchText = text;
            // Tips are limited to the city from LogicMap.getCityName; the result arrives in
            // onGetInputtips.
            InputtipsQuery query = new InputtipsQuery(text, LogicMap.getCityName());
            query.setCityLimit(true);

            Inputtips inputTips = new Inputtips(this.getActivity(), query);// 初始化Inputtips
            inputTips.setInputtipsListener(this);// 设置数据监听
            inputTips.requestInputtipsAsyn();// 开始查询
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Either branch rebuilds the adapter from mTipList, so list rows always mirror the tip
        // list, including becoming empty after a failure.
        if (rCode == 1000) {
            mTipList = tipList;
            mRecyclerView.setAdapter(new DefaultAdapter(this.getTipNameList()));
        }
        else {
            mTipList = null;
            mRecyclerView.setAdapter(new DefaultAdapter(this.getTipNameList()));
        }
    }

    // 工具类

    private MarkerOptions addMarker(String title, String snippet, double lat, double lng) {
        MarkerOptions marker = new MarkerOptions();
        marker.title(title);
        // The snippet is set only when non-empty.
        if (Util.isEmpty(snippet) == false) {
            marker.snippet(snippet);
        }
        marker.position(new LatLng(lat, lng));
        // The marker is added to the map immediately and its options returned so callers can use
        // its position for the polyline and camera.
        mMap.addMarker(marker);
        return marker;
    }

    private void updateCamera(float zoom, double lat, double lng) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom);
        mMap.moveCamera(cameraUpdate);
    }

    private void updateCamera(LatLngBounds bounds) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The fitted area is the screen height minus 137 dp, e.g. 1920 px at density 2 gives 1920
        // - 274 = 1646 px, with 28 px padding inside the bounds.
        int height = (int) (dm.heightPixels - 137 * dm.density);

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, 28);
        mMap.moveCamera(cameraUpdate);
    }

    /**
     * Names in mTipList order, so row positions match tip indexes; an empty list when mTipList is
     * null.
     */
    private List<String> getTipNameList() {
        List<String> list = new ArrayList<>();
        if (mTipList != null) {
            for (Tip tip : mTipList) {
                list.add(tip.getName());
            }
        }
        return list;
    }

    private void searchNearby(int type) {
        LatLng latLng = mMap.getCameraPosition().target;

        // A 2000 m radius around the current camera centre, with results sorted by distance.
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 2000, true);
        // No keyword and no city: the category key alone from LogicMap.getNearbySearchKey drives
        // the search, one page of 20 results.
        PoiSearch.Query query = new PoiSearch.Query("", LogicMap.getNearbySearchKey(type), "");
        query.setPageSize(20);
        query.setPageNum(0);

        PoiSearch poiSearch = new PoiSearch(this.getActivity(), query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(bound);
        // Asynchronous; the outcome is handled in onPoiSearched.
        poiSearch.searchPOIAsyn();
    }
}
