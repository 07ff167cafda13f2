/*
 * Counts a TextView from 0 up to a stored number over one second. withNumber sets the target, and
 * start runs a ValueAnimator that rewrites the text on each frame.
 */
package com.talmevia.cloud.mvp_base.widget.RiseNumberTextView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 数字从0增长到目标值的动画文字，保留两位小数。
 */
public class RiseNumberTextView extends TextView {

    private static final long DURATION = 1000;

    private float number;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns this so a call can chain into start, as in withNumber(12.5f).start().
     */
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        return this;
    }

    public float getNumber() {
        return number;
    }

    public void start() {
        // Each start counts from 0 again; a negative number animates downward.
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Example: a target of 12.5 ends with the text "12.50".
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Locale.US keeps the '.' that readers of the text parse with Float.valueOf
                setText(String.format(Locale.US, "%.2f", (Float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
