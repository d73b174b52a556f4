/*
 * Drives MainActivity's browsing screens as a user would under Robolectric and checks their rules
 * against the sh and hz test data. The areas are the route map, the station list and detail,
 * timetables, the map and its nearby searches, city change, and ads with screen tracking. The
 * helpers lay the window out at 480x320 so lists scroll, find views in a fragment, and scroll a
 * RecyclerView to a row before reading or tapping it. They also read toolbars, search views, the
 * latest dialog and map markers. State is read back from LogicCommon, DM and the application's
 * tracker.
 */
package com.jalvovia.metromandj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.MarkerOptions;
import com.google.android.gms.ads.AdView;
import com.jalvovia.engine.DM;
import com.jalvovia.engine.Station;
import com.jalvovia.metromandj.adapter.InfoAdapter;
import com.jalvovia.metromandj.fragment.MapHomeFragment;
import com.jalvovia.metromandj.fragment.MetroHomeFragment;
import com.jalvovia.metromandj.fragment.SearchHomeFragment;
import com.jalvovia.metromandj.fragment.StationHomeFragment;
import com.jalvovia.metromandj.fragment.StationInfoFragment;
import com.jalvovia.metromandj.fragment.StationTimetableFragment;
import com.jalvovia.metromandj.logic.LogicCommon;
import com.jalvovia.metromandj.logic.LogicMetro;
import com.jalvovia.metromandj.logic.LogicSetting;
import com.jalvovia.metromandj.view.MetroView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

