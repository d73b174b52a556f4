package com.jalvovia.engine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// The timetable search of both engines, in rounds: after round r each station holds the best
// way to reach it with at most r rides. A search backwards in time runs the same rounds over
// reversed trips with negated times. Times are minutes after the service date's midnight; a
// service day runs from 2:00 to 2:00 the next day.
class Search {
    private static final int DAY_START = 120;
    private static final int TRANSFER = 3;   // minutes needed to change trains
    private static final int ROUNDS = 4;     // most rides in one route

    // one train along a way (the k-th record of each of its links): stops, times, metres from the start
    private static class Trip {
        Way way;
        Trip real;   // the forward trip, itself when forward
        int[] sta, arr, dep, dist;
    }

    private static class Walk {
        int from, to;
        Link link;
    }

    // how a station was reached: riding trip from stop i to stop j, or walking link;
    // t in search time, dep/arr the leg's real times
    private static class Label {
        int t, i, j, dep, arr;
        Label prev;
        Trip trip;
        Link walk;
    }

    private Calendar day;
    private boolean weekend;
    private int size;
    private final List<Trip> trips = new ArrayList<>(), revTrips = new ArrayList<>();
    private final List<Walk> walks = new ArrayList<>(), revWalks = new ArrayList<>();

    List<UIRoute> run(boolean departure) {
        day = Calendar.getInstance();
        day.setTime(Condition.date);
        int time = day.get(Calendar.HOUR_OF_DAY) * 60 + day.get(Calendar.MINUTE);
        if (Condition.type >= 2) {
            time = departure ? DAY_START : DAY_START + 1440;
        } else if (time < DAY_START) {
            time += 1440;
            day.add(Calendar.DATE, -1);
        }
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        int dow = day.get(Calendar.DAY_OF_WEEK);
        weekend = dow == Calendar.SATURDAY || dow == Calendar.SUNDAY;
        build();

        // station ids are the digits of their unos
        int from = Integer.parseInt(Condition.depUno.substring(4));
        int to = Integer.parseInt(Condition.arrUno.substring(4));
        List<UIRoute> result = new ArrayList<>();
        while (result.size() < 3) {
            List<Label> legs = find(departure, from, to, time);
            if (legs == null) {
                break;
            }
            result.add(toRoute(legs, result.size() + 1));
            if (legs.size() == 1 && legs.get(0).trip == null) {
                break;   // a walk alone is the same at any time
            }
            time = departure ? legs.get(0).dep + 1 : legs.get(legs.size() - 1).arr - 1;
        }
        return result;
    }

    private void build() {
        for (Station station : DM.stationList) {
            size = Math.max(size, station.id + 1);
        }
        Map<Integer, List<Link>> ways = new LinkedHashMap<>();
        for (Link link : DM.linkList) {
            if (DM.getLine(DM.getWay(link.wayID).lineID).uno.substring(2, 4).equals("WL")) {
                walks.add(walk(link.fromStationID, link.toStationID, link));
                revWalks.add(walk(link.toStationID, link.fromStationID, link));
            } else if (start(link) != -1) {
                if (!ways.containsKey(link.wayID)) {
                    ways.put(link.wayID, new ArrayList<Link>());
                }
                ways.get(link.wayID).add(link);   // a way's links are listed in travel order
            }
        }
        for (List<Link> links : ways.values()) {
            Link first = links.get(0);
            int n = links.size() + 1;
            for (int k = 0; k <= end(first) - start(first); k++) {
                Trip t = new Trip();
                t.way = DM.getWay(first.wayID);
                t.real = t;
                t.sta = new int[n];
                t.arr = new int[n];
                t.dep = new int[n];
                t.dist = new int[n];
                t.sta[0] = first.fromStationID;
                for (int i = 0; i < n - 1; i++) {
                    Link link = links.get(i);
                    int id = start(link) + k;
                    int dep = (weekend ? DM.getWeekend(id) : DM.getWeekday(id)).depTime;
                    t.dep[i] = dep < DAY_START ? dep + 1440 : dep;
                    t.sta[i + 1] = link.toStationID;
                    t.arr[i + 1] = t.dep[i] + link.time;
                    t.dist[i + 1] = t.dist[i] + link.distance;
                }
                t.arr[0] = t.dep[0];
                t.dep[n - 1] = t.arr[n - 1];
                trips.add(t);

                Trip r = new Trip();
                r.real = t;
                r.sta = new int[n];
                r.arr = new int[n];
                r.dep = new int[n];
                for (int p = 0; p < n; p++) {
                    r.sta[p] = t.sta[n - 1 - p];
                    r.arr[p] = -t.dep[n - 1 - p];
                    r.dep[p] = -t.arr[n - 1 - p];
                }
                revTrips.add(r);
            }
        }
    }

