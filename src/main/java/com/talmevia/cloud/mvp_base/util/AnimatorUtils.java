/*
 * Detaches listeners from an animator and stops it if it is running; for a ValueAnimator, update
 * listeners are cleared too.
 */
package com.talmevia.cloud.mvp_base.util;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class AnimatorUtils {
    public static void removeAnimatorListener(Animator animator, boolean removeListeners) {
        if(removeListeners) {
            animator.removeAllListeners();
            if(animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).removeAllUpdateListeners();
            }
        }
        // Cancelling after the removal means removed listeners get no cancel or end callbacks;
        // with removeListeners false they still do.
        if(animator.isRunning()) {
            animator.cancel();
        }
    }
}
