/*
 * Hosts StationFragment for LogicCommon.pushStation: the intent gives its type (0 station info,
 * 1 departure, 2 arrival).
 */
package com.jalvovia.metromandj;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

public class StationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StationFragment fragment = new StationFragment();
        // A missing extra gives type 0, station info.
        fragment.type = getIntent().getIntExtra("type", 0);
        // The list opens with an empty search.
        fragment.searchText = "";
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this activity and returns to the screen that pushed it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
