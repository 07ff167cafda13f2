/*
 * Presenter behind CourseFragment. onCreate registers a request under REQUEST_DATA whose factory
 * fetches the course list for mCurrentPage. getData stores the page and starts that request, and
 * the result or error is delivered to the fragment's setData or onError. recordTime sends a course
 * id and seconds to the service, logs the response code, and calls the fragment's onError if the
 * call fails.
 */
package com.talmevia.cloud.yoga_x.course;

import android.os.Bundle;
import android.util.Log;

import com.talmevia.cloud.mvp_base.presenter.BasePresenter;
import com.talmevia.cloud.yoga_x.entity.CourseEntity;
import com.talmevia.cloud.yoga_x.entity.HttpResult;
import com.talmevia.cloud.yoga_x.service.ServiceAPI;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

public class CoursePresenter extends BasePresenter<CourseFragment> {

    private int mCurrentPage;

    private static final int REQUEST_DATA = 1;


    public void getData(int page) {
        // Must be assigned before start, because the registered factory reads mCurrentPage when
        // the request is built.
        mCurrentPage = page;
        start(REQUEST_DATA);
    }
    public void recordTime(String courseId,int seconds){
        Log.d("PlayPresenter","recordTime");
        // The subscription is handed to add so the presenter keeps track of it; deliverFirst with
        // split passes the view together with the first result or the error.
        add(new ServiceAPI().recordTime(courseId,seconds)
                .compose(deliverFirst())
                .subscribe(split(new Action2<CourseFragment,HttpResult>() {
                    @Override
                    public void call(CourseFragment courseFragment, HttpResult httpResult) {
                        Log.d("PlayPresenter","OK"+httpResult.getCode());
                    }
                },new Action2<CourseFragment, Throwable>() {
                    @Override
                    public void call(CourseFragment courseFragment, Throwable throwable) {
                        Log.d("PlayPresenter",throwable.toString());
                        courseFragment.onError();
                    }
                })));
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registered once under REQUEST_DATA; getData triggers it through start, and the factory
        // reads the page stored at that moment.
        restartableFirst(REQUEST_DATA, new Func0<Observable<HttpResult<ArrayList<CourseEntity>>>>() {
            @Override
            public Observable<HttpResult<ArrayList<CourseEntity>>> call() {
                return new ServiceAPI().getAllCourse(mCurrentPage);
            }
        }, new Action2<CourseFragment, HttpResult<ArrayList<CourseEntity>>>() {
            @Override
            public void call(CourseFragment courseFragment, HttpResult<ArrayList<CourseEntity>> httpResult) {
                // getData() is used without a null check; an empty page logs size 0 and still
                // reaches setData.
                Log.d("CoursePresenter", "result.getData().size():" + httpResult.getData().size());
                courseFragment.setData(httpResult.getData());
            }
        }, new Action2<CourseFragment, Throwable>() {
            @Override
            public void call(CourseFragment courseFragment, Throwable throwable) {
                courseFragment.onError();
            }
        });
    }
}
