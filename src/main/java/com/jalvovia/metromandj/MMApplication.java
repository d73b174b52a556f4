/*
 * Starts app-wide services once per process. onCreate registers the app with LogicCommon and
 * reloads its data before setting up Google Analytics, so the analytics property read through
 * LogicCommon.getAppGA() comes after that setup. The analytics instance and tracker sit in static
 * fields, so other code can reach them only after onCreate has run.
 */
package com.jalvovia.metromandj;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.jalvovia.metromandj.logic.LogicCommon;

public class MMApplication extends Application{

    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();

        LogicCommon.registApp(this);
        LogicCommon.reloadData(this);

        initGA(this);
    }

    private static void initGA(Context context) {
        analytics = GoogleAnalytics.getInstance(context);
        // Locally stored hits are sent every 180 seconds instead of right away.
        analytics.setLocalDispatchPeriod(180);

        tracker = analytics.newTracker(LogicCommon.getAppGA());
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
    }
}
