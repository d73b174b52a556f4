/*
 * Hosts the drawer screens and is the only activity the fragments here reach through
 * getMainActivity. onCreate finds the NavFragment, starts loading one interstitial ad for the
 * current city, and shows home 0 on a first start. Each move* method stores its arguments in
 * LogicCommon's static fields before calling selectItem, so the home fragment that selectItem
 * creates can read them. sendScreen and sendEvent pass analytics hits to MMApplication.tracker.
 */
package com.jalvovia.metromandj;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.jalvovia.engine.Station;
import com.jalvovia.metromandj.fragment.NavFragment;
import com.jalvovia.metromandj.logic.LogicCommon;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    public static final String[] MM_PERMISSION = {android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION};

    public NavFragment navFragment;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navFragment = (NavFragment)getSupportFragmentManager().findFragmentById(R.id.nav_fragment);
        mInterstitialAd = new InterstitialAd(this);
        // LogicCommon.city must already be loaded by reloadData before this activity is created,
        // since its unit id is read here.
        mInterstitialAd.setAdUnitId(LogicCommon.city.androidI);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // After a recreation the fragment manager restores the container itself, so a fresh home
        // is put in only on the first start; otherwise it would replace the restored screens.
        if (savedInstanceState == null) {
            navFragment.selectItem(0);
        }
    }

    public void moveSearchHome() {
        navFragment.selectItem(0);
    }

    /**
     * The fields are set first because selectItem(1) builds the route map home, which reads them.
     */
    public void moveMetroHome(Station station, List<Station> stationList, List<Station> transferList) {
        LogicCommon.metroStation = station;
        LogicCommon.metroStationList = stationList;
        LogicCommon.metroTransferList = transferList;
        navFragment.selectItem(1);
    }

    public void moveMapHome(int type, List<Station> stationList) {
        LogicCommon.mapType = type;
        LogicCommon.mapStationList = stationList;
        navFragment.selectItem(3);
    }

    public void moveStationInfo(Station station) {
        LogicCommon.infoStation = station;
        navFragment.selectItem(2);
    }

    /**
     * Does nothing until the ad requested in onCreate has loaded, so an early call shows no ad.
     */
    public void showAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void sendScreen(String name) {
        MMApplication.tracker.setScreenName(name);
        MMApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendEvent(String category, String action, String label) {
        MMApplication.tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}
