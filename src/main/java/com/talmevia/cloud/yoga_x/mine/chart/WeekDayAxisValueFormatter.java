/*
 * Labels the chart's x axis with month/day dates counted back from today, reading the current date
 * on each call.
 */
package com.talmevia.cloud.yoga_x.mine.chart;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * X values 1..7 are the last seven days, 7 being today; labels like "3/18".
 */
public class WeekDayAxisValueFormatter implements IAxisValueFormatter {

    private final SimpleDateFormat format = new SimpleDateFormat("M/d", Locale.getDefault());

    public WeekDayAxisValueFormatter(BarChart chart) {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Calendar day = Calendar.getInstance();
        // The value is rounded and then shifted by minus seven days. Value 7 gives today, value 1
        // gives six days ago, and 5.6 rounds to 6, which is yesterday.
        day.add(Calendar.DAY_OF_YEAR, Math.round(value) - 7);
        return format.format(day.getTime());
    }
}
