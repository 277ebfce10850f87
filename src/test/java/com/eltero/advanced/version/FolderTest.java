/*
 * Robolectric tests of folders, made by dragging one cell onto another cell's icon and answering
 * the name dialog that follows. Each test checks the pages, where a cell becomes a small icon grid
 * with the folder's label and the dragged cell is hidden. It also checks MainActivity.folders,
 * whose positions are the members' overall indexes, target first. Page 0's 20 shortcuts come
 * first, so page 1 starts at 20.
 */
package com.eltero.advanced.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Jobs 10 to 12: make a folder, add to one, open one. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    /** Drags the cell onto the view, and answers the folder dialog, which must be filled with the name given. */
    static void dropOn(View cell, View target, String filled, String typed) {
        // The drop point is the target's centre in window coordinates, the ones Launcher.touch
        // dispatches in.
        int[] at = Launcher.centre(target);
        Launcher.drag(cell, at[0], at[1]);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Folder name : ", shadowOf(dialog).getMessage());
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals(filled, input.getText().toString());
        // A null name means Cancel; any other name is typed in and confirmed with the positive
        // button.
        if (typed == null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            input.setText(typed);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The 1500 ms idle lets the posted work of the drop run out before the caller checks the
        // pages.
        Launcher.idle(1500);
    }

    static GridView folderGrid(int page, int position) {
        // A folder cell shows its members in its icon_grid child, one child view per app.
        return (GridView) Launcher.cell(page, position).findViewById(R.id.icon_grid);
    }

    static String text(int page, int position) {
        return ((TextView) Launcher.cell(page, position).findViewById(R.id.text)).getText().toString();
    }

    static void makeFolder() throws Exception {
        EditTest.startWithApps(3);
        // App b is dropped on App a, so the dialog starts filled with the target's label, App a,
        // and the folder is named Fun.
        dropOn(Launcher.cell(1, 1), Launcher.cell(1, 0).findViewById(R.id.icon), "App a", "Fun");
    }

    @Test
    public void dropOnAnotherAppMakesAFolder() throws Exception {
        makeFolder();

        assertEquals(2, folderGrid(1, 0).getChildCount());
        assertEquals("Fun", text(1, 0));
        assertFalse(Launcher.cell(1, 1).isShown());
        assertEquals(1, MainActivity.folders.size());
        // 20 is App a, the target, and 21 is App b, the dragged app.
        assertEquals(Arrays.asList(20, 21), MainActivity.folders.get(0).positions);
    }

    @Test
    public void dropAfterTurningAPageMakesTheFolderThere() throws Exception {
        EditTest.startWithApps(25);
        // Page 1's cell 3 is App d, overall index 23.
        int[] at = Launcher.longPress(Launcher.cell(1, 3));
        Launcher.touch(MotionEvent.ACTION_MOVE, at[0] + 4, at[1]);
        // Moving out to x 316 at the right edge turns to page 2 while the finger stays down; the
        // idle lets the turn settle.
        Launcher.touch(MotionEvent.ACTION_MOVE, 316, at[1]);
        Launcher.idle(1000);
        assertEquals(2, MainActivity.pager.getCurrentItem());
        // Page 2 starts at index 40 with App u, after page 1's App a to App t. App u becomes the
        // folder, so App v stays in cell 1.
        int[] target = Launcher.centre(Launcher.cell(2, 0).findViewById(R.id.icon));
        Launcher.touch(MotionEvent.ACTION_MOVE, target[0], target[1]);
        Launcher.touch(MotionEvent.ACTION_UP, target[0], target[1]);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.idle(1500);

        // 40 is the target on page 2, and 23 is App d, dragged from page 1.
        assertEquals(Arrays.asList(40, 23), MainActivity.folders.get(0).positions);
        assertEquals(2, folderGrid(2, 0).getChildCount());
        // Page 1 makes no folder for page 2's first cell.
        assertNull(((GridAdapter) Launcher.page(1).getAdapter()).folderCells);
        assertEquals(Arrays.asList("App a", "App b", "App c"), Arrays.asList(text(1, 0), text(1, 1), text(1, 2)));
        assertFalse(Launcher.cell(1, 3).isShown());
        assertEquals("App v", text(2, 1));
    }

    @Test
    public void cancelShowsTheDraggedCellAgain() throws Exception {
        EditTest.startWithApps(3);
        dropOn(Launcher.cell(1, 1), Launcher.cell(1, 0).findViewById(R.id.icon), "App a", null);

        // Cancel makes no folder, shows the hidden dragged cell again and turns paging back on.
        assertTrue(Launcher.cell(1, 1).isShown());
        assertTrue(MainActivity.folders.isEmpty());
        assertTrue(MainActivity.pager.pagingEnabled);

        // Back, or a touch outside, dismisses the dialog as Cancel does.
        int[] at = Launcher.centre(Launcher.cell(1, 0).findViewById(R.id.icon));
        Launcher.drag(Launcher.cell(1, 1), at[0], at[1]);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        Launcher.idle(100);
        assertTrue(Launcher.cell(1, 1).isShown());
        assertTrue(MainActivity.folders.isEmpty());
    }

    @Test
    public void dropOnAFolderAddsToIt() throws Exception {
        makeFolder();
        // App c goes onto the folder's first icon. The dialog now starts filled with the folder's
        // name, Fun, and the answer renames the folder to Games.
        dropOn(Launcher.cell(1, 2), folderGrid(1, 0).getChildAt(0), "Fun", "Games");

        Launcher.idle(100);
        assertEquals(3, folderGrid(1, 0).getChildCount());
        assertEquals("Games", text(1, 0));
        assertFalse(Launcher.cell(1, 2).isShown());
        // The new member, 22, is appended after the first two.
        assertEquals(Arrays.asList(20, 21, 22), MainActivity.folders.get(0).positions);
        assertEquals("Games", MainActivity.folders.get(0).folderName);
    }

    @Test
    public void tapOrSwipeOpensTheFolderAndBackClosesIt() throws Exception {
        makeFolder();
        View opened = Launcher.activity.findViewById(R.id.gridview_clicked);

        // A tap on the folder's grid opens the full-size gridview_clicked with the folder's two
        // icons and its name, and hides the pager.
        Launcher.tap(folderGrid(1, 0).getChildAt(0));
        assertTrue(opened.isShown());
        assertEquals(2, ((GridView) opened).getAdapter().getCount());
        assertEquals("Fun", ((TextView) Launcher.activity.findViewById(R.id.gridview_clicked_text)).getText().toString());
        // A view handed back for reuse shows its new position's icon.
        FolderAdapter icons = (FolderAdapter) ((GridView) opened).getAdapter();
        ImageView reused = icons.getView(1, icons.getView(0, null, (GridView) opened), (GridView) opened);
        // assertSame demands the very bitmap held in getIconsList, not an equal one.
        assertSame(icons.getIconsList().get(1), ((BitmapDrawable) reused.getDrawable()).getBitmap());
        assertFalse(MainActivity.pager.isShown());
        Launcher.activity.onBackPressed();
        assertFalse(opened.isShown());
        assertTrue(MainActivity.pager.isShown());

        // A swipe that starts on the folder, moves 24 pixels sideways and lifts also opens it.
        int[] at = Launcher.centre(folderGrid(1, 0));
        Launcher.touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        Launcher.touch(MotionEvent.ACTION_MOVE, at[0] + 24, at[1]);
        Launcher.touch(MotionEvent.ACTION_UP, at[0] + 24, at[1]);
        assertTrue(opened.isShown());
    }
}