    private int start(Link link) {
        return weekend ? link.startWeekendID : link.startWeekdayID;
    }

    private int end(Link link) {
        return weekend ? link.endWeekendID : link.endWeekdayID;
    }

    private static Walk walk(int from, int to, Link link) {
        Walk w = new Walk();
        w.from = from;
        w.to = to;
        w.link = link;
        return w;
    }

    // The best route for one search time: the first pass finds the best arrival (departure search)
    // or departure (arrival search); the second pass, the other way in time from there, finds the
    // shortest route to it (with no more rides when fewest transfers are asked for).
    private List<Label> find(boolean departure, int from, int to, int time) {
        Label[] best = departure ? scan(trips, walks, from, to, time, ROUNDS, 1)
                : scan(revTrips, revWalks, to, from, -time, ROUNDS, -1);
        if (best[ROUNDS] == null) {
            return null;
        }
        int r = pick(best);
        boolean fastest = Condition.option == 1;
        Label[] back = departure ? scan(revTrips, revWalks, to, from, -best[r].t, fastest ? ROUNDS : r, -1)
                : scan(trips, walks, from, to, -best[r].t, fastest ? ROUNDS : r, 1);
        List<Label> legs = new ArrayList<>();
        for (Label l = back[fastest ? pick(back) : r]; l.prev != null; l = l.prev) {
            legs.add(l);
        }
        if (!departure) {
            Collections.reverse(legs);
        }
        return legs;
    }

    // fastest (option 1): the fewest rides that reach the best time; fewest transfers: the fewest rides at all
    private static int pick(Label[] best) {
        int last = best.length - 1;
        int r = 0;
        while (best[r] == null || Condition.option == 1 && best[r].t != best[last].t) {
            r++;
        }
        return r;
    }

    // best label at `to` after each round 0..rounds
    private Label[] scan(List<Trip> ts, List<Walk> ws, int from, int to, int time, int rounds, int sign) {
        Label[] best = new Label[rounds + 1];
        Label[] cur = new Label[size];
        cur[from] = new Label();
        cur[from].t = time;
        boolean[] reached = new boolean[size];
        reached[from] = true;
        walk(ws, cur, reached, sign);
        best[0] = cur[to];
        for (int r = 1; r <= rounds; r++) {
            Label[] next = cur.clone();
            reached = new boolean[size];
            for (Trip tr : ts) {
                Label on = null;
                int board = 0;
                for (int p = 0; p < tr.sta.length; p++) {
                    int s = tr.sta[p];
                    if (on != null && (next[s] == null || tr.arr[p] < next[s].t)) {
                        next[s] = ride(on, tr, board, p, sign);
                        reached[s] = true;
                    }
                    Label l = cur[s];
                    if (on == null && l != null && l.t + (l.trip != null ? TRANSFER : 0) <= tr.dep[p]) {
                        on = l;
                        board = p;
                    }
                }
            }
            walk(ws, next, reached, sign);
            cur = next;
            best[r] = cur[to];
        }
        return best;
    }

