/*
 * Robolectric tests of the first screen: page 0 holds fixed shortcuts, and later pages hold the
 * launchable apps sorted by label, appsPerScreen to a page. Labels are read from each cell's text
 * view, in child order.
 */
package com.eltero.advanced.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static List<String> labels(int page) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < Launcher.page(page).getChildCount(); i++) {
            labels.add(((TextView) Launcher.cell(page, i).findViewById(R.id.text)).getText().toString());
        }
        return labels;
    }

    /** The README's start: three apps, one label in lower case. */
    static void startWithThreeApps() throws Exception {
        Launcher.install("org.example.notes", "notebook");
        Launcher.install("org.example.chess", "Chess");
        Launcher.install("org.example.atlas", "Atlas");
        Launcher.start();
    }

    @Test
    public void startShowsShortcutsThenAppsByLabel() throws Exception {
        startWithThreeApps();

        // The first MobileCore log line starts with init, so the ad SDK is set up as the activity
        // starts.
        assertTrue(ShadowLog.getLogsForTag("MobileCore").get(0).msg.startsWith("init"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Launcher.activity.getRequestedOrientation());
        assertEquals(2, MainActivity.mAdapter.getCount());
        // 18 named shortcuts, then two cells labelled with a single space, fill page 0 to 20.
        assertEquals(Arrays.asList("Messages", "Calendar", "Photos", "Music", "Videos", "Maps", "Weather",
                "Stocks", "Passbook", "Notes", "Reminders", "Clock", "Newsstand", "iTunes", "Game Center",
                "Store", "Settings", "FaceTime", " ", " "), labels(0));
        // The fourth entry, Launcher, is the launcher itself, listed like any installed app.
        assertEquals(Arrays.asList("Atlas", "Chess", "Launcher", "notebook"), labels(1));
    }

    @Test
    public void aPageMayBeMadeBeforeTheOnesBeforeIt() {
        // A fresh MyPagerAdapter on the activity's fragment manager, apart from mAdapter.
        MyPagerAdapter pages = new MyPagerAdapter(Launcher.start().getSupportFragmentManager());

        Fragment second = pages.getItem(1);
        assertEquals(1, second.getArguments().getInt("I"));
        assertEquals(0, pages.getItem(0).getArguments().getInt("I"));
        assertSame(second, pages.getItem(1));
    }

    @Test
    @Config(qualifiers = "small")
    public void smallScreenHasThreeRowsWithSettingsStoreAndGames() {
        Launcher.start();

        // The small qualifier gives 12 cells a page, and page 0 reorders its shortcuts: Settings
        // at 7, Store at 8 and Game Center at 10.
        assertEquals(12, MainActivity.appsPerScreen);
        List<String> page0 = labels(0);
        assertEquals(12, page0.size());
        assertEquals(Arrays.asList("Settings", "Store", "Game Center"), Arrays.asList(page0.get(7), page0.get(8), page0.get(10)));
    }

    @Test
    public void lastPageHoldsWhatRemainsWhenCellsFillWholePages() throws Exception {
        for (int i = 0; i < 19; i++) {
            Launcher.install("org.example.app" + (char) ('a' + i), "App " + (char) ('a' + i));
        }
        Launcher.start();

        // 20 shortcut cells and 20 apps (19 and the launcher) fill two pages.
        assertEquals(2, MainActivity.mAdapter.getCount());
        assertEquals(20, Launcher.page(1).getAdapter().getCount());
        assertEquals("App a", labels(1).get(0));
    }
}
