// Stand-in for the MPAndroidChart chart renderer (com.github.mikephil.charting): the chart's
// description text; this renderer has no description text, only the switch.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
