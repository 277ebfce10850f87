/*
 * Asserts nothing: it starts with StartTest's three apps and prints the page count and each page's
 * labels, in cell order, to standard output.
 */
package com.eltero.advanced.version;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity under Robolectric with a few apps installed; prints what the launcher shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StartTest.startWithThreeApps();
        System.out.println("pages: " + MainActivity.mAdapter.getCount());
        for (int page = 0; page < MainActivity.mAdapter.getCount(); page++) {
            System.out.println("page " + page + ": " + String.join(", ", StartTest.labels(page)));
        }
    }
}
