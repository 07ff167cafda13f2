/*
 * Loads the user's courses and passes them to MyTrainingFragment. onCreate registers request
 * REQUEST_DATA with restartableFirst, and getData starts it. On success the list is delivered,
 * with an empty list substituted when the response carries no data. That way setData shows its
 * empty-state label instead of failing on null.
 */
package com.talmevia.cloud.yoga_x.mine;

import android.os.Bundle;

import com.talmevia.cloud.mvp_base.presenter.BasePresenter;
import com.talmevia.cloud.yoga_x.entity.CourseEntity;
import com.talmevia.cloud.yoga_x.entity.HttpResult;
import com.talmevia.cloud.yoga_x.service.ServiceAPI;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

public class MyTrainingPresenter extends BasePresenter<MyTrainingFragment> {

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
        restartableFirst(REQUEST_DATA, new Func0<Observable<HttpResult<ArrayList<CourseEntity>>>>() {
            @Override
            public Observable<HttpResult<ArrayList<CourseEntity>>> call() {

                return new ServiceAPI().getMyCourse();
            }
        }, new Action2<MyTrainingFragment, HttpResult<ArrayList<CourseEntity>>>() {
            @Override
            public void call(MyTrainingFragment view, HttpResult<ArrayList<CourseEntity>> result) {

                view.setData(result.getData() == null ? new ArrayList<>() : result.getData());

            }
        }, new Action2<MyTrainingFragment, Throwable>() {
            @Override
            public void call(MyTrainingFragment view, Throwable throwable) {
            }
        });
    }
}
