/*
 * Sends the last step of the phone flow to the server: it either creates an account from a mobile
 * number and password, or changes the password for an existing number. Each method starts one
 * ServiceAPI request and registers it with add. The outcome goes through split, so the success
 * callback and the error callback each receive the PassWordActivity along with the value. Every
 * path ends in onResultOk or onError on that activity.
 */
package com.talmevia.cloud.yoga_x.login;

import android.util.Log;

import com.talmevia.cloud.mvp_base.presenter.BasePresenter;
import com.talmevia.cloud.mvp_base.util.CommonUtils;
import com.talmevia.cloud.yoga_x.entity.HttpResult;
import com.talmevia.cloud.yoga_x.entity.RegisterInfo;
import com.talmevia.cloud.yoga_x.entity.RegisterResult;
import com.talmevia.cloud.yoga_x.service.ServiceAPI;

import rx.functions.Action2;

public class PasswordPresenter extends BasePresenter<PassWordActivity> {

    public void signUp(final String username,final String password){
        // The request carries the number as the mobile field, the device id from CommonUtils and a
        // client type of 0.
        RegisterInfo registerInfo=new RegisterInfo();
        registerInfo.setMobile(username);
        registerInfo.setPassword(password);
        registerInfo.setDeviceId(CommonUtils.getDeviceId());
        registerInfo.setClientType(0);

        add(new ServiceAPI().signUp(registerInfo)
                .compose(this.<HttpResult<RegisterResult>>deliverFirst())
                .subscribe(split(new Action2<PassWordActivity, HttpResult<RegisterResult>>() {
                    @Override
                    public void call(PassWordActivity passWordActivity, HttpResult<RegisterResult> registerResultHttpResult) {
                        // A reply that arrives with a nonzero code is reported the same way as a
                        // thrown error. getData is read only once the code is 0.
                        if (registerResultHttpResult.getCode() != 0) {
                            passWordActivity.onError();
                            return;
                        }
                        Log.d("PasswordPresenter",registerResultHttpResult.getData().getMobile());
                        passWordActivity.onResultOk();

                    }
                }, new Action2<PassWordActivity, Throwable>() {
                    @Override
                    public void call(PassWordActivity passWordActivity, Throwable throwable) {
                         passWordActivity.onError();
                    }
                })));
    }

    public void updatePassword(final String username,final String password){
        add(new ServiceAPI().updatePassword(username,password)
                .compose(this.<HttpResult>deliverFirst())
                .subscribe(split(new Action2<PassWordActivity, HttpResult>() {
                    @Override
                    public void call(PassWordActivity passWordActivity, HttpResult httpResult) {
                        // Any reply reaches onResultOk here, whatever its code; only an error from
                        // the observable leads to onError.
                        passWordActivity.onResultOk();
                    }
                }, new Action2<PassWordActivity, Throwable>() {
                    @Override
                    public void call(PassWordActivity passWordActivity, Throwable throwable) {
                        passWordActivity.onError();
                    }
                })));
    }
}
