/*
 * A SeekBar that snaps to a fixed number of evenly spaced stops on a 0 to 100 scale and reports
 * the stop index instead of the raw progress. setScaleNumber sets the spacing between stops,
 * setStage moves the thumb to a stop, and every progress change is turned into the nearest stop
 * and passed to the listener. When the user lets go, the thumb jumps to that stop's exact
 * position.
 */
package com.ralvatro.tablecard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 带刻度的SeekBar
 * */
public class SeekBarScaleView extends SeekBar implements SeekBar.OnSeekBarChangeListener{
    private OnSeekBarChangeListener listener;
    private Paint paint;
    /**
     * Index of the stop nearest the latest progress, set in onProgressChanged and read in
     * onStopTrackingTouch.
     */
    private int stage;
    /**
     * Progress units between neighbouring stops.
     */
    float stageValue;

    public SeekBarScaleView(Context context) {
        super(context);
        init();
    }

    public SeekBarScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeekBarScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        setOnSeekBarChangeListener(this);
    }

    //设置刻度数
    public void setScaleNumber(int number){
        // Assumes the default max of 100; for example 5 stops give 100 / 4 = 25 units per stop.
        stageValue = (100/(float)(number-1));
    }

    public void setStage(int pos){
        if(pos==0) {
            setProgress(0);
            return;
        }
        // With 25 units per stop, stop 3 gives round(75) = 75.
        setProgress(Math.round(pos*stageValue));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(progress==0)
            stage = 0;
        else
            stage = Math.round(progress/stageValue);
        if(null!=listener){
            // The custom listener is called on every progress change, user or programmatic, not
            // only when tracking stops.
            listener.onStopTrackingTouch(seekBar,stage);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Snaps the thumb to the chosen stop; stop 2 at 25 units gives 50, and the cast truncates
        // any fractional step.
        seekBar.setProgress((int) (stage*stageValue));
    }

    /**
     * A separate callback type, so that setOnSeekBarChangeListener(this) in init still resolves to
     * SeekBar's own setter.
     */
    public interface OnSeekBarChangeListener{
        void onStopTrackingTouch(SeekBar seekBar,int pos);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener){
        this.listener = onSeekBarChangeListener;
    }
}
