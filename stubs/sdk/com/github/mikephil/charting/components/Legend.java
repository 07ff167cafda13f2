// Stand-in for the MPAndroidChart chart renderer (com.github.mikephil.charting): the legend (one
// colour square and label per data set, drawn under the chart while enabled).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
