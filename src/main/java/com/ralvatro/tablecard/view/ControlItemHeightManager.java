/*
 * LinearLayoutManager that makes the RecyclerView exactly as tall as its laid-out children,
 * counting each child's decorations and top and bottom margins, plus a fixed extra space.
 */
package com.ralvatro.tablecard.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatro.tablecard.utils.DensityUtils;

public class ControlItemHeightManager extends LinearLayoutManager {
    private Context context;

    public ControlItemHeightManager(Context context) {
        super(context);
        this.context = context;
    }

    public ControlItemHeightManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    public ControlItemHeightManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        // getItemCount is the adapter's item count, while getChildAt only returns attached
        // children, so indices past the attached ones yield null and are skipped.
        int childCount = getItemCount();
        int height = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (null != child) {
                int decorationHeight, childHeight;
                decorationHeight = getTopDecorationHeight(child) + getBottomDecorationHeight(child);
                childHeight = child.getMeasuredHeight();
                // Example: three children 100 px tall, with 10 px top and bottom margins and no
                // decorations, add up to 3 × 120 = 360 px.
                height += decorationHeight + childHeight + (((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin + ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin);
            }
        }

        // Fix the height to the summed child heights (with decorations and margins) plus 60dp
        super.setMeasuredDimension(childrenBounds, wSpec, View.MeasureSpec.makeMeasureSpec(height + DensityUtils.dp2px(context, 60), View.MeasureSpec.EXACTLY));
    }
}
