/*
 * Hosts MapFragment for LogicCommon.pushMap: the intent gives the map type, the station ids
 * joined with "," and the nearby search key.
 */
package com.jalvovia.metromandj;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.ArrayList;

public class MapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MapFragment fragment = new MapFragment();
        fragment.type = getIntent().getIntExtra("type", 0);
        fragment.stationList = new ArrayList<Integer>();
        // The extra must hold at least one id: "12,40" gives [12, 40], while an empty string
        // splits into one "" that parseInt rejects.
        for (String id : getIntent().getStringExtra("stations").split(",")) {
            fragment.stationList.add(Integer.parseInt(id));
        }
        fragment.nearbyKey = getIntent().getStringExtra("key");
        // The fragment replaces the activity's root content view, so no layout is set.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, returning to the screen that pushed it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
