/*
 * Entrance effect that shrinks the view from twice its size to normal while fading it in. The fade
 * runs one and a half times as long as the scale.
 */
package com.telrazo.agent.widget.dialog;

import android.animation.ObjectAnimator;
import android.view.View;

public class Fall extends BaseEffects {




    @Override
    protected void setupAnimation(View view) {
        getAnimatorSet().playTogether(
                        ObjectAnimator.ofFloat(view, "scaleX", 2, 1.5f, 1).setDuration(mDuration),
                        ObjectAnimator.ofFloat(view, "scaleY", 2, 1.5f, 1).setDuration(mDuration),
                        ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2)
        );
    }
}
