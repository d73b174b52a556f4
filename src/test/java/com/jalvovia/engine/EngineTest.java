/*
 * Runs the route search end to end on the sh test data. The search helper sets the stations,
 * search type, option and a June date and time through TestSupport.searchState, then reads
 * LogicSearch.getRouteList. The times and leg helpers reduce routes to compact strings for the
 * assertions. The tests cover departure, arrive-by, first and last train, fastest against fewest
 * transfers, walking transfers, reading the search id back, the service day across midnight,
 * weekday against weekend, and empty results.
 */
package com.jalvovia.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvovia.metromandj.TestSupport;
import com.jalvovia.metromandj.logic.LogicSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The route engine as the app runs it (sh data; in a year with 2025's calendar 06-11 is a Wednesday, 06-14 a Saturday). */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    private static List<UIRoute> search(int dep, int arr, int type, int option, int day, int hh, int mm) {
        // Station numbers become four-digit ids, e.g. 1 gives "SHST0001"; the month is always June
        // and the year is TestSupport.YEAR.
        TestSupport.searchState(String.format("SHST%04d", dep), String.format("SHST%04d", arr), type, option, TestSupport.YEAR, 6, day, hh, mm);
        return LogicSearch.getRouteList();
    }

    // "HHmm-HHmm" of each route, space-separated
    private static String times(List<UIRoute> routes) {
        StringBuilder sb = new StringBuilder();
        for (UIRoute r : routes) {
            // depDT and arvDT are yyyyMMddHHmm strings, so substring(8) keeps HHmm, e.g.
            // YEAR+"06110810" gives "0810".
            sb.append(sb.length() > 0 ? " " : "").append(r.depDT.substring(8)).append('-').append(r.arvDT.substring(8));
        }
        return sb.toString();
    }

    private static String leg(UIDetail d) {
        return d.type + " " + d.line + " " + d.way + " " + d.depSta + ">" + d.arvSta + " " + d.fare + " " + d.distance;
    }

    @Test
    public void departureWithTransfer() {
        // Type 0 with option 0 from 08:00 on Wednesday the 11th, from station 1 to station 10.
        List<UIRoute> routes = search(1, 10, 0, 0, 11, 8, 0);
        assertEquals("0810-0831 0830-0851 0850-0911", times(routes));
        UIRoute r = routes.get(0);
        // The total of 21 is the minutes from 08:10 to 08:31, and the distance of 12200 is the two
        // legs' 5300 and 6900 added together. The fare of 4 comes only from the first leg, since
        // the second leg's fare is 0.
        assertEquals(Arrays.asList("1", TestSupport.YEAR + "06110810", TestSupport.YEAR + "06110831", "21", "1", "4", "12200"),
                Arrays.asList(r.index, r.depDT, r.arvDT, r.total, r.count, r.fare, r.distance));
        assertEquals(2, r.detail.size());
        assertEquals("0 SHLN01 SHWY001 SHST0001>SHST0003 4 5300", leg(r.detail.get(0)));
        assertEquals("0 SHLN02 SHWY003 SHST0003>SHST0010 0 6900", leg(r.detail.get(1)));
        // staList holds only the stops between a leg's ends (SHST0002 between SHST0001 and
        // SHST0003), and timeList gives each such stop its time.
        assertEquals(Arrays.asList("SHST0002"), r.detail.get(0).staList);
        assertEquals(Arrays.asList(TestSupport.YEAR + "06110815"), r.detail.get(0).timeList);
        assertEquals(Arrays.asList("SHST0006"), r.detail.get(1).staList);
        assertEquals("3", routes.get(2).index);
    }

    @Test
    public void arrivalBy() {
        // For arrive-by-09:00 the routes come latest first.
        assertEquals("0830-0855 0810-0835 0750-0815", times(search(1, 7, 1, 0, 11, 9, 0)));
    }

    @Test
    public void firstAndLastTrain() {
        // Only the first route is checked; substring(0, 9) is its "HHmm-HHmm".
        assertEquals("0530-0615", times(search(1, 7, 2, 1, 11, 8, 0)).substring(0, 9));
        List<UIRoute> last = search(1, 7, 3, 1, 11, 8, 0);
        // The 00:10 train is dated the 12th yet is listed before the 23:50 train of the 11th, and
        // that 23:50 train arrives at 00:35 on the 12th.
        assertEquals("0010-0055 2350-0035 2330-0015", times(last));
        assertEquals(TestSupport.YEAR + "06120010", last.get(0).depDT);
        assertEquals(TestSupport.YEAR + "06112350", last.get(1).depDT);
        assertEquals(TestSupport.YEAR + "06120035", last.get(1).arvDT);
    }

    @Test
    public void fewestTransfersDiffersFromFastest() {
        UIRoute fast = search(1, 7, 0, 0, 11, 8, 0).get(0);
        assertEquals(Arrays.asList("0810-0835", "2", "4", "11800"),
                Arrays.asList(times(Arrays.asList(fast)), fast.count, fast.fare, fast.distance));
        // The fastest route's three legs charge 4 on the first leg only.
        assertEquals("4 0 0", fast.detail.get(0).fare + " " + fast.detail.get(1).fare + " " + fast.detail.get(2).fare);
        UIRoute few = search(1, 7, 0, 1, 11, 8, 0).get(0);
        // With option 1 the first route is a single leg with no transfer and a fare of 5; it
        // covers 23800 against 11800 and arrives at 08:55 instead of 08:35.
        assertEquals(Arrays.asList("0810-0855", "0", "5", "23800", 1),
                Arrays.asList(times(Arrays.asList(few)), few.count, few.fare, few.distance, few.detail.size()));
    }

    @Test
    public void walkingTransferFares() {
        UIRoute r = search(1, 8, 0, 0, 11, 8, 0).get(0);
        // The fare 6 is 3+0+3 across the three legs and the distance 5350 is 2500+450+2400; count
        // is "1" although there are three legs.
        assertEquals(Arrays.asList("0810-0826", "6", "5350", "1"),
                Arrays.asList(times(Arrays.asList(r)), r.fare, r.distance, r.count));
        assertEquals(3, r.detail.size());
        assertEquals("0 SHLN01 SHWY001 SHST0001>SHST0002 3 2500", leg(r.detail.get(0)));
        // A walking leg has type 1, a walk line id, fare 0 and its own distance.
        assertEquals("1 SHWL01 SHWY005 SHST0002>SHST0009 0 450", leg(r.detail.get(1)));
        assertEquals("0 SHLN02 SHWY004 SHST0009>SHST0008 3 2400", leg(r.detail.get(2)));
    }

    // what both getSID versions build is read back; type 4 is a departure; the year digit means the nearest such year
    @Test
    public void searchIdReadBack() {
        // The years are taken relative to the current year, so the test does not depend on when it
        // runs.
        int now = Calendar.getInstance().get(Calendar.YEAR);
        // Type 4 with option 1, four years ahead; the SID that getRouteList builds is expected to
        // be read back as type 0, option 2 and flag true.
        TestSupport.searchState("SHST0001", "SHST0007", 4, 1, now + 4, 6, 11, 8, 5);
        LogicSearch.getRouteList();
        Calendar c = Calendar.getInstance();
        // Clearing first zeroes seconds and milliseconds so the Date can equal the one read back;
        // month 5 is June because Calendar months start at 0.
        c.clear();
        c.set(now + 4, 5, 11, 8, 5);
        assertEquals(Arrays.asList("sh", c.getTime(), "SHST0001", "SHST0007", 0, 2, true),
                Arrays.asList(Condition.city, Condition.date, Condition.depUno, Condition.arrUno,
                        Condition.type, Condition.option, Condition.flag));
        for (int type = 1; type <= 3; type++) {
            TestSupport.searchState("SHST0002", "SHST0010", type, 0, now - 4, 12, 31, 23, 59);
            // Here the SID from com.jalvovia.logic.LogicSearch is fed to Condition directly
            // instead of through getRouteList.
            Condition.setSearchID(com.jalvovia.logic.LogicSearch.getSID());
            c.set(now - 4, 11, 31, 23, 59);
            // For types 1 to 3 with option 0 on December 31 at 23:59, the read-back option is 1
            // and flag is true only for type 2.
            assertEquals(Arrays.asList(c.getTime(), "SHST0002", "SHST0010", type, 1, type == 2),
                    Arrays.asList(Condition.date, Condition.depUno, Condition.arrUno,
                            Condition.type, Condition.option, Condition.flag));
        }
    }

    // hours 0 and 1 belong to the previous day's service
    @Test
    public void serviceDayAcrossMidnight() {
        // 00:05 on Saturday the 14th gives one route, the 00:10 train dated the 14th; the same
        // time on Sunday the 15th gives none.
        List<UIRoute> sat = search(1, 7, 0, 0, 14, 0, 5);
        assertEquals(1, sat.size());
        assertEquals(TestSupport.YEAR + "06140010", sat.get(0).depDT);
        assertEquals(TestSupport.YEAR + "06140035", sat.get(0).arvDT);
        assertTrue(search(1, 7, 0, 0, 15, 0, 5).isEmpty());
    }

    @Test
    public void weekdayAgainstWeekend() {
        UIRoute wed = search(1, 7, 0, 0, 11, 8, 5).get(0);
        // On Wednesday at 08:05 the fastest route takes two transfers and arrives at 08:35.
        assertEquals("0810-0835 2", times(Arrays.asList(wed)) + " " + wed.count);
        UIRoute sat = search(1, 7, 0, 0, 14, 8, 5).get(0);
        // On Saturday at 08:05 the first route is direct, leaving at 08:30 and arriving at 09:15.
        assertEquals("0830-0915 0", times(Arrays.asList(sat)) + " " + sat.count);
    }

    @Test
    public void noRoute() {
        // Departing at 01:00 and arriving by 05:00 on Thursday the 12th both return empty lists.
        assertTrue(search(1, 7, 0, 0, 12, 1, 0).isEmpty());
        assertTrue(search(1, 7, 1, 0, 12, 5, 0).isEmpty());
    }
}
