/*
 * A TextView that draws a ring behind its text. A Runnable posted every second lowers leftMillis,
 * reports whole seconds to the listener and redraws; onDraw sweeps the ring in proportion to
 * leftMillis over timeMillis. Nothing counts down until reStart is called, and stop removes the
 * pending tick.
 */
package com.talmevia.cloud.mvp_base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 倒计时圆环：文字在圆内，圆环按剩余时间缩短；每秒向监听者报告剩余秒数，直到0。
 */
public class CircleTextProgressbar extends TextView {

    public interface OnCountdownProgressListener {
        /**
         * @param what     the id given with setCountdownProgressListener
         * @param progress seconds left
         */
        void onProgress(int what, int progress);
    }

    /**
     * With this default 3000, reStart reports 3, and the ticks then report 2, 1 and 0.
     */
    private long timeMillis = 3000;
    private long leftMillis;
    private int listenerWhat;
    private OnCountdownProgressListener mListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Clamped at zero so a total that is not a whole number of seconds still ends at 0.
            // Example: 2500 reports 2 at start, then 1 at 1500, 0 at 500, and 0 again at 0, where
            // the ticks stop.
            leftMillis = Math.max(0, leftMillis - 1000);
            report();
            if (leftMillis > 0) {
                // The tick reposts itself only while time is left, so it ends on its own at zero.
                postDelayed(this, 1000);
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics()));
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
        invalidate();
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        listenerWhat = what;
        mListener = listener;
    }

    /**
     * Starts the countdown again from the full time.
     */
    public void reStart() {
        // Removing any pending tick first keeps two tick chains from running at once after
        // repeated restarts.
        stop();
        leftMillis = timeMillis;
        report();
        postDelayed(tick, 1000);
    }

    public void stop() {
        removeCallbacks(tick);
    }

    private void report() {
        if (mListener != null) {
            // Integer division truncates, so 1999 ms left reports 1.
            mListener.onProgress(listenerWhat, (int) (leftMillis / 1000));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the ring inside the view's square bounds instead of
        // clipping it.
        float inset = mPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mArcRect.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        mPaint.setColor(getCurrentTextColor());
        // Example: 1000 left of 3000 gives a 120° arc; a non-positive total draws no arc instead
        // of dividing by it.
        float sweep = timeMillis <= 0 ? 0 : 360f * leftMillis / timeMillis;
        // The arc starts at -90°, the top, and grows clockwise; the text is drawn over it
        // afterwards.
        canvas.drawArc(mArcRect, -90, sweep, false, mPaint);
        super.onDraw(canvas);
    }
}
