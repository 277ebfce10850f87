package com.eltero.advanced.version;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity under Robolectric with a few apps installed; prints what the launcher shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Launcher.install("org.example.notes", "notebook");
        Launcher.install("org.example.chess", "Chess");
        Launcher.install("org.example.atlas", "Atlas");
        Launcher.start();
        System.out.println("pages: " + MainActivity.mAdapter.getCount());
        for (int page = 0; page < MainActivity.mAdapter.getCount(); page++) {
            StringBuilder labels = new StringBuilder();
            for (int i = 0; i < Launcher.page(page).getChildCount(); i++) {
                labels.append(i == 0 ? "" : ", ").append(((android.widget.TextView) Launcher.cell(page, i).findViewById(R.id.text)).getText());
            }
            System.out.println("page " + page + ": " + labels);
        }
    }
}
