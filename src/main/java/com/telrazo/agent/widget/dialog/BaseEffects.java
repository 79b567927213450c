package com.telrazo.agent.widget.dialog;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * A dialog entrance effect: subclasses put their animators, mDuration ms long, into the set.
 */
public abstract class BaseEffects {
    protected long mDuration = 700;
    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setupAnimation(View view);

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }
}
