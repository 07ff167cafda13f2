/*
 * Requests the user profile and routes the outcome to MineFragment. Each getUserInfo call makes a
 * new ServiceAPI request and adds its subscription to the presenter. deliverFirst and split hand
 * the result, together with the view, to one of two callbacks. A response without data is handled
 * like a failed request.
 */
package com.talmevia.cloud.yoga_x.mine;

import android.util.Log;

import com.talmevia.cloud.mvp_base.presenter.BasePresenter;
import com.talmevia.cloud.yoga_x.entity.HttpResult;
import com.talmevia.cloud.yoga_x.entity.UserInfo;
import com.talmevia.cloud.yoga_x.service.ServiceAPI;

import rx.functions.Action2;

public class UserPresenter extends BasePresenter<MineFragment> {


    public void getUserInfo() {
        add(new ServiceAPI().getUserInfo()
                .compose(deliverFirst())
                .subscribe(
                        split(new Action2<MineFragment, HttpResult<UserInfo>>() {
                                          @Override
                                          public void call(MineFragment view, HttpResult<UserInfo> result) {
                                              // A missing profile takes the error path: onError
                                              // stops the refresh spinner and shows a message, and
                                              // setData is skipped.
                                              if (result.getData() == null) {
                                                  view.onError();
                                                  return;
                                              }
                                              Log.d("UserPresenter",result.getData().getNickName());
                                              // setData receives only a non-null profile, which it
                                              // then broadcasts as event 14.
                                              view.setData(result.getData());
                                          }
                                      },

                                new Action2<MineFragment, Throwable>() {
                                    @Override
                                    public void call(MineFragment splitView, Throwable error) {
                                        splitView.onError();
                                    }
                                })));

    }
}
