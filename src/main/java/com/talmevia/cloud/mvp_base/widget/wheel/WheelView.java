/*
 * A vertical wheel picker that draws the adapter's items as centered text rows. The current item
 * sits between two lines, and mScrollOffset moves the rows. Drags feed doScroll directly; a fling
 * feeds it through the Scroller in computeScroll. doScroll steps mCurrentItem on each whole row
 * passed and notifies the changing listeners. Releasing without a fling, or the end of a fling,
 * calls justify, which snaps to the nearest row.
 */
package com.talmevia.cloud.mvp_base.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.talmevia.cloud.mvp_base.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：中间一行是当前项，拖动或甩动切换，松手后对齐到最近一项。
 */
public class WheelView extends View {

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int OTHER_TEXT_COLOR = 0xFFAAAAAA;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    /**
     * Until an adapter is set the wheel has no items, and it ignores touches and draws only its
     * lines.
     */
    private ArrayWheelAdapter<?> mAdapter;
    private int mVisibleItems = 5;
    private int mCurrentItem = 0;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    // 当前项相对中线的偏移（像素），向下为正
    private int mScrollOffset;
    private float mLastY;
    private int mLastScrollerY;
    private boolean mFlinging;
    private VelocityTracker mVelocityTracker;
    private final Scroller mScroller;
    private final int mMinFlingVelocity;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics()));
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * Sets the items; a current item past the new end moves to the last item.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        // The adapter's text size replaces the constructor's 18sp and also sets the row height,
        // which is twice the text size.
        mTextPaint.setTextSize(adapter.getTextSize());
        mScrollOffset = 0;
        // This clamp assigns mCurrentItem directly, so the changing listeners are not told of it.
        if (mCurrentItem >= getItemsCount()) {
            mCurrentItem = Math.max(0, getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Selects index (ignored when out of range) and tells the changing listeners if it changed.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        // Stopping any fling first keeps computeScroll from moving the wheel away from the chosen
        // item.
        mScroller.forceFinished(true);
        mFlinging = false;
        mScrollOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        // Iterating a copy lets a listener add listeners during its callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // Rows are twice the text height, leaving space above and below each label; measuring,
        // drawing and scrolling all use this height.
        return (int) (mTextPaint.getTextSize() * 2);
    }

    /**
     * Moves the items by delta pixels, stepping the current item for every whole row passed.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        mScrollOffset += delta;
        // Java division truncates toward zero. Example: height 100, current 5, offset 130 gives
        // target 4 and offset 30; offset -130 gives target 6 and offset -30.
        int target = mCurrentItem - mScrollOffset / itemHeight;
        target = Math.max(0, Math.min(count - 1, target));
        // Subtracts the rows just stepped, so mScrollOffset stays within less than one row height
        // of the new current item, apart from the clamp at the ends.
        mScrollOffset -= (mCurrentItem - target) * itemHeight;
        // 到头后不再越界
        if ((target == 0 && mScrollOffset > 0) || (target == count - 1 && mScrollOffset < 0)) {
            mScrollOffset = 0;
        }
        changeCurrentItem(target);
        invalidate();
    }

    /**
     * Settles on the nearest item.
     */
    private void justify() {
        // Example: with height 100, offset 60 is past half, so doScroll(40) brings it to 100 and
        // steps one row up the list; offset 30 just resets to 0 and keeps the item.
        int half = getItemHeight() / 2;
        if (mScrollOffset > half) {
            doScroll(getItemHeight() - mScrollOffset);
        } else if (mScrollOffset < -half) {
            doScroll(-getItemHeight() - mScrollOffset);
        }
        mScrollOffset = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or empty lets the touch pass to views underneath.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mFlinging = false;
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the gesture while the wheel is
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                doScroll((int) (event.getY() - mLastY));
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The 1000 unit gives pixels per second, the unit the minimum fling velocity is
                // compared in.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    mLastScrollerY = 0;
                    mFlinging = true;
                    // The fling starts at 0 with very wide bounds, and computeScroll passes each
                    // change in the Scroller's y to doScroll, so the list ends clamp the motion
                    // instead of the Scroller.
                    mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                } else {
                    justify();
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!mFlinging) {
            return;
        }
        // Each frame sends only the change since the last frame; mLastScrollerY is reset to 0 when
        // each fling starts.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            doScroll(y - mLastScrollerY);
            mLastScrollerY = y;
            postInvalidate();
        } else {
            mFlinging = false;
            justify();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            maxTextWidth = Math.max(maxTextWidth, mTextPaint.measureText(mAdapter.getItemText(i).toString()));
        }
        // One row height is added to the widest label as side space.
        int width = (int) maxTextWidth + getItemHeight() + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centers each label vertically on
        // its row's y.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        // One extra row on each side draws the partly scrolled rows at the edges. Example: 5
        // visible gives rows -3 to 3.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + mScrollOffset;
            // A row within half a row height of the center is in the selection band and gets the
            // main color.
            mTextPaint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? TEXT_COLOR : OTHER_TEXT_COLOR);
            canvas.drawText(mAdapter.getItemText(index).toString(), centerX, y + baselineShift, mTextPaint);
        }
    }
}
