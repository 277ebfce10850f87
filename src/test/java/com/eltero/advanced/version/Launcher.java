/*
 * Drives MainActivity under Robolectric. install fakes launchable packages in the shadow package
 * manager, and start builds and runs the activity. The touch helpers build MotionEvents and send
 * them through the window's decor view, so the pager's interception and every listener get them as
 * from the screen. Posted work and delayed callbacks run only when idle advances the main looper,
 * which each helper calls after acting.
 */
package com.eltero.advanced.version;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/** Starts MainActivity under Robolectric with launchable apps installed, and touches it through its window. */
class Launcher {

    static ActivityController<MainActivity> controller;
    static MainActivity activity;
    /**
     * Set on each ACTION_DOWN and reused by every later event, so all events of one gesture share
     * its down time.
     */
    static long downTime;

    /** Installs a launchable app, and an activity of it for each extra action given. */
    static void install(String packageName, String label, String... actions) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        for (String action : actions) {
            IntentFilter other = new IntentFilter(action);
            other.addCategory(Intent.CATEGORY_DEFAULT);
            // A VIEW filter gets an http scheme so it matches web intents; other actions get the
            // DEFAULT category only.
            if (action.equals(Intent.ACTION_VIEW)) other.addDataScheme("http");
            pm.addIntentFilterForActivity(main, other);
        }
    }

    static MainActivity start() {
        // editState is static and outlives any activity; clearing it makes every start begin
        // outside edit mode.
        MainActivity.editState = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(100);
        return activity;
    }

    static void idle(long millis) {
        // Advances the main looper's clock, running whatever falls due, such as a long-press check
        // or an animation frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static GridView page(int page) {
        return MainActivity.mAdapter.fragments.get(page).grid;
    }

    static View cell(int page, int position) {
        // getChildAt indexes the grid's laid-out child views, not adapter items.
        return page(page).getChildAt(position);
    }

    static int[] centre(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return new int[] {rect.centerX(), rect.centerY()};
    }

    static void touch(int action, int x, int y) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        // The 10 ms idle moves time on, so each event is later than the last, and lets posted
        // handlers run.
        idle(10);
    }

    static void tap(View view) {
        int[] at = centre(view);
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
        // After UP a view posts its click rather than running it; the 500 ms idle lets the click
        // run and what it opens appear.
        idle(500);
    }

    /** Presses the view until the long press fires, and keeps the finger down. */
    static int[] longPress(View view) {
        int[] at = centre(view);
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        // Waiting 100 ms past the long-press timeout lets the pending long press fire. No UP is
        // sent, so a drag can follow.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        return at;
    }

    /** Drags from a long press on one view to the point given, in small steps, and lets go there. */
    static void drag(View from, int x, int y) {
        int[] at = longPress(from);
        for (int i = 1; i <= 10; i++) {
            // Step i lands i tenths of the way, with integer division: from 100 to 200, step 3 is
            // 130, and step 10 always lands exactly on the target.
            touch(MotionEvent.ACTION_MOVE, at[0] + (x - at[0]) * i / 10, at[1] + (y - at[1]) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, x, y);
    }
}
