/*
 * Robolectric tests of what outlives the activity and what follows package changes. Folders are
 * checked after a full stop, destroy and fresh start. They are also checked after package
 * broadcasts sent to the application, with the results read from the pages, MainActivity.folders
 * and the activity's preferences.
 */
package com.eltero.advanced.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** Jobs 13 and 14: folders kept across starts; apps installed, changed or removed. */
@RunWith(RobolectricTestRunner.class)
public class KeptTest {

    static void broadcast(String action, String packageName) {
        // The data is a package: URI naming the app, and the 100 ms idle lets the broadcast be
        // delivered on the main looper before the checks.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        Launcher.idle(100);
    }

    @Test
    public void foldersAreSavedOnStopAndRebuiltOnTheNextStart() throws Exception {
        FolderTest.makeFolder();
        MainActivity first = Launcher.activity;
        // Pausing and stopping saves the folders. The preference folders holds each folder name
        // followed by a semicolon, and a file of the same name is written to the files directory.
        Launcher.controller.pause().stop();

        assertEquals("Fun;", first.getPreferences(Context.MODE_PRIVATE).getString("folders", null));
        assertTrue(new File(first.getFilesDir(), "Fun").exists());
        Launcher.controller.destroy();

        // A new activity rebuilds the folder from what was saved: positions 20 and 21, App b still
        // hidden and App c still at cell 2.
        Launcher.start();
        MainActivity.pager.setCurrentItem(1, false);
        Launcher.idle(100);
        assertEquals(Arrays.asList(20, 21), MainActivity.folders.get(0).positions);
        assertEquals(2, FolderTest.folderGrid(1, 0).getChildCount());
        assertEquals("Fun", FolderTest.text(1, 0));
        assertFalse(Launcher.cell(1, 1).isShown());
        assertEquals("App c", FolderTest.text(1, 2));
        Launcher.tap(FolderTest.folderGrid(1, 0).getChildAt(0));
        assertTrue(Launcher.activity.findViewById(R.id.gridview_clicked).isShown());
    }

    @Test
    public void installedOrChangedAppsAppearInLabelOrderAndFoldersFollowTheirApps() throws Exception {
        FolderTest.makeFolder();

        Launcher.install("org.example.aardvark", "Aardvark");
        // Aardvark sorts first and takes index 20, so every later entry moves up one. The folder
        // becomes cell 1, with positions 21 and 22.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "org.example.aardvark");
        assertEquals("Aardvark", FolderTest.text(1, 0));
        assertEquals("Fun", FolderTest.text(1, 1));
        assertEquals(Arrays.asList(21, 22), MainActivity.folders.get(0).positions);

        // addActivityIfNotPresent gives back App c's existing activity, so setting its label
        // renames the installed app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new android.content.ComponentName("org.example.appc", "org.example.appc.Main"))
                .nonLocalizedLabel = "Zebra";
        broadcast(Intent.ACTION_PACKAGE_CHANGED, "org.example.appc");
        // Renamed to Zebra, App c sorts after Launcher, so cells 3 and 4 swap.
        assertEquals("Launcher", FolderTest.text(1, 3));
        assertEquals("Zebra", FolderTest.text(1, 4));
    }

    @Test
    public void removedAppLeavesItsFoldersAndAOneAppFolderIsDropped() throws Exception {
        FolderTest.makeFolder();
        // App c, index 22, goes onto Launcher at 23, so the second folder, Work, holds 23 and then
        // 22.
        FolderTest.dropOn(Launcher.cell(1, 2), Launcher.cell(1, 3).findViewById(R.id.icon), "Launcher", "Work");
        assertEquals(Arrays.asList(23, 22), MainActivity.folders.get(1).positions);

        // An update removes the old version first: the app stays in its folder.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:org.example.appa")).putExtra(Intent.EXTRA_REPLACING, true));
        Launcher.idle(100);
        // With EXTRA_REPLACING set, the removal leaves the folders alone, and Fun keeps App a and
        // App b.
        assertEquals(Arrays.asList(20, 21), MainActivity.folders.get(0).positions);

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("org.example.appa");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "org.example.appa");

        // Fun is left with App b alone and is dropped, and Work's 23 and 22 each move down one.
        // The freed App b shows at cell 0, and the saved list is rewritten at once, with no stop.
        assertEquals(1, MainActivity.folders.size());
        assertEquals("Work", MainActivity.folders.get(0).folderName);
        assertEquals(Arrays.asList(22, 21), MainActivity.folders.get(0).positions);
        assertEquals("App b", FolderTest.text(1, 0));
        assertTrue(Launcher.cell(1, 0).isShown());
        assertEquals("Work;", Launcher.activity.getPreferences(Context.MODE_PRIVATE).getString("folders", null));
    }
}
