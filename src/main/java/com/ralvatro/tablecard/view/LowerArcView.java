/*
 * Fills the view with a diagonal gradient shape whose bottom edge curves downward. onSizeChanged
 * records the size and rebuilds the gradient to span it, and onDraw traces the outline with that
 * gradient on every draw.
 */
package com.ralvatro.tablecard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.utils.DensityUtils;

//底部圆弧渐变背景自定义View
public class LowerArcView extends View {
    private Paint paint;
    private int startColor;
    private int endColor;
    private int width;
    private int height;
    private int radin;

    public LowerArcView(Context context) {
        super(context);
        init(context);
    }

    public LowerArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LowerArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Depth of the curve: 90dp in pixels, the distance by which the straight sides stop short
        // of the bottom.
        radin = DensityUtils.dp2px(context, 90F);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        startColor = context.getResources().getColor(R.color.blue_4783ff);
        endColor = context.getResources().getColor(R.color.blue_6a9aff);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // The gradient runs from the top-left to the bottom-right corner; CLAMP keeps the end
        // colours past those points.
        LinearGradient shader = new LinearGradient(0, 0, width, height, startColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path starts at (0,0), runs down the left side and back up, across the top and down
        // the right side, then takes a quadratic curve back to the left side; the fill closes it.
        // The control point (width/2, height) puts the lowest point at height - radin/2, e.g.
        // height 300 and radin 270 end the sides at 30 and reach 165 at the middle.
        Path path = new Path();
        path.lineTo(0, height - radin);
        path.lineTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height - radin);
        path.quadTo(width/2, height, 0 , height - radin);
        canvas.drawPath(path, paint);
    }
}
