/*
 * Builds the detail view of one searched route as a RecyclerView list of typed rows. The rows are
 * a header, the departure station, then for each leg a line row, its stop rows and the station
 * that ends it, and a footer. The station ending a leg is a transfer, or the arrival for the last
 * leg. getRowCount, getRowType and onBindViewHolder each walk this same layout over mRoute.detail,
 * so they must stay in step, because binding casts the holder to the class onCreateViewHolder made
 * for that type. Every clickable view reports to the owning SearchRouteFragment. Fare markers come
 * from isValidDetailType, which groups legs by line code and fare.
 */
package com.jalvovia.metromandj.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovia.engine.DM;
import com.jalvovia.engine.UIDetail;
import com.jalvovia.engine.UIRoute;
import com.jalvovia.metromandj.R;
import com.jalvovia.metromandj.fragment.SearchRouteFragment;
import com.jalvovia.metromandj.logic.LogicCommon;
import com.jalvovia.metromandj.logic.LogicSearch;

public class RouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row view types. Departure, arrival and transfer share one layout and holder, but they stay
     * separate types so that getRowType tells which kind of station row a position holds.
     */
    private final static int TYPE_HEADER = 1;
    private final static int TYPE_DEPARTURE = 2;
    private final static int TYPE_ARRIVAL = 3;
    private final static int TYPE_TRANSFER = 4;
    private final static int TYPE_LINE = 5;
    private final static int TYPE_STOP = 6;
    private final static int TYPE_FOOTER = 7;

    /**
     * Click listener for every button the holders bind; rows that need to say which leg or station
     * was tapped put that on the view's tag.
     */
    private SearchRouteFragment mFragment;

    private UIRoute mRoute;

    public RouteAdapter(SearchRouteFragment f) {
        mFragment = f;
        // The route is picked once, at construction; changing LogicCommon.routeIndex later does
        // not change which legs this adapter lists, although the header reads routeIndex again at
        // each bind.
        mRoute = LogicCommon.routeList.get(LogicCommon.routeIndex);
    }

    @Override
    public int getItemCount() {
        return getRowCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getRowType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_route_header, parent, false);
            vh = new HeaderVH(view);
        } else if (viewType == TYPE_DEPARTURE || viewType == TYPE_ARRIVAL || viewType == TYPE_TRANSFER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_route_station, parent, false);
            vh = new StationVH(view);
        } else if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_route_line, parent, false);
            vh = new LineVH(view);
        } else if (viewType == TYPE_STOP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_route_stop, parent, false);
            vh = new StopVH(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_route_footer, parent, false);
            vh = new FooterVH(view);
        }

        // Stays null for a type not handled above, such as the -1 that getRowType returns when no
        // row matches.
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The checks run in the same order as in getRowType. Header and footer are tested before
        // the station checks, and position 1 is always the departure of leg 0, so the loop below
        // never sees it.
        if (position == 0) {
            HeaderVH h = (HeaderVH) vh;
            h.initView();
        } else if (position == getItemCount() - 1) {
            FooterVH f = (FooterVH) vh;
            f.initView();
        } else if (position == 1) {
            StationVH s = (StationVH) vh;
            s.initView(TYPE_DEPARTURE, 0);
        } else if (position == getItemCount() - 2) {
            StationVH s = (StationVH) vh;
            // The arrival is the row just above the footer and belongs to the last leg.
            s.initView(TYPE_ARRIVAL, mRoute.detail.size() - 1);
        } else {
            int pos = 1;

            for (int i = 0; i < mRoute.detail.size(); i++) {
                // For i = 0 this never matches, because position 1 was handled above, so a
                // transfer row always has a previous leg at i - 1.
                if (position <= pos) {
                    StationVH s = (StationVH) vh;
                    s.initView(TYPE_TRANSFER, i);
                    return;
                }

                pos++;

                if (position <= pos) {
                    LineVH l = (LineVH) vh;
                    l.initView(i);
                    return;
                }

                // The number of stop rows comes from the leg's count string, parsed each time, not
                // from the size of staList; a non-numeric count throws NumberFormatException.
                if (position <= pos + Integer.parseInt(mRoute.detail.get(i).count)) {
                    StopVH s = (StopVH) vh;
                    // The stop index j is counted from the row just after the line row: position 3
                    // with pos 2 gives j = 0.
                    s.initView(i, position - pos - 1);
                    return;
                }

                // Moves past the line row and the stop rows to the station row that starts the
                // next leg.
                pos = pos + Integer.parseInt(mRoute.detail.get(i).count) + 1;
            }
        }
    }

    /**
     * Header, departure and footer make three rows, plus for each leg its ending station, its line
     * row and count stop rows. Legs with counts 2 and 0 give 3 + 4 + 2 = 9 rows.
     */
    private int getRowCount() {
        int count = 0;

        // Header
        count++;
        // Departure
        count++;

        for (int i = 0; i < mRoute.detail.size(); i++) {
            UIDetail detail = mRoute.detail.get(i);
            // Transfer | Arrival
            count++;
            // Line
            count++;
            // Stop
            count = count + Integer.parseInt(detail.count);
        }

        // Footer
        count++;

        return count;
    }

    /**
     * Mirrors the walk in onBindViewHolder and returns the type constant for a position, or -1 if
     * the walk runs out of legs.
     */
    private int getRowType(int position) {
        int type = -1;

        if (position == 0) {
            type = TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            type = TYPE_FOOTER;
        } else if (position == 1) {
            type = TYPE_DEPARTURE;
        } else if (position == getItemCount() - 2) {
            type = TYPE_ARRIVAL;
        } else {
            int pos = 1;

            for (int i = 0; i < mRoute.detail.size(); i++) {
                if (position <= pos) {
                    return TYPE_TRANSFER;
                }

                pos++;

                if (position <= pos) {
                    return TYPE_LINE;
                }

                if (position <= pos + Integer.parseInt(mRoute.detail.get(i).count)) {
                    return TYPE_STOP;
                }

                pos = pos + Integer.parseInt(mRoute.detail.get(i).count) + 1;
            }
        }

        return type;
    }

    /**
     * Sorts leg i into one of three groups. A -1 request matches legs whose line code has "WL" at
     * characters 2–3. A 0 request matches other legs with fare "0", and a 1 request matches other
     * legs with a non-zero fare. An index outside the leg list matches nothing, so callers can
     * probe i + 1 and i + 2 past the last leg and simply get false.
     */
    private boolean isValidDetailType(int i, int type) {
        boolean valid = false;

        if (i >= 0 && i <= mRoute.detail.size() - 1) {
            UIDetail detail = mRoute.detail.get(i);

            // Requires line to have at least four characters, otherwise substring throws.
            if (detail.line.substring(2, 4).equals("WL")) {
                if (type == -1) {
                    valid = true;
                } else {
                    valid = false;
                }
            } else {
                if (type == 0) {
                    valid = detail.fare.equals("0");
                } else if (type == 1) {
                    if (!detail.fare.equals("0")) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                }
            }
        }

        return valid;
    }

    private class HeaderVH extends RecyclerView.ViewHolder {
        private RelativeLayout mPrevButton;
        private RelativeLayout mNextButton;
        private TextView mTimeText;
        private TextView mTimeCostText;
        private TextView mOtherCostText;
        private RelativeLayout mMetroButton;
        private RelativeLayout mMapButton;

        private HeaderVH(View view) {
            super(view);

            mPrevButton = (RelativeLayout) view.findViewById(R.id.route_header_layout_prev);
            mNextButton = (RelativeLayout) view.findViewById(R.id.route_header_layout_next);
            mTimeText = (TextView) view.findViewById(R.id.route_header_time);
            mTimeCostText = (TextView) view.findViewById(R.id.route_header_time_cost);
            mOtherCostText = (TextView) view.findViewById(R.id.route_header_other_cost);
            mMetroButton = (RelativeLayout) view.findViewById(R.id.route_header_metro);
            mMapButton = (RelativeLayout) view.findViewById(R.id.route_header_map);
        }

        /**
         * Prev is hidden on the first route and Next on the last route of LogicCommon.routeList.
         * The time texts are read from LogicSearch at bind time.
         */
        private void initView() {
            mPrevButton.setOnClickListener(mFragment);
            mPrevButton.setVisibility(LogicCommon.routeIndex == 0 ? View.INVISIBLE : View.VISIBLE);

            mNextButton.setOnClickListener(mFragment);
            mNextButton.setVisibility(LogicCommon.routeIndex == LogicCommon.routeList.size() - 1 ? View.INVISIBLE : View.VISIBLE);

            mTimeText.setText(LogicSearch.getRouteTime());
            mTimeCostText.setText(LogicSearch.getRouteTimeCost());
            mOtherCostText.setText(LogicSearch.getRouteOtherCost());

            mMetroButton.setOnClickListener(mFragment);
            mMapButton.setOnClickListener(mFragment);
        }
    }

    private class StationVH extends RecyclerView.ViewHolder {
        private TextView mTimeUp;
        private TextView mTime;
        private TextView mTimeDown;
        private TextView mLineUp;
        private TextView mLineDown;
        private ImageView mLineStation;
        private ImageView mLineTransfer;
        private RelativeLayout mInfoButton;
        private TextView mInfo;
        private TextView mFare;

        private StationVH(View view) {
            super(view);

            mTimeUp = (TextView) view.findViewById(R.id.route_station_time_up);
            mTime = (TextView) view.findViewById(R.id.route_station_time);
            mTimeDown = (TextView) view.findViewById(R.id.route_station_time_down);
            mLineUp = (TextView) view.findViewById(R.id.route_station_line_up);
            mLineDown = (TextView) view.findViewById(R.id.route_station_line_down);
            mLineStation = (ImageView) view.findViewById(R.id.route_station_line_station);
            mLineTransfer = (ImageView) view.findViewById(R.id.route_station_line_transfer);
            mInfoButton = (RelativeLayout) view.findViewById(R.id.route_station_layout_info);
            mInfo = (TextView) view.findViewById(R.id.route_station_info);
            mFare = (TextView) view.findViewById(R.id.route_station_fare);
        }

        /**
         * Holders are recycled, so each branch sets every view's text and visibility, leaving
         * nothing from an earlier bind.
         */
        private void initView(int type, int i) {
            UIDetail detail = mRoute.detail.get(i);

            if (type == TYPE_DEPARTURE) {
                mTimeUp.setText("");
                mTime.setText(LogicSearch.convertDepTime(detail.depDT));
                mTimeDown.setText("");
                mLineUp.setVisibility(View.INVISIBLE);
                mLineDown.setVisibility(View.VISIBLE);
                mLineDown.setBackgroundColor(LogicSearch.getLineColor(detail.line));
                mLineStation.setVisibility(View.VISIBLE);
                mLineTransfer.setVisibility(View.INVISIBLE);
                mInfo.setText(LogicCommon.getUnoLang(detail.depSta));
                // The station is put on the tag so the fragment's click handler can tell which
                // station's info was requested.
                mInfoButton.setTag(detail.depSta);
                mInfoButton.setOnClickListener(mFragment);
                mFare.setVisibility(View.INVISIBLE);
            } else if (type == TYPE_ARRIVAL) {
                mTimeUp.setText("");
                mTime.setText(LogicSearch.convertArrTime(detail.arvDT));
                mTimeDown.setText("");
                mLineUp.setVisibility(View.VISIBLE);
                mLineUp.setBackgroundColor(LogicSearch.getLineColor(detail.line));
                mLineDown.setVisibility(View.INVISIBLE);
                mLineStation.setVisibility(View.VISIBLE);
                mLineTransfer.setVisibility(View.INVISIBLE);
                mInfo.setText(LogicCommon.getUnoLang(detail.arvSta));
                mInfoButton.setTag(detail.arvSta);
                mInfoButton.setOnClickListener(mFragment);
                mFare.setVisibility(View.INVISIBLE);
            } else if (type == TYPE_TRANSFER) {
                // Upper half belongs to the leg arriving here (i - 1) and lower half to the leg
                // leaving (i). A transfer row never binds leg 0, so i - 1 is valid.
                mTimeUp.setText(LogicSearch.convertArrTime(mRoute.detail.get(i - 1).arvDT));
                mTime.setText("");
                mTimeDown.setText(LogicSearch.convertDepTime(detail.depDT));
                mLineUp.setVisibility(View.VISIBLE);
                mLineUp.setBackgroundColor(LogicSearch.getLineColor(mRoute.detail.get(i - 1).line));
                mLineDown.setVisibility(View.VISIBLE);
                mLineDown.setBackgroundColor(LogicSearch.getLineColor(detail.line));
                mLineStation.setVisibility(View.INVISIBLE);
                mLineTransfer.setVisibility(View.VISIBLE);
                mInfo.setText(LogicCommon.getUnoLang(detail.depSta));
                mInfoButton.setTag(detail.depSta);
                mInfoButton.setOnClickListener(mFragment);

                // Leg i with a non-zero fare hides the marker. A zero-fare leg shows it. A "WL"
                // leg shows it only when the following leg is a zero-fare leg.
                if (isValidDetailType(i, 1)) {
                    mFare.setVisibility(View.INVISIBLE);
                } else if (isValidDetailType(i, 0)) {
                    mFare.setVisibility(View.VISIBLE);
                } else if (isValidDetailType(i, -1)) {
                    mFare.setVisibility(isValidDetailType(i + 1, 0) ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }

    private class LineVH extends RecyclerView.ViewHolder {
        private ImageView mTimeOpen;
        private ImageView mTimeClose;
        private TextView mTimeStop;
        private TextView mLine;
        private TextView mInfo;
        private TextView mFareLine;
        private ImageView mFareUp;
        private ImageView mFareDown;
        private TextView mFare;

        private LineVH(View view) {
            super(view);

            mTimeOpen = (ImageView) view.findViewById(R.id.route_line_time_open);
            mTimeClose = (ImageView) view.findViewById(R.id.route_line_time_close);
            mTimeStop = (TextView) view.findViewById(R.id.route_line_time_stop);
            mLine = (TextView) view.findViewById(R.id.route_line_line);
            mInfo = (TextView) view.findViewById(R.id.route_line_info);
            mFareLine = (TextView) view.findViewById(R.id.route_line_fare_line);
            mFareUp = (ImageView) view.findViewById(R.id.route_line_fare_up);
            mFareDown = (ImageView) view.findViewById(R.id.route_line_fare_down);
            mFare = (TextView) view.findViewById(R.id.route_line_fare);
        }

        /**
         * Binds the row that heads leg i, and it holds the leg's expand/collapse control.
         */
        private void initView(int i) {
            UIDetail detail = mRoute.detail.get(i);

            // A leg with no intermediate stations has nothing to expand, so the toggle and the
            // stop count are hidden.
            if (detail.staList.size() == 0) {
                mTimeOpen.setVisibility(View.INVISIBLE);
                mTimeClose.setVisibility(View.INVISIBLE);
                mTimeStop.setVisibility(View.INVISIBLE);
            } else {
                // count "0" means no stop rows are listed for this leg, so the open control is
                // shown; otherwise the close control is shown. Both carry the leg index in their
                // tag for the fragment.
                if (detail.count.equals("0")) {
                    mTimeOpen.setVisibility(View.VISIBLE);
                    mTimeOpen.setTag(i);
                    mTimeOpen.setOnClickListener(mFragment);
                    mTimeClose.setVisibility(View.INVISIBLE);
                } else {
                    mTimeOpen.setVisibility(View.INVISIBLE);
                    mTimeClose.setVisibility(View.VISIBLE);
                    mTimeClose.setTag(i);
                    mTimeClose.setOnClickListener(mFragment);
                }

                mTimeStop.setVisibility(View.VISIBLE);
                // Shows the intermediate stations plus one: a leg with 3 entries in staList shows
                // 4.
                mTimeStop.setText(String.format(DM.getL("A_RouteStop"), detail.staList.size() + 1));
            }

            mLine.setBackgroundColor(LogicSearch.getLineColor(detail.line));
            mInfo.setText(LogicSearch.getLineInfo(i));
            mFare.setVisibility(detail.fare.equals("0") ? View.INVISIBLE: View.VISIBLE);
            mFare.setText(String.format(DM.getL("A_RouteFare"), DM.getCity(LogicCommon.gCity).currency, detail.fare));

            // A "WL" leg not followed by a zero-fare leg draws no fare connector at all.
            if (isValidDetailType(i, -1) && !isValidDetailType(i + 1, 0)) {
                mFareUp.setVisibility(View.INVISIBLE);
                mFareLine.setVisibility(View.INVISIBLE);
                mFareDown.setVisibility(View.INVISIBLE);
            } else {
                mFareUp.setVisibility(isValidDetailType(i, 1) ? View.VISIBLE : View.INVISIBLE);
                mFareLine.setVisibility(View.VISIBLE);

                // The lower connector is drawn here only while the leg's stop rows are hidden.
                // When they are listed, the last StopVH row makes the same choice instead, so the
                // connector ends below the last visible row of the leg.
                if (detail.count.equals("0")) {
                    if (isValidDetailType(i + 1, 0)) {
                        mFareDown.setVisibility(View.INVISIBLE);
                    } else if (isValidDetailType(i + 1, -1)) {
                        // After a "WL" leg the decision moves on to the leg two places ahead.
                        mFareDown.setVisibility(isValidDetailType(i + 2, 0) ? View.INVISIBLE : View.VISIBLE);
                    } else {
                        mFareDown.setVisibility(View.VISIBLE);
                    }
                } else {
                    mFareDown.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private class StopVH extends RecyclerView.ViewHolder {
        private TextView mTime;
        private TextView mLine;
        private TextView mInfo;
        private ImageView mFareDown;

        private StopVH(View view) {
            super(view);

            mTime = (TextView) view.findViewById(R.id.route_stop_time);
            mLine = (TextView) view.findViewById(R.id.route_stop_line);
            mInfo = (TextView) view.findViewById(R.id.route_stop_info);
            mFareDown = (ImageView) view.findViewById(R.id.route_stop_fare_down);
        }

        /**
         * Binds stop j of leg i with its time, the leg's line colour and the station name, reading
         * timeList and staList at the same index.
         */
        private void initView(int i, int j) {
            UIDetail detail = mRoute.detail.get(i);

            mTime.setText(LogicSearch.convertTime(detail.timeList.get(j)));
            mLine.setBackgroundColor(LogicSearch.getLineColor(detail.line));
            mInfo.setText(LogicCommon.getUnoLang(detail.staList.get(j)));

            // Only the last stop of the leg can end the fare connector, using the same rules as a
            // collapsed LineVH.
            if (j == detail.staList.size() - 1) {
                if (isValidDetailType(i + 1, 0)) {
                    mFareDown.setVisibility(View.INVISIBLE);
                } else if (isValidDetailType(i + 1, -1)) {
                    mFareDown.setVisibility(isValidDetailType(i + 2, 0) ? View.INVISIBLE : View.VISIBLE);
                } else {
                    mFareDown.setVisibility(View.VISIBLE);
                }
            } else {
                mFareDown.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class FooterVH extends RecyclerView.ViewHolder {
        private FooterVH(View view) {
            super(view);
        }

        /**
         * The footer layout has no data to bind.
         */
        private void initView() {
        }
    }
}
