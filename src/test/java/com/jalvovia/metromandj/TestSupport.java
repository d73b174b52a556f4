package com.jalvovia.metromandj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.jalvovia.engine.DM;
import com.jalvovia.metromandj.logic.LogicCommon;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** Shared steps of the Robolectric tests: the app's static search state survives between tests, so each sets its own. */
public final class TestSupport {
    private TestSupport() {}

    /** The year nearest to today with 2025's calendar (June 11 a Wednesday): a search keeps one year digit. */
    public static final int YEAR = calendarYear();

    private static int calendarYear() {
        int now = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; ; i++) {
            for (int y : new int[] {now - i, now + i}) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(y, 0, 1);
                if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY && c.getActualMaximum(Calendar.DAY_OF_YEAR) == 365) {
                    return y;
                }
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the search form as a user would leave it: stations by uno, type, option and yyyy-MM-dd HH:mm. */
    public static void searchState(String depUno, String arrUno, int type, int option, int y, int m, int d, int hh, int mm) {
        LogicCommon.searchDep = DM.getUNO(depUno);
        LogicCommon.searchArr = DM.getUNO(arrUno);
        LogicCommon.searchType = type;
        LogicCommon.searchOption = option;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, hh, mm);
        LogicCommon.searchTime = c.getTime();
    }

    /** MainActivity as the launcher's splash screen opens it, on the search home. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** A finger's tap at (x, y) of the view, idling past the double-tap wait. */
    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The screen on top of MainActivity's container. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T top(MainActivity activity) {
        idle();
        List<Fragment> list = activity.getSupportFragmentManager().getFragments();
        Fragment result = null;
        for (Fragment fragment : list) {
            if (fragment.getId() == R.id.container) {
                result = fragment;
            }
        }
        return (T)result;
    }

    /** The activity the last startActivity call asked for, built and set up as Android would. */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected a start of " + type.getSimpleName() + " but got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
