// Stand-in for the MPAndroidChart chart renderer (com.github.mikephil.charting): what the chart
// reads from a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** Colour of the bar at index (the colours repeat). */
    int getColor(int index);

    String getLabel();
}
