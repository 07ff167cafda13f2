/*
 * Loads the training courses through ServiceAPI.getTraining and passes them to TrainingFragment.
 * onCreate registers request REQUEST_DATA with restartableFirst, pairing the call with a success
 * action and an error action. getData, which the fragment calls from onResume, starts it.
 */
package com.talmevia.cloud.yoga_x.training;

import android.os.Bundle;

import com.talmevia.cloud.mvp_base.presenter.BasePresenter;
import com.talmevia.cloud.yoga_x.entity.CourseEntity;
import com.talmevia.cloud.yoga_x.entity.HttpResult;
import com.talmevia.cloud.yoga_x.service.ServiceAPI;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

/**
 * Loads the member's training courses for TrainingFragment.
 */
public class TrainingPresenter extends BasePresenter<TrainingFragment> {

    /**
     * Identifies the restartable in both restartableFirst and start, so both calls must use this
     * same value.
     */
    private static final int REQUEST_DATA = 1;

    public void getData() {
        start(REQUEST_DATA);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_DATA, new Func0<Observable<HttpResult<ArrayList<CourseEntity>>>>() {
            @Override
            public Observable<HttpResult<ArrayList<CourseEntity>>> call() {
                return new ServiceAPI().getTraining();
            }
        }, new Action2<TrainingFragment, HttpResult<ArrayList<CourseEntity>>>() {
            @Override
            public void call(TrainingFragment view, HttpResult<ArrayList<CourseEntity>> result) {
                // A null payload becomes an empty list, so the fragment always receives a list,
                // possibly an empty one.
                view.setData(result.getData() == null ? new ArrayList<CourseEntity>() : result.getData());
            }
        }, new Action2<TrainingFragment, Throwable>() {
            // Failures leave the list as it was.
            @Override
            public void call(TrainingFragment view, Throwable throwable) {
            }
        });
    }
}
