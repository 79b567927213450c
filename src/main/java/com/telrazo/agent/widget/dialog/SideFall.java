/*
 * Entrance effect that shrinks the view from twice its size to normal while turning it from 25
 * degrees to upright and sliding it in from 80 pixels to the right. The fade-in lasts one and a
 * half times the shared duration.
 */
package com.telrazo.agent.widget.dialog;

import android.animation.ObjectAnimator;
import android.view.View;

public class SideFall extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 2, 1.5f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", 2, 1.5f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(view,"rotation",25,0).setDuration(mDuration),
                ObjectAnimator.ofFloat(view,"translationX",80,0).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2)
        );
    }


}
