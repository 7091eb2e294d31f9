/*
 * Draws one row of a timeline: a vertical rail down the left edge, a short horizontal tick from
 * the rail to a small outlined square marker centred vertically, and an optional text label to the
 * right of the marker. For the last row, the rail stops at the marker's height instead of running
 * to the bottom. onDraw keeps the canvas in a field while the three helper draw methods run in
 * order, and the size comes from onSizeChanged.
 */
package com.ralvatro.tablecard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.utils.DensityUtils;

/**
 * 时间轴item条目
 * */
public class StepView extends View{
    private Context context;
    private Paint stepPaint, statusPaint,textPaint;
    /**
     * Horizontal distance in raw pixels from the left edge to the marker's left side; the tick
     * line is this long.
     */
    private float statusMargin = 45;
    private float statusSize = 20;
    private float statusLineWidth = 1;
    private float stepLineWidth = 1;
    private float height;
    private float width;
    /**
     * Only valid while onDraw is running; the helper methods draw onto it.
     */
    private Canvas canvas;
    private String text;
    /**
     * Raw pixel gap between the marker's left edge and where the text starts.
     */
    private float textMargin = 40;
    private boolean lastItem;

    public StepView(Context context) {
        super(context);
        init(context);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        stepLineWidth = DensityUtils.dp2px(context,1);
        statusLineWidth = DensityUtils.dp2px(context,1.5f);
        statusSize = DensityUtils.dp2px(context,6);
        stepPaint = new Paint();
        stepPaint.setAntiAlias(true);
        stepPaint.setColor(context.getResources().getColor(R.color.hintTv));
        stepPaint.setStrokeWidth(stepLineWidth);

        statusPaint = new Paint();
        statusPaint.setAntiAlias(true);
        statusPaint.setColor(context.getResources().getColor(R.color.blueTv));
        statusPaint.setStrokeWidth(statusLineWidth);
        statusPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(R.color.blackTv));
        textPaint.setTextSize(DensityUtils.dp2px(context,14));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        drawStepLine();
        drawStatus();
        drawText();
    }

    private void drawStepLine(){
        // The rail sits half its stroke width in from the left, so the whole stroke stays inside
        // the view.
        canvas.drawLine(stepLineWidth/2,0,stepLineWidth/2,lastItem?height/2:height,stepPaint);
        canvas.drawLine(0,height/2-stepLineWidth/2,statusMargin,height/2-stepLineWidth/2,stepPaint);
    }

    private void drawStatus(){
        RectF rectF = new RectF(statusMargin,height / 2 - statusSize / 2, statusMargin + statusSize, height / 2 + statusSize / 2);
        // Drawn with statusPaint in STROKE style, so the marker is an outline with 2 px corner
        // radius.
        canvas.drawRoundRect(rectF,2,2,statusPaint);
    }

    private void drawText(){
        if(!TextUtils.isEmpty(text)){
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Moves the baseline so the text's top-to-bottom box is centred on height/2; for top
            // -20 and bottom 5 the shift is 12.5 - 5 = 7.5 below centre.
            float offY = (fontMetrics.bottom-fontMetrics.top)/2-fontMetrics.bottom;
            canvas.drawText(text,stepLineWidth+statusMargin+textMargin,height/2+offY,textPaint);
        }
    }

    public void setText(String text,boolean isLastItem){
        this.text = text;
        lastItem = isLastItem;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * Takes effect at the next draw; unlike setText(String, boolean) it does not call invalidate.
     */
    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }
}
