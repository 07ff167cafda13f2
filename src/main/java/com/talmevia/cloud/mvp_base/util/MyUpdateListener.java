/*
 * Adapts a PopTextView into a ValueAnimator update listener by forwarding every frame to the
 * view's own onAnimationUpdate.
 */
package com.talmevia.cloud.mvp_base.util;

import android.animation.ValueAnimator;

import com.talmevia.cloud.mvp_base.widget.PopTextView;

public final class MyUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final PopTextView view;

    private MyUpdateListener(PopTextView popTextView) {
        view = popTextView;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static ValueAnimator.AnimatorUpdateListener create(PopTextView popTextView) {
        return new MyUpdateListener(popTextView);
    }

    @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.onAnimationUpdate(valueAnimator);
    }
}