    private static Label ride(Label prev, Trip tr, int i, int j, int sign) {
        Label l = new Label();
        l.t = tr.arr[j];
        l.prev = prev;
        l.trip = tr.real;
        int n = tr.sta.length - 1;
        l.i = sign > 0 ? i : n - j;
        l.j = sign > 0 ? j : n - i;
        l.dep = l.trip.dep[l.i];
        l.arr = l.trip.arr[l.j];
        return l;
    }

    // walks from the stations reached by a ride in this round (or from the start); they take their time at any hour
    private static void walk(List<Walk> ws, Label[] labels, boolean[] reached, int sign) {
        for (Walk w : ws) {
            Label prev = labels[w.from];
            if (reached[w.from] && prev.walk == null
                    && (labels[w.to] == null || prev.t + w.link.time < labels[w.to].t)) {
                Label l = new Label();
                l.t = prev.t + w.link.time;
                l.prev = prev;
                l.walk = w.link;
                l.dep = Math.min(sign * prev.t, sign * l.t);
                l.arr = Math.max(sign * prev.t, sign * l.t);
                labels[w.to] = l;
            }
        }
    }

    // Rides not split by a walk form one fare segment; its first ride carries the segment's fare.
    private UIRoute toRoute(List<Label> legs, int index) {
        UIRoute route = new UIRoute();
        int dep = legs.get(0).dep;
        int arr = legs.get(legs.size() - 1).arr;
        int drive = 0, distance = 0, fare = 0, rides = 0, segment = 0;
        UIDetail first = null;
        for (Label l : legs) {
            UIDetail d = new UIDetail();
            d.depDT = dt(l.dep);
            d.arvDT = dt(l.arr);
            d.fare = "0";
            int m;
            if (l.trip != null) {
                Trip t = l.trip;
                d.depSta = uno(t.sta[l.i]);
                d.arvSta = uno(t.sta[l.j]);
                d.count = String.valueOf(l.j - l.i - 1);
                d.line = DM.getLine(t.way.lineID).uno;
                d.way = t.way.uno;
                d.type = "0";
                for (int k = l.i + 1; k < l.j; k++) {
                    d.staList.add(uno(t.sta[k]));
                    d.timeList.add(dt(t.arr[k]));
                }
                m = t.dist[l.j] - t.dist[l.i];
                drive += l.arr - l.dep;
                rides++;
                if (first == null) {
                    first = d;
                }
                segment += m;
            } else {
                Way way = DM.getWay(l.walk.wayID);
                d.depSta = uno(l.walk.fromStationID);
                d.arvSta = uno(l.walk.toStationID);
                d.count = "0";
                d.line = DM.getLine(way.lineID).uno;
                d.way = way.uno;
                d.type = "1";
                m = l.walk.distance;
                fare += fare(first, segment);
                first = null;
                segment = 0;
            }
            d.distance = String.valueOf(m);
            distance += m;
            route.detail.add(d);
        }
        fare += fare(first, segment);
        route.index = String.valueOf(index);
        route.depDT = dt(dep);
        route.arvDT = dt(arr);
        route.total = String.valueOf(arr - dep);
        route.drive = String.valueOf(drive);
        route.other = String.valueOf(arr - dep - drive);
        route.distance = String.valueOf(distance);
        route.fare = String.valueOf(fare);
        route.count = String.valueOf(Math.max(rides - 1, 0));
        return route;
    }

    // the fare of the first fare band holding the distance (the last band beyond them all)
    private static int fare(UIDetail first, int distance) {
        if (first == null) {
            return 0;
        }
        int[] band = null;
        for (int[] f : DM.fareList) {
            band = f;
            if (distance <= f[0]) {
                break;
            }
        }
        first.fare = String.valueOf(band[1]);
        return band[1];
    }

    private static String uno(int stationId) {
        return DM.getStation(stationId).uno;
    }

    private String dt(int minutes) {
        Calendar c = (Calendar) day.clone();
        c.add(Calendar.MINUTE, minutes);
        return Util.date2ymdhm(c.getTime());
    }
}
