/*
 * RadioButton that draws its text and left compound drawable as one block centred horizontally, by
 * shifting the canvas before the normal draw.
 */
package com.ralvatro.tablecard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CenterRadioButton extends RadioButton {
    private Drawable mButtonDrawable;
    private int mButtonResource;
    private Context context;

    public CenterRadioButton(Context context) {
        super(context);
        this.context = context;

    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] mDrawables = this.getCompoundDrawables();
        Drawable drawableLeft = mDrawables[0];
        // Without a left drawable the default drawing is used unchanged.
        if (null != drawableLeft) {
            float contentWidth = this.getPaint().measureText(this.getText().toString());
            float bodyWidth = contentWidth + drawableLeft.getIntrinsicWidth() + this.getCompoundDrawablePadding();
            // The shift is half the unused width; e.g. width 300, text 100, drawable 40 and
            // padding 10 give a body of 150 and a shift of 75.
            canvas.translate((this.getWidth() - bodyWidth) / 2, 0);
            canvas.save();
        }
        super.onDraw(canvas);
    }
}
