// Stand-in for the MPAndroidChart chart renderer (com.github.mikephil.charting.charts.BarChart): a
// View that keeps the BarData it is given, works out the axes' ranges and labels from it and draws
// plain bars, the axes with their formatters' labels and the legend on a Canvas. It has no touch
// gestures (zoom, highlight) and no animation engine.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;

/**
 * A View that keeps its BarData; notifyDataSetChanged fits the x axis half a bar wider than the
 * data on each side and fits both y axes to the data's y range. Each onDraw sets a content
 * rectangle inset 10dp, plus room for outside y labels, x labels and legend, then draws the grid
 * background, clipped bars with values, axes and legend in that order. Bars are placed by the left
 * axis alone. Unlike MPAndroidChart, which draws a description label at the lower right by
 * default, this view never draws the description.
 */
public class BarChart extends View {
    private BarData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private int mMaxVisibleCount = 100;
    private boolean mPinchZoom = false;
    private boolean mScaleEnabled = true;
    private boolean mDrawGridBackground = false;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final DecimalFormat mValueFormat = new DecimalFormat("###,###,##0.0");

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) {
        mData = data;
        notifyDataSetChanged();
    }

    public BarData getData() {
        return mData;
    }

    /** Works the axes out again from the data, then redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            float half = mData.getBarWidth() / 2f;
            mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
            mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
            mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        }
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Values are written on the bars only while the data has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** No touch zoom here; the switch is kept. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** No touch zoom here; the switch is kept. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** No animation engine: the chart is simply redrawn in full. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(10 * dp);
        float textHeight = mPaint.getFontMetrics().descent - mPaint.getFontMetrics().ascent;
        if (mData == null) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }

        float left = 10 * dp + axisOffset(mAxisLeft, dp);
        float right = 10 * dp + axisOffset(mAxisRight, dp);
        float xLabels = mXAxis.isEnabled() ? textHeight + 5 * dp : 0;
        float top = 10 * dp + (mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? xLabels : 0);
        float bottom = 10 * dp + (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xLabels : 0)
                + (mLegend.isEnabled() ? textHeight + 5 * dp : 0);
        mContent.set(left, top, getWidth() - right, getHeight() - bottom);

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawBars(canvas, dp);
        drawXAxis(canvas, dp, textHeight);
        drawYAxis(canvas, mAxisLeft, true, dp, textHeight);
        drawYAxis(canvas, mAxisRight, false, dp, textHeight);
        if (mLegend.isEnabled()) {
            drawLegend(canvas, dp);
        }
    }

    private float axisOffset(YAxis axis, float dp) {
        if (!axis.isEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0;
        }
        float width = 0;
        for (int i = 0; i < axis.mEntries.length; i++) {
            width = Math.max(width, mPaint.measureText(axis.getFormattedLabel(i)));
        }
        return width + 5 * dp;
    }

    private float px(float x) {
        float min = mXAxis.getAxisMinimum();
        return mContent.left + (x - min) / (mXAxis.getAxisMaximum() - min) * mContent.width();
    }

    private float py(float y) {
        float min = mAxisLeft.getAxisMinimum();
        return mContent.bottom - (y - min) / (mAxisLeft.getAxisMaximum() - min) * mContent.height();
    }

    private void drawBars(Canvas canvas, float dp) {
        float half = mData.getBarWidth() / 2f;
        float base = Math.max(Math.min(0f, mAxisLeft.getAxisMaximum()), mAxisLeft.getAxisMinimum());
        boolean drawValues = mData.getEntryCount() < mMaxVisibleCount;
        canvas.save();
        canvas.clipRect(mContent);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float l = px(e.getX() - half);
                float r = px(e.getX() + half);
                mPaint.setStyle(Paint.Style.FILL);
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(l, mContent.top, r, mContent.bottom, mPaint);
                }
                mPaint.setColor(set.getColor(i));
                float t = py(Math.max(e.getY(), base));
                canvas.drawRect(l, t, r, py(Math.min(e.getY(), base)), mPaint);
                if (drawValues) {
                    mPaint.setTextSize(mData.getValueTextSize() * dp);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    mPaint.setColor(mDrawValueAboveBar ? Color.DKGRAY : Color.WHITE);
                    float y = mDrawValueAboveBar ? t - 3 * dp : t + mPaint.getTextSize() + 3 * dp;
                    canvas.drawText(mValueFormat.format(e.getY()), (l + r) / 2f, y, mPaint);
                    mPaint.setTextSize(10 * dp);
                }
            }
        }
        canvas.restore();
    }

    private void drawXAxis(Canvas canvas, float dp, float textHeight) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? mContent.bottom : mContent.top;
        mPaint.setStrokeWidth(dp);
        mPaint.setColor(mXAxis.getAxisLineColor());
        canvas.drawLine(mContent.left, lineY, mContent.right, lineY, mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float textY = bottom ? lineY + 5 * dp + textHeight - mPaint.getFontMetrics().descent
                : lineY - 5 * dp - mPaint.getFontMetrics().descent;
        for (int i = 0; i < mXAxis.mEntries.length; i++) {
            float x = px(mXAxis.mEntries[i]);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            mPaint.setColor(mXAxis.getTextColor());
            canvas.drawText(mXAxis.getFormattedLabel(i), x, textY, mPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean isLeft, float dp, float textHeight) {
        if (!axis.isEnabled()) {
            return;
        }
        float lineX = isLeft ? mContent.left : mContent.right;
        mPaint.setStrokeWidth(dp);
        mPaint.setColor(axis.getAxisLineColor());
        canvas.drawLine(lineX, mContent.top, lineX, mContent.bottom, mPaint);
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        // outside: labels end 5dp off the line; inside: they start 5dp into the chart
        mPaint.setTextAlign(isLeft == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float textX = lineX + (isLeft == outside ? -5 * dp : 5 * dp);
        for (int i = 0; i < axis.mEntries.length; i++) {
            float y = py(axis.mEntries[i]);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            mPaint.setColor(axis.getTextColor());
            canvas.drawText(axis.getFormattedLabel(i), textX, y + textHeight / 2f - mPaint.getFontMetrics().descent, mPaint);
        }
    }

    private void drawLegend(Canvas canvas, float dp) {
        float x = mContent.left;
        float y = getHeight() - 10 * dp;
        float box = 8 * dp;
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            mPaint.setColor(set.getColor(0));
            canvas.drawRect(x, y - box, x + box, y, mPaint);
            x += box + 4 * dp;
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(set.getLabel(), x, y, mPaint);
            x += mPaint.measureText(set.getLabel()) + 10 * dp;
        }
    }
}
