/*
 * Holds one shared instance that spins an ImageView about its Y axis from min to max over one
 * second at constant speed. The instance is the listener of every animator it starts: the flag is
 * set on start and cleared on end, and calls made while it is set are ignored.
 */
package com.ralvatro.tablecard.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class AnimationUtil implements Animator.AnimatorListener {

    public static volatile AnimationUtil animationUtil;
    private boolean isStart;

    public static AnimationUtil getInstance(){

        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to threads that skip it.
        if (animationUtil == null){

            synchronized (AnimationUtil.class){

                if (animationUtil == null){

                    animationUtil = new AnimationUtil();

                }

            }

        }

        return animationUtil;
    }

    public void rotationY(ImageView view,int min,int max){

        // The busy flag is shared across all views, so a spin on one view blocks spins on any
        // other until it ends.
        if (!isStart){

            ObjectAnimator run = ObjectAnimator.ofFloat(view, "rotationY", min, max);
            run.setDuration(1000);
            run.setInterpolator(new LinearInterpolator());
            run.addListener(this);
            run.start();

        }


    }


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
}
