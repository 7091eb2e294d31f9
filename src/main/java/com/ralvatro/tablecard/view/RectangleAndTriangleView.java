/*
 * A LinearLayout that paints a filled bubble behind its children: a rectangle with rounded corners
 * and a triangular pointer rising from its top edge near the right side. onMeasure reserves
 * triangleHeight on top of the children's declared heights, and onLayout pushes the children down
 * by the same amount so they sit inside the rectangle. onSizeChanged caches the size and padding
 * that onDraw reads when it builds the outline path. getVertexOffsetX lets callers line the
 * pointer's apex up with another view.
 */
package com.ralvatro.tablecard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.utils.DensityUtils;

/**
 * 圆形角矩形和三角形布局
 * */
public class RectangleAndTriangleView extends LinearLayout{
    private Context context;
    private Paint paint;
    private int width,height;
    private int paddingLeft,paddingRight,paddingTop,paddingBottom;
    /**
     * Gap in pixels between the triangle's right base corner and the right padding edge.
     */
    private int offsetX;
    /**
     * Triangle size is in raw pixels and is not converted from dp, unlike offsetX and
     * controlSpace.
     */
    private int triangleWidth = 40;
    private int triangleHeight = 40;
    /**
     * Length in pixels that each rounded corner cuts from the straight edges; it also serves as
     * the corner curve's size.
     */
    private int controlSpace;

    public RectangleAndTriangleView(Context context) {
        super(context);
        init(context);
    }

    public RectangleAndTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RectangleAndTriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(context.getResources().getColor(R.color.black_D9000000));
        offsetX = DensityUtils.dp2px(context,10);
        controlSpace = DensityUtils.dp2px(context,5);
        // Setting a background drawable, even a transparent one, clears the ViewGroup's
        // will-not-draw flag, so onDraw below is called.
        setBackgroundColor(Color.TRANSPARENT);
    }

    public int getTriangleHeight() {
        return triangleHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width falls back to the spec size even for AT_MOST, so the view takes all the width it
        // is offered.
        int widthSize = getSize(widthMeasureSpec,MeasureSpec.getSize(widthMeasureSpec));
        int heightSize = triangleHeight;
        for(int i=0;i<getChildCount();i++){
            LinearLayout.LayoutParams linearLayoutParams = (LayoutParams) getChildAt(i).getLayoutParams();
            // Adds the raw layout_height values, so children are expected to declare exact pixel
            // heights; for example two children of 100 px give 40 + 200 = 240.
            heightSize += linearLayoutParams.height;
        }
        heightSize = getSize(heightMeasureSpec,heightSize);
        setMeasuredDimension(widthSize,heightSize);
    }

    /**
     * EXACTLY returns the parent's size; AT_MOST and UNSPECIFIED both return defSize, with no
     * clamping to the AT_MOST limit.
     */
    private int getSize(int measureSpec, int defSize) {
        int result;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
            result = defSize;
        } else {
            result = specSize;
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after LinearLayout's own layout and overrides each child's Y. Child 0 sits at
        // triangleHeight; child i sits at triangleHeight plus the heights of children 0 to i - 1.
        float positionY = 0;
        for(int index=0;index<getChildCount();index++){
            View childAt = getChildAt(index);
            if(index==0){
                positionY = triangleHeight;
            }else{
                positionY += ((LayoutParams) getChildAt(index - 1).getLayoutParams()).height;
            }
            // setY works through translation, so the child is drawn at this Y while its layout top
            // stays where LinearLayout placed it.
            childAt.setY(positionY);
        }
    }

    public int getVertexOffsetX(){
        // Distance from the right edge, ignoring padding, to the triangle's apex; if dp2px(10)
        // gives 30, this returns 30 + 20 = 50.
        return offsetX+triangleWidth/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path path = new Path();
        // The path starts just right of the top-left corner on the rectangle's top line, which
        // lies triangleHeight below paddingTop.
        path.moveTo(paddingLeft+controlSpace,paddingTop+triangleHeight);
        path.lineTo(width-paddingRight-triangleWidth-offsetX,paddingTop+triangleHeight);
        // Apex of the pointer, at paddingTop and centred between the two base points.
        path.lineTo(width-paddingRight-offsetX-triangleWidth/2,paddingTop);
        path.lineTo(width-paddingRight-offsetX,paddingTop+triangleHeight);
        path.lineTo(width-paddingRight-controlSpace,paddingTop+triangleHeight);
        // Each quadTo uses the true corner as control point, rounding the corner between points
        // controlSpace away along the two edges.
        path.quadTo(width-paddingRight,paddingTop+triangleHeight,width-paddingRight,paddingTop+triangleHeight+controlSpace);
        path.lineTo(width-paddingRight,height-paddingBottom-controlSpace);
        path.quadTo(width-paddingRight,height-paddingBottom,width-paddingRight-controlSpace,height-paddingBottom);
        path.lineTo(paddingLeft+controlSpace,height-paddingBottom);
        path.quadTo(paddingLeft,height-paddingBottom,paddingLeft,height-paddingBottom-controlSpace);
        path.lineTo(paddingLeft,paddingTop+triangleHeight+controlSpace);
        path.quadTo(paddingLeft,paddingTop+triangleHeight,paddingLeft+controlSpace,paddingTop+triangleHeight);
        // The paint keeps its default FILL style, so the closed outline is drawn as a solid shape.
        canvas.drawPath(path,paint);
    }
}
