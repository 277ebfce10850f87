/*
 * Robolectric test of the options menu: each item is clicked through the activity's shadow, and
 * started intents are taken in order from the application's queue.
 */
package com.eltero.advanced.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the options menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuOpensSettingsWallpaperChooserAndAbout() {
        MainActivity activity = Launcher.start();
        View about = activity.findViewById(R.id.about_text);

        shadowOf(activity).clickMenuItem(R.id.action_Settings);
        // started() removes the intent it returns, so the next call sees the wallpaper chooser,
        // not Settings again.
        assertEquals(Settings.ACTION_SETTINGS, Launcher.started().getAction());
        shadowOf(activity).clickMenuItem(R.id.action_wallpaper);
        Intent chooser = Launcher.started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Select Wallpaper", chooser.getStringExtra(Intent.EXTRA_TITLE));

        // About shows about_text in place of the pager, which goes GONE, and disables strip_bar.
        // The close button or Back undoes both.
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Launcher.idle(100);
        assertTrue(about.isShown());
        assertEquals(View.GONE, MainActivity.pager.getVisibility());
        assertFalse(activity.findViewById(R.id.strip_bar).isEnabled());
        Launcher.tap(activity.findViewById(R.id.about_close_btn));
        assertFalse(about.isShown());
        assertTrue(MainActivity.pager.isShown());
        assertTrue(activity.findViewById(R.id.strip_bar).isEnabled());

        shadowOf(activity).clickMenuItem(R.id.action_about);
        activity.onBackPressed();
        assertFalse(about.isShown());
        assertTrue(MainActivity.pager.isShown());
    }
}
