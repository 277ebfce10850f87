/*
 * Robolectric tests of edit mode and dragging, driven through Launcher's touches on the live
 * MainActivity. Each test installs apps, starts the activity and turns to page 1, where the apps
 * are sorted by label after page 0's fixed shortcuts. Cell 0 is then App a, cell 1 App b, cell 2
 * App c and cell 3 Launcher. Edit mode is read from the cells themselves, as a running animation
 * plus a visible delete badge.
 */
package com.eltero.advanced.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6 to 9: edit mode, uninstall by badge, app options, drag. */
@RunWith(RobolectricTestRunner.class)
public class EditTest {

    /**
     * Package names run org.example.appa, appb and on, with labels App a, App b; a count above 26
     * would run past the letters.
     */
    static void startWithApps(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            Launcher.install("org.example.app" + (char) ('a' + i), "App " + (char) ('a' + i));
        }
        Launcher.start();
        MainActivity.pager.setCurrentItem(1, false);
        Launcher.idle(100);
    }

    static void assertEditMode(boolean on) {
        for (int page = 0; page < MainActivity.mAdapter.getCount(); page++) {
            for (int i = 0; i < Launcher.page(page).getChildCount(); i++) {
                View cell = Launcher.cell(page, i);
                // A cell shakes while it has an animation that has not ended; out of edit mode it
                // must have none, or only a finished one.
                assertEquals(on, cell.getAnimation() != null && !cell.getAnimation().hasEnded());
                // Page 0's shortcuts never show the badge, even in edit mode, hence page > 0.
                assertEquals(on && page > 0, cell.findViewById(R.id.icon_x).getVisibility() == View.VISIBLE);
            }
        }
    }

    /** A long press on the cell, released where it was pressed: edit mode and no drop. */
    static void longPressAndRelease(View cell) {
        int[] at = Launcher.longPress(cell);
        Launcher.touch(MotionEvent.ACTION_UP, at[0], at[1]);
    }

    @Test
    public void longPressShakesCellsAndBackOrReturnEndsIt() throws Exception {
        startWithApps(3);

        longPressAndRelease(Launcher.cell(1, 0));
        assertTrue(MainActivity.editState);
        assertEditMode(true);
        Launcher.activity.onBackPressed();
        assertEditMode(false);

        longPressAndRelease(Launcher.cell(1, 1));
        // A full stop and restart must also end edit mode, read back from the static editState.
        Launcher.controller.pause().stop().restart().start().resume();
        assertFalse(MainActivity.editState);
        assertEditMode(false);
    }

    @Test
    public void badgeAsksToDeleteThePackage() throws Exception {
        startWithApps(3);
        longPressAndRelease(Launcher.cell(1, 0));
        Launcher.idle(100);

        // Page 1 is sorted, so cell 1 is App b, and its badge asks to delete that package.
        Launcher.tap(Launcher.cell(1, 1).findViewById(R.id.icon_x));

        Intent delete = Launcher.started();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:org.example.appb", delete.getDataString());
    }

    @Test
    public void appOptionsUninstallAndRename() throws Exception {
        startWithApps(3);
        longPressAndRelease(Launcher.cell(1, 0));

        // In edit mode a tap on cell 2, App c, shows its option list and turns paging off behind
        // it.
        Launcher.tap(Launcher.cell(1, 2));
        ListView list = Launcher.activity.findViewById(R.id.item_click);
        assertTrue(list.isShown());
        assertEquals("App c", list.getAdapter().getItem(0));
        assertEquals("Uninstall", list.getAdapter().getItem(1));
        assertEquals("Rename", list.getAdapter().getItem(2));
        assertFalse(MainActivity.pager.pagingEnabled);

        // Position 1 is Uninstall, which starts the same delete intent as the badge.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("package:org.example.appc", Launcher.started().getDataString());

        list.performItemClick(list.getChildAt(2), 2, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New name : ", shadowOf(dialog).getMessage());
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("App c", input.getText().toString());
        input.setText("Games");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.idle(100);
        assertEquals("Games", ((TextView) Launcher.cell(1, 2).findViewById(R.id.text)).getText().toString());

        Launcher.activity.onBackPressed();
        assertFalse(list.isShown());
        assertTrue(MainActivity.pager.pagingEnabled);
    }

    @Test
    public void dragMovesTheCopyTurnsOnePageAtTheEdgeAndDropsBack() throws Exception {
        // 25 apps and the launcher make 26 entries: page 1 holds 20 and page 2 the other 6, so
        // there are pages to turn to.
        startWithApps(25);
        MainActivity.pager.setCurrentItem(0, false);
        Launcher.idle(100);
        // The long press alone raises the floating copy icon_move and hides cell 5 of page 0.
        View cell = Launcher.cell(0, 5);
        int[] at = Launcher.longPress(cell);
        View copy = Launcher.activity.findViewById(R.id.icon_move);
        assertTrue(copy.isShown());
        assertFalse(cell.isShown());

        // A small first move starts the drag; after that, the copy's icon centre follows the
        // finger to x 160, within 2 pixels.
        Launcher.touch(MotionEvent.ACTION_MOVE, at[0] + 4, at[1] + 4);
        Launcher.touch(MotionEvent.ACTION_MOVE, 160, 200);
        Launcher.idle(100);
        int[] copyAt = Launcher.centre(copy.findViewById(R.id.icon));
        assertEquals(160, copyAt[0], 2);

        // Moving to 315 and then to 318 stays at the right edge, yet only one page turns, to 1.
        // Going back to 160 and out to 316 again turns one more, to 2.
        Launcher.touch(MotionEvent.ACTION_MOVE, 315, 200);
        Launcher.touch(MotionEvent.ACTION_MOVE, 318, 210);
        assertEquals(1, MainActivity.pager.getCurrentItem());
        Launcher.touch(MotionEvent.ACTION_MOVE, 160, 210);
        Launcher.touch(MotionEvent.ACTION_MOVE, 316, 210);
        assertEquals(2, MainActivity.pager.getCurrentItem());

        // A drop at 160, 400 on page 2 raises no folder dialog. After 1500 ms the copy is gone,
        // the original cell shows again and paging is back on.
        Launcher.touch(MotionEvent.ACTION_MOVE, 160, 400);
        Launcher.touch(MotionEvent.ACTION_UP, 160, 400);
        Launcher.idle(1500);
        assertFalse(copy.isShown());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, cell.getVisibility());
        assertTrue(MainActivity.pager.pagingEnabled);
    }
}
