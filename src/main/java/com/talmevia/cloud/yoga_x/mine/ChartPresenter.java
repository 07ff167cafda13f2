/*
 * Fetches the chart's integer list and hands it to ChartFragment. onCreate registers request
 * REQUEST_DATA with restartableFirst, and getData, which the fragment calls from onCreateView,
 * starts it. On success the list goes to setChartData with a count of 6.
 */
package com.talmevia.cloud.yoga_x.mine;

import android.os.Bundle;

import com.talmevia.cloud.mvp_base.presenter.BasePresenter;
import com.talmevia.cloud.yoga_x.entity.HttpResult;
import com.talmevia.cloud.yoga_x.service.ServiceAPI;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

public class ChartPresenter extends BasePresenter<ChartFragment> {

    /**
     * The same id must be used to register the request in onCreate and to start it in getData.
     */
    private static final int REQUEST_DATA = 1;

    public void getData() {
        start(REQUEST_DATA);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_DATA, new Func0<Observable<HttpResult<ArrayList<Integer>>>>() {
            @Override
            public Observable<HttpResult<ArrayList<Integer>>> call() {
                return new ServiceAPI().getChart();
            }
        }, new Action2<ChartFragment, HttpResult<ArrayList<Integer>>>() {
            @Override
            public void call(ChartFragment view, HttpResult<ArrayList<Integer>> result) {
                // A count of 6 makes setChartData build bars at x 1 through 7, so the server list
                // must carry at least seven values.
                view.setChartData(6, 120, result.getData());
            }
        }, new Action2<ChartFragment, Throwable>() {
            @Override
            public void call(ChartFragment view, Throwable throwable) {

            }
        });
    }
}
