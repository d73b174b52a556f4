/*
 * Walks the main search flow through MainActivity's fragment screens the way a user moves through
 * it: the splash start, picking and swapping stations, setting the time in TimeActivity, searching
 * with its validation toasts, and the route detail with its links to the metro, map and
 * station-info screens. Screens are found with TestSupport.top. RecyclerView rows are reached only
 * after the window has been measured and laid out, because view holders exist only for laid-out
 * positions. Taps are sent as touch events, so the list's item-click listener receives a real
 * gesture. Each test sets the static LogicCommon fields it relies on and reads them back to check
 * the results.
 */
package com.jalvovia.metromandj;

import static com.jalvovia.metromandj.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalvovia.engine.DM;
import com.jalvovia.engine.Station;
import com.jalvovia.metromandj.fragment.*;
import com.jalvovia.metromandj.logic.LogicCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-5 of the plan (start, stations, time, search, route detail), each started as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private static String text(View parent, int id) {
        return ((TextView)parent.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays out the whole decor at a fixed 1080 by 4000 pixels so the RecyclerView
     * binds view holders; without this, findViewHolderForAdapterPosition returns null. The large
     * height lets more rows be laid out at once.
     */
    private static RecyclerView list(MainActivity main) {
        RecyclerView rv = (RecyclerView)top(main).getView().findViewById(R.id.recycler_view);
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
        return rv;
    }

    /**
     * This returns null, and the dereference fails, for any position that has not been laid out.
     */
    private static View row(MainActivity main, int position) {
        return list(main).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on a row, through the list's RecyclerItemClickListener. */
    private static void tap(MainActivity main, int position) {
        // Taps 5 pixels inside the child's top-left corner; TestSupport.tap then idles past the
        // double-tap wait, so the click is delivered.
        RecyclerView rv = list(main);
        View child = rv.findViewHolderForAdapterPosition(position).itemView;
        TestSupport.tap(rv, child.getLeft() + 5, child.getTop() + 5);
    }

    private static SearchHomeFragment home(MainActivity main) {
        return (SearchHomeFragment)top(main);
    }

    @Test
    public void start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling lets the splash screen's posted start of MainActivity happen before follow looks
        // for it.
        idle();
        MainActivity main = follow(MainActivity.class);
        SearchHomeFragment home = home(main);
        assertEquals("Shanghai", ((Toolbar)home.getView().findViewById(R.id.toolbar)).getTitle());
        assertEquals("sh", LogicCommon.gCity);
        assertEquals("en", LogicCommon.lang.main);
        assertEquals("Riverside", LogicCommon.getStationLang(DM.stationList.get(0).id));
    }

    @Test
    public void pickStationsAndSwap() {
        MainActivity main = startMain();
        // Both are cleared so the checks below prove the taps set them.
        LogicCommon.searchDep = null;
        LogicCommon.searchArr = null;
        home(main).getView().findViewById(R.id.from_button).performClick();
        Toolbar toolbar = (Toolbar)top(main).getView().findViewById(R.id.toolbar);
        ((SearchView)toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("stad", false);
        assertEquals(2, list(main).getAdapter().getItemCount());  // line 2, Stadium
        tap(main, 1);
        // The picked station is the same object that DM.getUNO returns, not a copy.
        assertSame(DM.getUNO("SHST0010"), LogicCommon.searchDep);
        assertEquals("Stadium", text(home(main).getView(), R.id.from_text));

        home(main).getView().findViewById(R.id.to_button).performClick();
        // The arrival list shows all 14 rows, so the earlier filter is not kept.
        assertEquals(14, list(main).getAdapter().getItemCount());
        tap(main, 1);
        assertSame(DM.getUNO("SHST0001"), LogicCommon.searchArr);
        View view = home(main).getView();
        // Swap exchanges both the station objects and their labels.
        view.findViewById(R.id.swap_button).performClick();
        assertEquals("Riverside", text(view, R.id.from_text));
        assertEquals("Stadium", text(view, R.id.to_text));
        assertSame(DM.getUNO("SHST0010"), LogicCommon.searchArr);
    }

    @Test
    public void setTimeArriveThenNow() {
        // Type 4 with no time is the state that the home screen shows as "Now".
        LogicCommon.searchType = 4;
        LogicCommon.searchTime = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        home(main).getView().findViewById(R.id.time_button).performClick();
        // Main is paused and stopped while TimeActivity runs, so the later restart and resume make
        // the home screen show the new time.
        controller.pause().stop();
        TimeActivity time = follow(TimeActivity.class);
        ((RadioButton)time.findViewById(R.id.btnArr)).performClick();
        TimePicker picker = (TimePicker)time.findViewById(R.id.timePicker);
        picker.setCurrentHour(9);
        picker.setCurrentMinute(0);
        time.findViewById(R.id.btnOK).performClick();
        assertTrue(time.isFinishing());
        assertEquals(1, LogicCommon.searchType.intValue());
        controller.restart().resume();
        idle();
        assertTrue(text(home(main).getView(), R.id.time_text).endsWith("09:00 Arrive"));

        home(main).getView().findViewById(R.id.time_button).performClick();
        time = follow(TimeActivity.class);
        // Menu item 991, then Departure and OK, bring back type 4 with a null time.
        shadowOf(time).clickMenuItem(991);
        ((RadioButton)time.findViewById(R.id.btnDep)).performClick();
        time.findViewById(R.id.btnOK).performClick();
        assertEquals(4, LogicCommon.searchType.intValue());
        assertNull(LogicCommon.searchTime);
        controller.pause().resume();
        idle();
        assertEquals("Now", text(home(main).getView(), R.id.time_text));
    }

    private static void search(MainActivity main) {
        home(main).getView().findViewById(R.id.search_button).performClick();
        // Idling runs the work the search button posts before the toasts or the screen are
        // checked.
        idle();
    }

    @Test
    public void searchMessagesResultAndOption() {
        MainActivity main = startMain();
        searchState("SHST0001", "SHST0007", 0, 0, TestSupport.YEAR, 6, 11, 8, 0);
        LogicCommon.searchDep = null;
        search(main);
        assertEquals("Please choose the departure station.", ShadowToast.getTextOfLatestToast());
        // The former arrival moves to the departure side and the arrival is cleared, which
        // triggers the arrival message.
        LogicCommon.searchDep = LogicCommon.searchArr;
        LogicCommon.searchArr = null;
        search(main);
        assertEquals("Please choose the arrival station.", ShadowToast.getTextOfLatestToast());
        // the same station on both sides of a visit to the city screen, where the same city is tapped
        home(main).getView().findViewById(R.id.from_button).performClick();
        // In the unfiltered list position 1 is the first station row, Riverside.
        tap(main, 1);  // Riverside
        home(main).getView().findViewById(R.id.toolbar_button).performClick();
        // The city list opened by toolbar_button returns to the home screen when its only city is
        // tapped.
        tap(main, 0);  // Shanghai
        home(main).getView().findViewById(R.id.to_button).performClick();
        tap(main, 1);
        // Picking Riverside separately on both sides is refused; a toast appears and the home
        // screen stays on top.
        search(main);
        assertEquals("Departure and arrival are the same station.", ShadowToast.getTextOfLatestToast());
        assertTrue(top(main) instanceof SearchHomeFragment);
        // The same station object on both sides is refused in the same way.
        LogicCommon.searchArr = LogicCommon.searchDep;
        search(main);
        assertEquals("Departure and arrival are the same station.", ShadowToast.getTextOfLatestToast());
        assertTrue(top(main) instanceof SearchHomeFragment);

        searchState("SHST0001", "SHST0007", 0, 0, TestSupport.YEAR, 6, 11, 8, 0);
        search(main);
        assertTrue(top(main) instanceof SearchResultFragment);
        // Besides one row per route, the result list has a header at position 0 and one row after
        // the routes.
        assertEquals(LogicCommon.routeList.size() + 2, list(main).getAdapter().getItemCount());
        assertEquals("08:10→08:35", text(row(main, 1), R.id.result_time));
        // The transfer radio in the header sets option 1 and redraws the rows, so the first route
        // now arrives at 08:55.
        row(main, 0).findViewById(R.id.result_header_transfer_radio).performClick();
        assertEquals(1, LogicCommon.searchOption);
        assertEquals("08:10→08:55", text(row(main, 1), R.id.result_time));
    }

    @Test
    public void routeDetail() {
        MainActivity main = startMain();
        searchState("SHST0001", "SHST0007", 0, 0, TestSupport.YEAR, 6, 11, 8, 0);
        search(main);
        // Tapping result row 1 opens the first route, routeIndex 0.
        tap(main, 1);
        assertTrue(top(main) instanceof SearchRouteFragment);
        assertEquals(0, LogicCommon.routeIndex);
        assertEquals(9, list(main).getAdapter().getItemCount());
        // Opening the ride row at position 2 adds the Garden Street stop row at position 3;
        // closing it removes that row again.
        row(main, 2).findViewById(R.id.route_line_time_open).performClick();
        assertEquals(10, list(main).getAdapter().getItemCount());
        assertEquals("Garden Street", text(row(main, 3), R.id.route_stop_info));
        row(main, 2).findViewById(R.id.route_line_time_close).performClick();
        assertEquals(9, list(main).getAdapter().getItemCount());

        // Next moves to routeIndex 1, and the back stack then holds two entries.
        row(main, 0).findViewById(R.id.route_header_layout_next).performClick();
        assertEquals(1, LogicCommon.routeIndex);
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
        row(main, 0).findViewById(R.id.route_header_layout_prev).performClick();
        assertEquals(0, LogicCommon.routeIndex);

        // Item 1 of the toolbar dialog starts a chooser whose wrapped intent carries the route as
        // mail text.
        top(main).getView().findViewById(R.id.toolbar_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String mail = ((Intent)chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(mail, mail.contains("■Riverside\n↓ 08:10--") && mail.contains("■North Station\n") && mail.contains("■Harbour\n---"));

        row(main, 0).findViewById(R.id.route_header_metro).performClick();
        assertTrue(top(main) instanceof MetroHomeFragment);
        StringBuilder stations = new StringBuilder();
        for (Station station : LogicCommon.metroStationList) {
            // substring(6) keeps the two digits after the prefix, so SHST0001 contributes "01".
            stations.append(station.uno.substring(6));
        }
        assertEquals("0102030607", stations.toString());

        // Returns to the search home and searches again, because the previous link left another
        // screen on top.
        main.moveSearchHome();
        search(main);
        tap(main, 1);
        row(main, 0).findViewById(R.id.route_header_map).performClick();
        assertTrue(top(main) instanceof MapHomeFragment);
        // The map button sets mapType 2 and passes five stations to the map screen.
        assertEquals(2, LogicCommon.mapType);
        assertEquals(5, LogicCommon.mapStationList.size());

        main.moveSearchHome();
        search(main);
        tap(main, 1);
        // The station row's info layout at position 1 opens StationInfoFragment.
        row(main, 1).findViewById(R.id.route_station_layout_info).performClick();
        assertTrue(top(main) instanceof StationInfoFragment);
    }
}
