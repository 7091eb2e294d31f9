/*
 * Wraps one ObjectAnimator set up through the nested Builder. The caller gives a property name
 * (normally one of the four constants), start and end values, a duration and a target view.
 * build() copies these into a new instance, whose constructor creates the animator at once.
 * start() runs the animator only while the listener-kept isStart flag shows no run in progress, so
 * calls during playback are ignored. Each instance owns its own animator and flag.
 */
package com.ralvatro.tablecard.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtils {

    public static final String ROTATIONX = "rotationX";
    public static final String ROTATIONY = "rotationY";
    public static final String TRANSLATIONX = "translationX";
    public static final String TRANSLATIONY = "translationY";

    private ObjectAnimator objectAnimator;
    private String MODE;
    private float start,end;
    private long duration;
    private View view;
    private boolean isStart;
    private boolean isRepeat;





    /**
     * Fields never set keep Java defaults: a null mode and view, zero start and end, and zero
     * duration.
     */
    public static class Builder{

        private String MODE;
        private float start,end;
        private long duration;
        private View view;

        public Builder setMode(String mode){
            this.MODE = mode;
            return this;
        }

        public Builder setStart(float start){
            this.start = start;
            return this;
        }

        public Builder setEnd(float end){
            this.end = end;
            return this;
        }

        public Builder setDuration(long duration){
            this.duration = duration;
            return this;
        }

        public Builder setView(View view){
            this.view = view;
            return this;
        }


        public AnimationUtils build(){

            return new AnimationUtils(this);

        }



    }



    public AnimationUtils(Builder builder){
        this.MODE = builder.MODE;
        this.start = builder.start;
        this.end = builder.end;
        this.duration = builder.duration;
        this.view = builder.view;
        buildAnimation();

    }

    private void buildAnimation(){

        // ObjectAnimator finds the property's setter by name on the view, so MODE must name a
        // float property such as rotationX or translationY.
        objectAnimator = ObjectAnimator.ofFloat(view, MODE, start, end);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isStart = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isStart = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    public void start(){

        if (!isStart){
            objectAnimator.start();
        }

    }


}
