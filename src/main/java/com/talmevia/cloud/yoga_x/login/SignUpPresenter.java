/*
 * Runs the three server calls behind SignUpActivity: checking whether a number is registered,
 * sending an SMS code and verifying it. Each call reports its outcome to onResult as one int.
 * getCode and verifyCode forward the server's integer untouched, so the activity's constants
 * decide what it means. verifyMobile maps its reply to VER_MOBILE_OK or ERROR_VER_MOBILE. An error
 * from any request becomes ERROR_NETWORK, so the activity still gets a result that closes its
 * loading dialog.
 */
package com.talmevia.cloud.yoga_x.login;

import android.util.Log;

import com.talmevia.cloud.mvp_base.presenter.BasePresenter;
import com.talmevia.cloud.yoga_x.entity.HttpResult;
import com.talmevia.cloud.yoga_x.service.ServiceAPI;

import rx.functions.Action2;

public class SignUpPresenter extends BasePresenter<SignUpActivity> {
    public void getCode(final String username){
        add(new ServiceAPI().getSMSCode(username)
                .compose(this.<Integer>deliverFirst())
                .subscribe(split(new Action2<SignUpActivity, Integer>() {
                    @Override
                    public void call(SignUpActivity signUpActivity, Integer code) {
                        Log.d("LoginPresenter","code:"+code);
                        // A code with no matching case in onResult only closes the dialog.
                        signUpActivity.onResult(code);
                    }
                }, new Action2<SignUpActivity, Throwable>() {
                    @Override
                    public void call(SignUpActivity signUpActivity, Throwable throwable) {
                        signUpActivity.onResult(SignUpActivity.ERROR_NETWORK);
                    }
                })));
    }

    public void verifyMobile(final String username){
        add(new ServiceAPI().verifyMobile(username)
                .compose(this.<HttpResult>deliverFirst())
                .subscribe(split(new Action2<SignUpActivity, HttpResult>() {
                    @Override
                    public void call(SignUpActivity signUpActivity, HttpResult httpResult) {
                        // Code 0 maps to VER_MOBILE_OK and every other code to ERROR_VER_MOBILE.
                        // The activity treats the first as a registered number and the second as
                        // an unregistered one.
                        if (httpResult.getCode() == 0) {
                            signUpActivity.onResult(SignUpActivity.VER_MOBILE_OK);
                        }else {
                            signUpActivity.onResult(SignUpActivity.ERROR_VER_MOBILE);
                        }
                    }
                }, new Action2<SignUpActivity, Throwable>() {
                    @Override
                    public void call(SignUpActivity signUpActivity, Throwable throwable) {
                        signUpActivity.onResult(SignUpActivity.ERROR_NETWORK);
                    }
                })));
    }

    public void verifyCode(final String username,final String code){
        add(new ServiceAPI().verifySMSCode(username,code)
                .compose(this.<Integer>deliverFirst())
                .subscribe(split(new Action2<SignUpActivity, Integer>() {
                    @Override
                    public void call(SignUpActivity signUpActivity, Integer code) {
                        Log.d("LoginPresenter","code:"+code);
                        // The integer is passed through as is: a returned 8 is handled as
                        // VER_CODE_OK and a 7 as ERROR_VER_CODE.
                        signUpActivity.onResult(code);
                    }
                }, new Action2<SignUpActivity, Throwable>() {
                    @Override
                    public void call(SignUpActivity signUpActivity, Throwable throwable) {
                        signUpActivity.onResult(SignUpActivity.ERROR_NETWORK);
                    }
                })));
    }
}
