/*
 * A ViewPager that can be made to ignore every touch: while pagingEnabled is false, both touch
 * handlers return false without ever reaching ViewPager. The setEnabled flag starts true and is
 * only stored here and read back through its getter.
 */
package com.eltero.advanced.version;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, and which holds the flag that lets a dragged icon
 * turn one page per visit to an edge.
 */
public class MyViewPager extends ViewPager {

    boolean pagingEnabled = true;
    boolean setEnabled = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public boolean getSetEnabled() {
        return setEnabled;
    }

    public void setSetEnabled(boolean enabled) {
        this.setEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits, so with paging off ViewPager never sees the event and no swipe
        // can start or continue.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
