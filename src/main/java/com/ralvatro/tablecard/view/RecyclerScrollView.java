/*
 * A NestedScrollView that takes over a touch gesture once the finger has moved vertically past the
 * system touch slop, before a child can claim it. The down event records the raw Y, and each later
 * move event is compared against it.
 */
package com.ralvatro.tablecard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class RecyclerScrollView extends NestedScrollView{
    /**
     * Screen-relative Y of the last down event; raw coordinates stay stable while the content
     * scrolls under the finger.
     */
    private int downRawY;
    private int slop;

    public RecyclerScrollView(@NonNull Context context) {
        super(context);
        setSlop(context);
    }

    public RecyclerScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public RecyclerScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final int moveRawY = (int) ev.getRawY();
                // More than the slop away from the down point, in either direction, starts
                // intercepting; within it the case falls through to the default and the base class
                // decides.
                if ((Math.abs(moveRawY - downRawY) > slop)) {
                    return true;
                }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void setSlop(Context context){
        // Scaled touch slop is in pixels for this device's density.
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
