/*
 * Presenter for CourseActivity that reports watched time. recordTime sends the course id and
 * seconds through ServiceAPI, keeps the subscription with add, and delivers the first result or
 * error together with the activity. Success logs the response code and failure only logs the
 * throwable, so the screen does not change either way.
 */
package com.talmevia.cloud.yoga_x.course;

import android.util.Log;

import com.talmevia.cloud.mvp_base.presenter.BasePresenter;
import com.talmevia.cloud.yoga_x.entity.HttpResult;
import com.talmevia.cloud.yoga_x.service.ServiceAPI;

import rx.functions.Action2;

public class PlayPresenter extends BasePresenter<CourseActivity> {
    public void recordTime(String courseId,int seconds){
        Log.d("PlayPresenter","recordTime");
        add(new ServiceAPI().recordTime(courseId,seconds)
                .compose(deliverFirst())
                .subscribe(split(new Action2<CourseActivity,HttpResult>() {
                    @Override
                    public void call(CourseActivity courseActivity, HttpResult httpResult) {
                        Log.d("PlayPresenter","OK"+httpResult.getCode());
                    }
                },new Action2<CourseActivity, Throwable>() {
                    @Override
                    public void call(CourseActivity courseActivity, Throwable throwable) {
                        Log.d("PlayPresenter",throwable.toString());

                    }
                })));
    }
}
