/*
 * Turns a chart axis value into a label by dropping its fraction and appending "min", so 42.7
 * becomes "42min".
 */
package com.talmevia.cloud.yoga_x.mine.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Y values are minutes practised.
 */
public class TimeAxisValueFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return (int) value + "min";
    }
}
