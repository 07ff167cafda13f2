/*
 * Displays a list of integers from ChartPresenter as a bar chart. onCreateView binds the chart and
 * asks the presenter for data, and the presenter later calls setChartData with the server list.
 * setChartData first styles the chart through initChart, using the list's maximum to choose the
 * left-axis range, and then either swaps the values into the existing data set or builds a new
 * one. X labels come from WeekDayAxisValueFormatter and left-axis labels from
 * TimeAxisValueFormatter.
 */
package com.talmevia.cloud.yoga_x.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.talmevia.cloud.mvp_base.factory.RequiresPresenter;
import com.talmevia.cloud.mvp_base.fragment.BaseFragment;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.mine.chart.TimeAxisValueFormatter;
import com.talmevia.cloud.yoga_x.mine.chart.WeekDayAxisValueFormatter;

import java.util.ArrayList;
import java.util.Collections;

@RequiresPresenter(ChartPresenter.class)
public class ChartFragment extends BaseFragment<ChartPresenter> {

    @BindView(R.id.chart1)
    BarChart mChart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart, container, false);
        // Binding has to happen before the data request, because the result path in setChartData
        // writes to mChart.
        ButterKnife.bind(this, view);

        getPresenter().getData();
        return view;
    }


    /**
     * max is the largest data value. When it is zero, the left axis is fixed at 0..10 so an
     * all-zero week still shows a scale. Otherwise only the minimum is fixed, and the top follows
     * the data plus 15% headroom.
     */
    private void initChart(int max) {
        mChart.setVisibility(View.VISIBLE);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.getDescription().setEnabled(false);
        // A limit of 0 stops the chart from drawing value labels above the bars, even though
        // drawing above the bar is enabled.
        mChart.setMaxVisibleValueCount(0);
        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);

        IAxisValueFormatter xAxisFormatter = new WeekDayAxisValueFormatter(mChart);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.color_chart));
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(7);
        xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_chart));
        xAxis.setValueFormatter(xAxisFormatter);

        IAxisValueFormatter yAxisFormatter = new TimeAxisValueFormatter();

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.color_chart));
        leftAxis.setDrawGridLines(false);
        leftAxis.setLabelCount(5, false);
        leftAxis.setValueFormatter(yAxisFormatter);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_chart));

        if (max == 0) {
            leftAxis.setAxisMinimum(0);
            leftAxis.setAxisMaximum(10);
        } else {
            leftAxis.setAxisMinimum(0);
            // Clears any fixed maximum left by an earlier all-zero call, so the top follows the
            // new data again.
            leftAxis.resetAxisMaximum();
        }

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = mChart.getLegend();
        legend.setEnabled(false);
        mChart.setClickable(false);
        mChart.animateY(1000);
    }

    public void setChartData(int count, float range, ArrayList<Integer> oneData) {
        // oneData must be non-empty: Collections.max throws on an empty list, and a null list
        // fails here too.
        initChart(Collections.max(oneData));
        float start = 1f;
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        // With start 1 and count 6, i runs from 1 to 7, which gives seven entries at x 1..7 read
        // from oneData indexes 0..6. The list therefore needs at least count + 1 elements, or get
        // throws.
        for (int i = (int) start; i < start + count + 1; i++) {
            // A zero becomes 0.1 so an empty day still shows a sliver of a bar. For example, [0,
            // 30, …] gives entries (1, 0.1) and (2, 30).
            yVals1.add(new BarEntry(i, oneData.get(i - 1) == 0 ? 0.1f : oneData.get(i - 1)));
        }
        BarDataSet set1;

        // On repeat calls the first data set is reused: its values are replaced, and both the data
        // and the chart are notified so bounds and drawing are recomputed.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {

            // The first call builds the data set once, with a single colour and bars half as wide
            // as the one-unit x spacing.
            set1 = new BarDataSet(yVals1, "The year 2017");
            set1.setDrawIcons(false);
            set1.setColors(new int[]{ContextCompat.getColor(getActivity(), R.color.color_chart)});

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(5f);
            data.setBarWidth(0.5f);
            data.setHighlightEnabled(false);
            mChart.setData(data);
        }
    }

}
