/*
 * The isScanScroll flag is checked before ViewPager's own touch handling, so switching it off
 * stops drags while setCurrentItem still works.
 */
package com.ralvatro.tablecard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off; the pages can still be changed in code.
 */
public class ScrollViewPager extends ViewPager {
    /**
     * Swiping is on until setScanScroll(false) is called.
     */
    private boolean isScanScroll = true;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isScanScroll) {
        this.isScanScroll = isScanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the flag is off, ViewPager never sees the event and does not drag.
        return isScanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets child views keep their touches while swiping is off.
        return isScanScroll && super.onInterceptTouchEvent(ev);
    }
}
