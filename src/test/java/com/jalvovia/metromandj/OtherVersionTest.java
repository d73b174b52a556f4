/*
 * Drives the result, route, station-info, timetable, map and station-picker activities under
 * Robolectric. Each screen is opened by a LogicCommon push call, and TestSupport.follow then
 * builds it from the intent that call started. Each test first sets the static search state
 * through TestSupport.startMain and searchState, because LogicCommon fields carry over from
 * earlier tests. The helpers get rows from the adapter at a position and read started intents from
 * the application shadow. Two tests check list rules directly: SectionUtil positions, and the rows
 * RouteAdapter builds for a route with a walk transfer.
 */
package com.jalvovia.metromandj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvovia.list.RouteAdapter;
import com.jalvovia.list.SectionAdapter;
import com.jalvovia.list.SectionUtil;
import com.jalvovia.logic.LogicCommon;
import com.jalvovia.logic.LogicSearch;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import places.PlacesServer;

/** The other version's activities, each started by its push* call, and the list rules beneath them. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest {

    /**
     * Every activity tested here is read through this one lookup, so each keeps its list under
     * R.id.listView.
     */
    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.listView);
    }

    /**
     * Asks the adapter for the row with no view to recycle, so a row is obtained even when the
     * ListView has never been measured or laid out.
     */
    private static View row(ListView listView, int position) {
        return listView.getAdapter().getView(position, null, listView);
    }

    /**
     * Takes the next recorded startActivity intent off the application shadow and returns null
     * when there is none; each call consumes one intent, so the order of calls matters.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Clicks an item of the most recent AlertDialog, which the tests open through menu item 991,
     * and idles the main looper so the click's posted work runs before the resulting start is
     * read.
     */
    private static Intent dialogItem(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        TestSupport.idle();
        return next();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The map returned here exposes the markers and polylines it has drawn as lists, and the tests
     * below read those lists directly.
     */
    private static GoogleMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.mapView)).getMap();
    }

    /**
     * Titles come back in the order the markers were added.
     */
    private static List<String> titles(GoogleMap map) {
        List<String> result = new ArrayList<String>();
        for (MarkerOptions marker : map.markers) {
            result.add(marker.getTitle());
        }
        return result;
    }

    /** RouteActivity as pushRoute opens it for the first route of dep to arr, Wednesday 8:00. */
    private static RouteActivity openRoute(String dep, String arr, int option) {
        MainActivity main = TestSupport.startMain();
        // Day 11 of month 6 in YEAR, which TestSupport chooses so that this date falls on a
        // Wednesday.
        TestSupport.searchState(dep, arr, 0, option, TestSupport.YEAR, 6, 11, 8, 0);
        // Runs the search itself to fill the list that pushRoute reads; routeIndex 0 selects the
        // first route.
        LogicCommon.routeList = LogicSearch.getRouteList();
        LogicCommon.routeIndex = 0;
        LogicCommon.pushRoute(main);
        // Fails unless pushRoute started RouteActivity, then builds the activity from that intent.
        return TestSupport.follow(RouteActivity.class);
    }

    @Test
    public void resultListsRoutesSearchesAgainAndOpensRoute() {
        MainActivity main = TestSupport.startMain();
        TestSupport.searchState("SHST0001", "SHST0007", 0, 0, TestSupport.YEAR, 6, 11, 8, 0);
        LogicCommon.pushResult(main);
        ResultActivity activity = TestSupport.follow(ResultActivity.class);
        assertEquals(3, list(activity).getAdapter().getCount());
        // arvDT is YEAR followed by MMddHHmm, so this value means 08:35 on June 11.
        assertEquals(TestSupport.YEAR + "06110835", LogicCommon.routeList.get(0).arvDT);
        assertEquals("1", text(row(list(activity), 0), R.id.rrNumber));
        // The transfer button sets option 1 and searches again in place, so the first route now
        // arrives at 08:55 and has count "0".
        activity.findViewById(R.id.btnOptionTransfer).performClick();
        assertEquals(1, LogicCommon.searchOption);
        assertEquals(TestSupport.YEAR + "06110855", LogicCommon.routeList.get(0).arvDT);
        assertEquals("0", LogicCommon.routeList.get(0).count);
        // Clicking position 1 must select routeIndex 1 and start RouteActivity.
        list(activity).performItemClick(null, 1, 1);
        assertEquals(1, LogicCommon.routeIndex);
        TestSupport.follow(RouteActivity.class);
    }

    @Test
    public void routePagesOpensStopsStationAndShares() {
        RouteActivity activity = openRoute("SHST0001", "SHST0007", 0);
        ListView listView = list(activity);
        assertEquals(8, listView.getAdapter().getCount());    // header, 3 x (station, ride), arrival
        // Opening the ride row at position 2 adds one stop row after it, raising the count from 8
        // to 9; position 3 becomes TYPE_STOP and shows that stop's time and name.
        row(listView, 2).findViewById(R.id.rlOpen).performClick();
        assertEquals(9, listView.getAdapter().getCount());
        assertEquals(RouteAdapter.TYPE_STOP, listView.getAdapter().getItemViewType(3));
        assertEquals("08:15 Garden Street", text(row(listView, 3), R.id.rpTime) + " " + text(row(listView, 3), R.id.rpName));
        assertEquals("08:10\u219208:20", text(row(listView, 2), R.id.rlTime));
        row(listView, 2).findViewById(R.id.rlClose).performClick();
        assertEquals(8, listView.getAdapter().getCount());
        // The header arrows change routes inside the same activity: routeIndex and the action bar
        // title both change, and the title counts from 1.
        row(listView, 0).findViewById(R.id.rhRight).performClick();
        assertEquals(1, LogicCommon.routeIndex);
        assertEquals("Route 2", activity.getActionBar().getTitle());
        row(listView, 0).findViewById(R.id.rhLeft).performClick();
        assertEquals(0, LogicCommon.routeIndex);
        assertEquals("Route 1", activity.getActionBar().getTitle());
        // With the stops closed again, position 3 is a station row whose rsLayout3 opens
        // StationInfoActivity for station id 3.
        row(listView, 3).findViewById(R.id.rsLayout3).performClick();
        assertEquals(3, TestSupport.follow(StationInfoActivity.class).getIntent().getIntExtra("PK_STATION_ID", 0));
        // Menu item 991 opens a dialog; its item 1 starts a chooser that wraps the mail intent,
        // and the route text travels in EXTRA_TEXT.
        shadowOf(activity).clickMenuItem(991);
        Intent mail = dialogItem(1);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        String text = ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("■Riverside\n↓ 08:10--") && text.contains("■Harbour\n---"));
    }

    @Test
    public void routeMapShowsStationsAndLine() {
        ListView listView = list(openRoute("SHST0001", "SHST0007", 1));
        // Uses the route for option 1; the header's map button starts MapActivity.
        row(listView, 0).findViewById(R.id.rhMap).performClick();
        GoogleMap map = map(TestSupport.follow(MapActivity.class));  // no location permission granted: drawn all the same
        // There is one marker per station, ordered from departure to arrival, and one polyline
        // whose seven points match the seven markers.
        assertEquals(7, map.markers.size());
        assertEquals("Riverside", map.markers.get(0).getTitle());
        assertEquals("Harbour", map.markers.get(6).getTitle());
        assertEquals(1, map.polylines.size());
        assertEquals(7, map.polylines.get(0).getPoints().size());
    }

    @Test
    public void stationInfoRowsOpenMapPhotoAndWiki() {
        MainActivity main = TestSupport.startMain();
        LogicCommon.pushStationInfo(main, 1);
        ListView listView = list(TestSupport.follow(StationInfoActivity.class));
        // Station 1 gives 20 rows with Nearby at position 4; station 3 gives 21 rows, with Photos
        // and Wiki at 3 and 4.
        assertEquals(20, listView.getAdapter().getCount());
        assertEquals("Nearby", listView.getAdapter().getItem(4));
        LogicCommon.pushStationInfo(main, 3);
        listView = list(TestSupport.follow(StationInfoActivity.class));
        assertEquals(21, listView.getAdapter().getCount());
        assertEquals("Photos", listView.getAdapter().getItem(3));
        assertEquals("Wiki", listView.getAdapter().getItem(4));
        // The Photos row starts ACTION_VIEW with a URI that ends in the URL-encoded station name,
        // a space becoming %20.
        listView.performItemClick(null, 3, 3);
        Intent photo = next();
        assertEquals(Intent.ACTION_VIEW, photo.getAction());
        assertTrue(photo.getDataString(), photo.getDataString().endsWith("Central%20Square"));
        listView.performItemClick(null, 4, 4);
        assertEquals("https://en.wikipedia.org/wiki/Shanghai", next().getDataString());
        // Row 1 opens MapActivity with the camera centred on the station, checked to within 1e-6
        // degrees.
        listView.performItemClick(null, 1, 1);
        MapActivity map = TestSupport.follow(MapActivity.class);
        LatLng target = map(map).getCameraPosition().target;
        assertEquals(31.22588, target.latitude, 1e-6);
        assertEquals(121.46845, target.longitude, 1e-6);
    }

    @Test
    public void stationTimetableByWayWithHolidays() {
        MainActivity main = TestSupport.startMain();
        LogicCommon.pushStationInfo(main, 3);
        // Row 2 of station 3's info opens WayActivity, which lists the station's lines and their
        // directions.
        list(TestSupport.follow(StationInfoActivity.class)).performItemClick(null, 2, 2);
        ListView ways = list(TestSupport.follow(WayActivity.class));
        assertEquals(6, ways.getAdapter().getCount());    // Line 1 and Line 2, each with two ways
        assertEquals("For Harbour", ways.getAdapter().getItem(1));
        // Picking "For Harbour" opens that direction's timetable, and each row of minutes is
        // joined with two spaces.
        ways.performItemClick(null, 1, 1);
        TimetableActivity activity = TestSupport.follow(TimetableActivity.class);
        ListView times = list(activity);
        assertEquals("5", times.getAdapter().getItem(0));
        assertEquals("00  20  40", times.getAdapter().getItem(3));    // 6:00, 6:20, 6:40
        // Item 1 of the menu dialog redraws the same activity's list with another timetable, so
        // row 3 changes from three departures to two.
        shadowOf(activity).clickMenuItem(991);
        dialogItem(1);
        assertEquals("10  40", list(activity).getAdapter().getItem(3));
    }

    @Test
    public void mapNearbyStations() {
        MainActivity main = TestSupport.startMain();
        // Dialog item 0 on this map draws the nearby stations, and here it yields exactly two
        // markers.
        LogicCommon.pushMap(main, 1, "2", "");
        MapActivity activity = TestSupport.follow(MapActivity.class);
        shadowOf(activity).clickMenuItem(991);
        dialogItem(0);
        List<String> titles = titles(map(activity));
        assertEquals(2, titles.size());
        assertTrue(titles.contains("Garden Street") && titles.contains("Library"));
    }

    @Test
    public void mapNearbyPlacesFromPlacesServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from server.getAddress()
        // below.
        HttpServer server = PlacesServer.start(0);
        // Runs AsyncTask work at once on the calling thread, so the HTTP fetch and the marker
        // drawing finish before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            // Points the placesUrl preference at the local server; commit writes it before the
            // activities read it.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("placesUrl",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/maps/api/place/nearbysearch/json").commit();
            MainActivity main = TestSupport.startMain();
            LogicCommon.pushStationInfo(main, 1);
            list(TestSupport.follow(StationInfoActivity.class)).performItemClick(null, 5, 5);    // Nearby: cafes
            MapActivity activity = TestSupport.follow(MapActivity.class);
            assertEquals("[Riverside Cafe]", titles(map(activity)).toString());
            // A search that finds places shows no toast.
            assertNull(ShadowToast.getTextOfLatestToast());
            // Station 4 with type "cafe" finds nothing, so the map stays empty and a toast reports
            // it.
            LogicCommon.pushMap(main, 4, "8", "cafe");
            activity = TestSupport.follow(MapActivity.class);
            assertTrue(map(activity).markers.isEmpty());
            assertEquals("Nothing found nearby.", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void stationPicksDepartureByFilter() {
        MainActivity main = TestSupport.startMain();
        // Cleared first so the assertion below proves that the pick set it.
        LogicCommon.searchDep = null;
        LogicCommon.pushStation(main, 1);
        StationActivity activity = TestSupport.follow(StationActivity.class);
        ListView listView = list(activity);
        assertEquals(14, listView.getAdapter().getCount());    // Line 1 (7 stations), Line 2 (5)
        ((EditText) activity.findViewById(R.id.editText)).setText("lib");
        assertEquals(2, listView.getAdapter().getCount());
        listView.performItemClick(null, 1, 1);
        assertEquals("SHST0009", LogicCommon.searchDep.uno);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sectionPositionsGiveSectionAndRow() {
        SectionUtil su = new SectionUtil(RuntimeEnvironment.getApplication(), 1);
        su.addSection("A");
        su.addRow("a0");
        su.addRow("a1");
        su.addSection("B");    // a section without rows
        su.addSection("C");
        su.addRow("c0");
        SectionAdapter adapter = su.getAdapter();
        String positions = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each position is written as section:row, with "h" where the adapter disables the
            // position, which here is every header.
            positions += su.getSectionIndex(i) + ":" + su.getRowIndex(i) + (adapter.isEnabled(i) ? " " : "h ");
        }
        // B has no rows, so its header is followed directly by C's header; row indexes start again
        // at 0 in each section.
        assertEquals("0:-1h 0:0 0:1 1:-1h 2:-1h 2:0 ", positions);
    }

    @Test
    public void routeRowsOfWalkTransfer() {
        ListView listView = list(openRoute("SHST0001", "SHST0008", 0));
        String rows = "";
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View view = row(listView, i);
            int type = listView.getAdapter().getItemViewType(i);
            // Station rows give their name plus the uno tag on rsLayout3, line rows give line/info
            // plus rlOpen's visibility, and the header gives rhLeft's visibility.
            rows += type == RouteAdapter.TYPE_STATION ? text(view, R.id.rsName) + view.findViewById(R.id.rsLayout3).getTag()
                    : type == RouteAdapter.TYPE_LINE ? text(view, R.id.rlLine) + "/" + text(view, R.id.rlInfo)
                    + view.findViewById(R.id.rlOpen).getVisibility() : "H" + view.findViewById(R.id.rhLeft).getVisibility();
            rows += "|";
        }
        // On the first route the header's rhLeft has visibility 8 (View.GONE); the walk row has
        // empty info and a hidden open button.
        assertEquals("H8|RiversideSHST0001|Line 1(For Harbour)/¥38|Garden StreetSHST0002|Walk/8|LibrarySHST0009|"
                + "Line 2(For Airport)/¥38|AirportSHST0008|", rows);
    }
}