/** Jobs 6-10 (route map, stations, map, city, ads and analytics) started as the app starts them, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /** A short screen, so that a list scrolls. */
    private static void layout(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // Exact specs force the size whatever the views ask for; idling afterwards lets work
        // posted during layout run.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 320);
        TestSupport.idle();
    }

    private static <T extends View> T find(Fragment screen, int id) {
        // The fragment must already have its view; getView returns null before then.
        return screen.getView().findViewById(id);
    }

    private static View row(MainActivity activity, Fragment screen, int i) {
        RecyclerView list = find(screen, R.id.recycler_view);
        // A row off screen has no view, so the list is scrolled and laid out again before
        // findViewByPosition, which would otherwise give null.
        list.scrollToPosition(i);
        layout(activity);
        return list.getLayoutManager().findViewByPosition(i);
    }

    private static String text(View row, int id) {
        return ((TextView)row.findViewById(id)).getText().toString();
    }

    /** Taps row i of the screen's list as a finger would. */
    private static void tapRow(MainActivity activity, Fragment screen, int i) {
        View row = row(activity, screen, i);
        // The tap lands 5 pixels inside the row's top-left corner, given in the list's coordinates
        // because row positions are relative to the list.
        TestSupport.tap(find(screen, R.id.recycler_view), row.getLeft() + 5, row.getTop() + 5);
    }

    private static SearchView searchView(Fragment screen) {
        Toolbar toolbar = find(screen, R.id.toolbar);
        // The search field is the action view of the toolbar's action_search menu item.
        return (SearchView)toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    private static String title(Fragment screen) {
        return ((Toolbar)find(screen, R.id.toolbar)).getTitle().toString();
    }

    private static AlertDialog nearbyDialog(Fragment screen) {
        find(screen, R.id.nearby_button).performClick();
        // Returns the dialog that the nearby button just opened, as the newest alert dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String markers(AMap map) {
        StringBuilder sb = new StringBuilder();
        for (MarkerOptions marker : map.markers) {
            // Each title is followed by ';', so two markers read "A;B;" and none reads "".
            sb.append(marker.getTitle()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void routeMap() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);  // the route-map image loads at once
        LogicCommon.initMetro();
        // Clearing searchDep first means the later check proves the dialog set it.
        LogicCommon.searchDep = null;
        MainActivity activity = TestSupport.startMain();
        // Drawer item 1 opens the route map, which asks for location permissions; denying both
        // must show the MsgLocateNG toast.
        activity.navFragment.selectItem(1);
        MetroHomeFragment screen = TestSupport.top(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(DM.getL("MsgLocateNG"), ShadowToast.getTextOfLatestToast());

        View clear = find(screen, R.id.clear_button);
        assertEquals(View.GONE, clear.getVisibility());
        // "librar" narrows the list to Library; tapping its row selects SHST0009 and shows the
        // clear button, which then clears the selection and hides itself.
        searchView(screen).setQuery("librar", false);
        tapRow(activity, screen, 0);
        assertEquals("SHST0009", LogicCommon.metroStation.uno);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertNull(LogicCommon.metroStation);
        assertEquals(View.GONE, clear.getVisibility());

        MetroView map = find(screen, R.id.metro_view);
        // Drawing the first frame starts the image load, and idling lets it finish so source
        // points can map to view points.
        map.draw(new Canvas(Bitmap.createBitmap(480, 264, Bitmap.Config.ARGB_8888)));  // the first frame loads the image
        TestSupport.idle();
        PointF at = map.sourceToViewCoord(LogicMetro.getStationPoint(DM.getStation(9)));
        // The tap is 10 view pixels right of Library's point and still selects it, opening a
        // dialog titled with the station name.
        TestSupport.tap(map, at.x + 10, at.y);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Library", shadowOf(dialog).getTitle().toString());
        // Item 0, From, sets the departure and moves to the search screen.
        shadowOf(dialog).clickOnItem(0);  // From
        assertEquals("SHST0009", LogicCommon.searchDep.uno);
        assertTrue(TestSupport.top(activity) instanceof SearchHomeFragment);
    }

    @Test
    public void stations() {
        LogicCommon.infoStation = null;
        MainActivity activity = TestSupport.startMain();
        activity.navFragment.selectItem(2);
        StationHomeFragment home = TestSupport.top(activity);
        layout(activity);
        RecyclerView list = find(home, R.id.recycler_view);
        LinearLayoutManager rows = (LinearLayoutManager)list.getLayoutManager();
        // With 14 rows, the station lines' header rows sit at positions 0 and 8.
        assertEquals(14, list.getAdapter().getItemCount());  // line 1 and its 7 stations, line 2 and its 5
        View bar = find(home, R.id.side_bar);
        TestSupport.tap(bar, 5, bar.getHeight() - 1);  // the index bar's last item: "2"
        layout(activity);
        assertEquals(8, rows.findFirstVisibleItemPosition());
        assertEquals("Line 2", ((TextView)rows.findViewByPosition(8)).getText().toString());
        TestSupport.tap(bar, 5, 1);  // "1"
        layout(activity);
        assertEquals(0, rows.findFirstVisibleItemPosition());

        tapRow(activity, home, 3);  // Central Square
        StationInfoFragment info = TestSupport.top(activity);
        // Rows 0, 2, 3 and 9 are the header, line, way and first nearby rows, matching the pattern
        // in infoRowTypes.
        assertEquals("Central Square", text(row(activity, info, 0), R.id.info_header_main));
        assertEquals("Line 1", text(row(activity, info, 2), R.id.info_line));
        View way = row(activity, info, 3);
        assertEquals("For Harbour", text(way, R.id.info_way));
        assertEquals("Weekdays 05:40 - 00:20 / Holidays 05:40 - 00:10", text(way, R.id.info_way_timetable));
        assertEquals("Cafes", text(row(activity, info, 9), R.id.info_nearby));

        find(info, R.id.toolbar_button).performClick();  // feedback
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The feedback button starts a chooser; the mail intent it wraps carries mailAddress as
        // its data's scheme-specific part.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(LogicSetting.mailAddress, mail.getData().getSchemeSpecificPart());

        // Tapping the way row opens its timetable on weekdays; row 3 is the 6 o'clock hour, and
        // the toolbar button switches to holidays.
        tapRow(activity, info, 3);
        StationTimetableFragment timetable = TestSupport.top(activity);
        assertEquals("Weekdays", title(timetable));
        assertEquals("00  20  40", ((TextView)row(activity, timetable, 3)).getText().toString());  // 6 o'clock
        find(timetable, R.id.toolbar_button).performClick();
        assertEquals("Holidays", title(timetable));
        assertEquals("10  40", ((TextView)row(activity, timetable, 3)).getText().toString());

        activity.onBackPressed();
        TestSupport.idle();
        // Back returns to the station detail, whose route-map button opens MetroHomeFragment with
        // station 3 selected.
        row(activity, info, 0).findViewById(R.id.info_header_metro).performClick();
        assertTrue(TestSupport.top(activity) instanceof MetroHomeFragment);
        assertEquals(3, LogicCommon.metroStation.id);
    }

    @Test
    public void map() {
        Location here = new Location(LocationManager.GPS_PROVIDER);  // no station within 1000 m
        here.setLatitude(31.1);
        here.setLongitude(121.3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager)RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        // Permission and a known position are set before the activity starts so the map screen can
        // locate the device at once.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity activity = TestSupport.startMain();
        // a route's stations, as the route detail's map button hands them
        activity.moveMapHome(2, Arrays.asList(DM.getStation(1), DM.getStation(2), DM.getStation(9)));
        AMap map = ((MapView)find(TestSupport.top(activity), R.id.map_view)).getMap();
        assertEquals("Riverside;Garden Street;Library;", markers(map));
        assertEquals(3, map.polylines.get(0).getPoints().size());

        activity.moveStationInfo(DM.getStation(2));
        // The map button on Garden Street's detail centres the camera on its coordinates at zoom
        // 17 and shows no markers.
        row(activity, TestSupport.top(activity), 0).findViewById(R.id.info_header_map).performClick();
        MapHomeFragment screen = TestSupport.top(activity);
        map = ((MapView)find(screen, R.id.map_view)).getMap();
        CameraPosition camera = map.getCameraPosition();
        assertEquals(31.21232, camera.target.latitude, 1e-9);
        assertEquals(121.44745, camera.target.longitude, 1e-9);
        assertEquals(17, camera.zoom, 0);
        assertEquals(0, map.markers.size());

        // Nearby item 0 lists stations within 1000 m of the camera's station, Garden Street and
        // Library; item 3 finds places asynchronously, so the test idles before reading markers.
        shadowOf(nearbyDialog(screen)).clickOnItem(0);  // stations within 1000 m
        assertEquals("Garden Street;Library;", markers(map));
        shadowOf(nearbyDialog(screen)).clickOnItem(3);  // restaurants
        TestSupport.idle();
        assertEquals("花园面馆;", markers(map));
        activity.navFragment.selectItem(2);  // away and back through the drawer
        TestSupport.idle();
        // Coming back through the drawer builds a new map with no markers, centred on the device
        // position at 31.1.
        activity.navFragment.selectItem(3);  // the places found are gone with the screen that found them
        screen = TestSupport.top(activity);
        map = ((MapView)find(screen, R.id.map_view)).getMap();
        assertEquals(0, map.markers.size());
        assertEquals(31.1, map.getCameraPosition().target.latitude, 1e-9);  // the plain map follows the position
        // No station lies within 1000 m of the device, so the MsgLocateNone toast appears.
        shadowOf(nearbyDialog(screen)).clickOnItem(0);
        assertEquals(DM.getL("MsgLocateNone"), ShadowToast.getTextOfLatestToast());
        activity.navFragment.selectItem(2);
        TestSupport.idle();
        here = new Location(here);
        here.setLatitude(31.15);  // the device moves after the map page is left
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Four seconds pass after the device moves while another page is shown; the old map stays
        // at 31.1 and the new one opens at 31.15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(31.1, map.getCameraPosition().target.latitude, 1e-9);  // the page left asks for no more positions
        activity.navFragment.selectItem(3);  // the empty search leaves the plain map
        screen = TestSupport.top(activity);
        map = ((MapView)find(screen, R.id.map_view)).getMap();
        assertEquals(31.15, map.getCameraPosition().target.latitude, 1e-9);

        // Searching "park" lists places with Riverside Park first; tapping row 1 marks only
        // Harbour Park.
        searchView(screen).setQuery("park", false);
        TestSupport.idle();
        assertEquals("Riverside Park", ((TextView)row(activity, screen, 0)).getText().toString());
        tapRow(activity, screen, 1);
        assertEquals("Harbour Park;", markers(map));  // Riverside Park and Harbour Park are in the city, West Lake Park not

        activity.moveStationInfo(DM.getStation(8));  // Airport: no cafe near
        // Row 5 of Airport's detail is its first nearby row; with nothing found it still opens the
        // map and shows the MsgNearbyFailure toast.
        tapRow(activity, TestSupport.top(activity), 5);
        assertTrue(TestSupport.top(activity) instanceof MapHomeFragment);
        assertEquals(DM.getL("MsgNearbyFailure"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void city() {
        MainActivity activity = TestSupport.startMain();
        // The start screen's toolbar button opens the city list, and row 1 switches to Hangzhou.
        find(TestSupport.top(activity), R.id.toolbar_button).performClick();
        tapRow(activity, TestSupport.top(activity), 1);  // Hangzhou
        assertEquals("Hangzhou", title(TestSupport.top(activity)));
        // reloadData loads the saved city as the next start would, so gCity becomes "hz" and the
        // station list has 7 rows.
        LogicCommon.reloadData(activity);  // as the next start loads it
        assertEquals("hz", LogicCommon.gCity);
        activity.navFragment.selectItem(2);
        StationHomeFragment stations = TestSupport.top(activity);
        assertEquals(7, ((RecyclerView)find(stations, R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Lakeside", text(row(activity, stations, 1), android.R.id.text1));
        tapRow(activity, stations, 1);
        // The To button on Lakeside's detail sets the arrival to HZST0001 and shows its name on
        // the search screen.
        row(activity, TestSupport.top(activity), 0).findViewById(R.id.info_header_to).performClick();
        assertEquals("HZST0001", LogicCommon.searchArr.uno);
        assertEquals("Lakeside", text(TestSupport.top(activity).getView(), R.id.to_text));
    }

    @Test
    public void adsAndAnalytics() {
        MainActivity activity = TestSupport.startMain();
        ViewGroup banner = find(TestSupport.top(activity), R.id.ad_layout);
        // The banner's first child is an AdView; opening the route map asks for an interstitial,
        // and the test idles before moving on.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        activity.navFragment.selectItem(1);  // asks for the interstitial
        TestSupport.idle();
        activity.navFragment.selectItem(3);
        TestSupport.idle();
        StringBuilder screens = new StringBuilder();
        for (Map<String, String> hit : MMApplication.tracker.hits) {
            screens.append(hit.get("screen")).append(';');
        }
        // The tracker holds one hit per screen shown, in order, each naming its fragment class.
        assertEquals("SearchHomeFragment;MetroHomeFragment;MapHomeFragment;", screens.toString());
        assertTrue(TestSupport.top(activity) instanceof MapHomeFragment);
    }

    @Test
    public void infoRowTypes() {
        // 1 header, 2 section, 3 line, 4 way, 5 nearby, 6 footer; the walk from Garden Street is no line
        assertEquals("12344344255556", rowTypes(3));
        // Garden Street has one line with two ways, and Airport has one line with one way.
        assertEquals("12344255556", rowTypes(2));
        assertEquals("1234255556", rowTypes(8));
    }

    private static String rowTypes(int stationId) {
        // The adapter is built with null as its first argument; only the row count and row types
        // are read.
        InfoAdapter adapter = new InfoAdapter(null, stationId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            sb.append(adapter.getItemViewType(i));
        }
        return sb.toString();
    }

    @Test
    public void stationFilter() {
        // Under ja, a station matches by its main, sub or English name, ignoring case and
        // surrounding spaces; the abbreviation "tsg" does not match, and empty text finds nothing.
        LogicCommon.changeSetting(RuntimeEnvironment.getApplication(), "sh", "ja");
        assertEquals("9", found("図書館"));  // main name
        assertEquals("9", found("图书馆"));  // sub name
        assertEquals("9", found(" LIBRARY "));  // English
        assertEquals("", found("tsg"));
        assertEquals("", found(""));
        // Under cn, pinyin and its abbreviation match in any case, and "zhan" matches station 6
        // only.
        LogicCommon.changeSetting(RuntimeEnvironment.getApplication(), "sh", "cn");
        assertEquals("9", found("library"));
        assertEquals("9", found("tushuguan"));  // pinyin
        assertEquals("9", found("TSG"));  // its abbreviation
        assertEquals("6", found("zhan"));
    }

    private static String found(String text) {
        StringBuilder sb = new StringBuilder();
        for (Station station : LogicMetro.getSearchStation(text)) {
            sb.append(station.id);
        }
        return sb.toString();
    }

    @Test
    public void nearestStation() {
        // Garden Street (250,600) and Library (280,565) are both within 25 source pixels of these taps
        assertEquals(9, LogicMetro.getNearestStation(new PointF(265, 582)).id);
        assertEquals(2, LogicMetro.getNearestStation(new PointF(264, 584)).id);
        // At x=305, Library's dx is exactly 25 and still in range; at x=306 it is 26, and Garden
        // Street is 55 away, so nothing is found.
        assertEquals(9, LogicMetro.getNearestStation(new PointF(305, 565)).id);
        assertNull(LogicMetro.getNearestStation(new PointF(306, 565)));
    }
}
