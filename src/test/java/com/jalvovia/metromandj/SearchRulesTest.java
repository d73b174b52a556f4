/*
 * Checks adapters directly, without building screens: SectionAdapter's position arithmetic, the
 * RouteAdapter row types as stop counts are opened and closed, and ResultAdapter's row count and
 * types for empty, null and filled route lists. The adapters here are built with null and read
 * LogicCommon's route state, and the result test shows one ResultAdapter following later changes
 * to routeList.
 */
package com.jalvovia.metromandj;

import static com.jalvovia.metromandj.TestSupport.searchState;
import static org.junit.Assert.assertEquals;

import com.jalvovia.engine.UIDetail;
import com.jalvovia.metromandj.adapter.ResultAdapter;
import com.jalvovia.metromandj.adapter.RouteAdapter;
import com.jalvovia.metromandj.adapter.SectionAdapter;
import com.jalvovia.metromandj.logic.LogicCommon;
import com.jalvovia.metromandj.logic.LogicSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules beneath the search screens: section positions, route rows, result rows. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    @Test
    public void sectionPositions() {
        SectionAdapter adapter = new SectionAdapter(2);
        adapter.addSection("A");
        adapter.addRow("a1", "x");
        adapter.addRow("a2", "y");
        adapter.addSection("B");  // empty
        adapter.addSection("C");
        adapter.addRow("c1");
        // rows: A a1 a2 B C c1
        assertEquals(6, adapter.getItemCount());
        // Headers have row -1 and view type -2; rows have view type 0, and their row index counts
        // within the section.
        int[] section = {0, 0, 0, 1, 2, 2};
        int[] row = {-1, 0, 1, -1, -1, 0};
        for (int i = 0; i < 6; i++) {
            assertEquals("section of " + i, section[i], adapter.getSectionIndex(i));
            assertEquals("row of " + i, row[i], adapter.getRowIndex(i));
            assertEquals("type of " + i, row[i] < 0 ? -2 : 0, adapter.getItemViewType(i));
        }
        // Each section's header position: B's header sits at 3, and C's header at 4 because B is
        // empty.
        assertEquals(0, adapter.getSectionPosition(0));
        assertEquals(3, adapter.getSectionPosition(1));
        assertEquals(4, adapter.getSectionPosition(2));
    }

    private static String types(RouteAdapter adapter) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            result.append(adapter.getItemViewType(i));
        }
        return result.toString();
    }

    @Test
    public void routeRowsWithStopsOpenedAndClosed() {
        // 1 -> 10: ride 1-3 (stop 2), transfer, ride 3-10 (stop 6)
        searchState("SHST0001", "SHST0010", 0, 0, TestSupport.YEAR, 6, 11, 8, 0);
        LogicCommon.routeList = LogicSearch.getRouteList();
        LogicCommon.routeIndex = 0;
        // Setting count to "0" on every detail leaves each ride without stop rows.
        for (UIDetail detail : LogicCommon.routeList.get(0).detail) {
            detail.count = "0";
        }
        // header 1, departure 2, line 5, transfer 4, stop 6, arrival 3, footer 7
        assertEquals("1254537", types(new RouteAdapter(null)));
        // Setting count to the size of staList opens each ride, so a stop row (6) follows each
        // line row (5).
        for (UIDetail detail : LogicCommon.routeList.get(0).detail) {
            detail.count = Integer.toString(detail.staList.size());
        }
        assertEquals("125645637", types(new RouteAdapter(null)));
        // Closing only the first ride removes its stop row and keeps the second ride's.
        LogicCommon.routeList.get(0).detail.get(0).count = "0";
        assertEquals("12545637", types(new RouteAdapter(null)));
    }

    @Test
    public void resultRows() {
        // no route: 1 -> 7 departing Thu 01:00
        searchState("SHST0001", "SHST0007", 0, 0, TestSupport.YEAR, 6, 12, 1, 0);
        LogicCommon.routeList = LogicSearch.getRouteList();
        ResultAdapter adapter = new ResultAdapter(null);
        // With no route, and also with a null list, there are still two rows, the header and the
        // closing row.
        assertEquals(2, adapter.getItemCount());
        LogicCommon.routeList = null;
        assertEquals(2, adapter.getItemCount());
        searchState("SHST0001", "SHST0010", 0, 0, TestSupport.YEAR, 6, 11, 8, 0);
        LogicCommon.routeList = LogicSearch.getRouteList();
        // The same adapter now counts 3 routes plus 2 rows: type 1 for the header, 2 for each
        // route, 3 for the last row.
        assertEquals(5, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(3));
        assertEquals(3, adapter.getItemViewType(4));
    }
}
