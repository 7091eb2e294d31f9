/*
 * Counts down an activation period given in minutes and reports the remaining time once a second
 * as an "MM：SS" string to two listeners, then signals completion. startTiming cancels any running
 * countdown before building a new one, so only one countdown runs per instance. When the countdown
 * ends, onFinish cancels it, notifies the status listener and then drops the time-change listener,
 * so a later run must rebind it through setTimeListener.
 */
package com.ralvatro.tablecard.model;

import android.os.CountDownTimer;

public class BleActivationTimer {
    private CountDownTimer downTimer;
    private OnTimeChangeListener onTimeChangeListener;
    private OnTimeStatusListener onTimeStatusListener;

    public BleActivationTimer(OnTimeStatusListener onTimeStatusListener) {
        this.onTimeStatusListener = onTimeStatusListener;
    }

    /**
     * 开始计时
     *
     * @param time 激活时间(分钟)
     */
    public void startTiming(float time) {
        stop();
        // Minutes become milliseconds, e.g. 1.5 gives 90000; the int cast drops any fractional
        // millisecond.
        int runTime = (int) (time * 60 * 1000);
        downTimer = new CountDownTimer(runTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long currTime = millisUntilFinished / 1000;
                long m = 0, s = currTime;
                if (currTime >= 60) {
                    // Trace: 125400 ms left gives currTime 125, m 2 (integer division already
                    // floors) and s 5, shown as "02：05" with a full-width colon.
                    m = (long) Math.floor(millisUntilFinished / (60 * 1000));
                    s = currTime % 60;
                }
                String showTime = (m < 10 ? "0" + m : m) + "：" + (s < 10 ? "0" + s : s);
                if (onTimeChangeListener != null) {
                    onTimeChangeListener.onTimeChange(showTime);
                }
                if (onTimeStatusListener != null) {
                    onTimeStatusListener.onTiming(showTime);
                }
            }

            @Override
            public void onFinish() {
                stop();
                if (onTimeStatusListener != null) {
                    onTimeStatusListener.onTimingCompleted();
                }
                // Only the change listener is cleared; the status listener passed to the
                // constructor stays bound for the next run.
                unbindTimeChangeListener();
            }
        };
        downTimer.start();
    }

    public void stop() {
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
    }

    public void setTimeListener(OnTimeChangeListener listener) {
        this.onTimeChangeListener = listener;
    }


    public interface OnTimeChangeListener {
        void onTimeChange(String showTime);
    }

    public OnTimeChangeListener getOnTimeChangeListener() {
        return onTimeChangeListener;
    }

    public void unbindTimeChangeListener() {
        onTimeChangeListener = null;
    }

    public interface OnTimeStatusListener {
        void onTiming(String showTime);

        void onTimingCompleted();
    }
}
