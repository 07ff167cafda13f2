/*
 * Runs the three login requests for LoginActivity and reports a numeric result back to it. Each
 * request is added to the presenter's subscriptions and composed with deliverFirst and split, so
 * the success and error handlers receive the activity together with the value. A num of 0 stores
 * the returned token before the activity sees the result, and any error is reported as 404. WeChat
 * login chains two WeChat calls and then reuses qqLogin to sign in with the WeChat profile.
 */
package com.talmevia.cloud.yoga_x.login;

import com.talmevia.cloud.mvp_base.presenter.BasePresenter;
import com.talmevia.cloud.mvp_base.util.CommonUtils;
import com.talmevia.cloud.yoga_x.entity.HttpResult;
import com.talmevia.cloud.yoga_x.entity.LoginResult;
import com.talmevia.cloud.yoga_x.entity.QQAuth;
import com.talmevia.cloud.yoga_x.entity.WeChatAuth;
import com.talmevia.cloud.yoga_x.entity.WechatUserInfo;
import com.talmevia.cloud.yoga_x.service.ServiceAPI;
import com.talmevia.cloud.yoga_x.utils.SPManager;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func1;

public class LoginPresenter extends BasePresenter<LoginActivity> {

    public void login(String account, String password) {
        add(new ServiceAPI().login(account, password)
                .compose(this.<HttpResult<LoginResult>>deliverFirst())
                .subscribe(split(new Action2<LoginActivity, HttpResult<LoginResult>>() {
                    @Override
                    public void call(LoginActivity loginActivity, HttpResult<LoginResult> loginResult) {
                        // The token is stored only for num 0, but every num is passed on so that
                        // the activity can choose an error message.
                        if (loginResult.getNum() == 0)
                            SPManager.getInstance().setToken(loginResult.getData().getToken());
                        loginActivity.onResult(loginResult.getNum());
                    }
                }, new Action2<LoginActivity, Throwable>() {
                    @Override
                    public void call(LoginActivity loginActivity, Throwable throwable) {
                        // Any error, such as a network failure, reaches the activity as 404, which
                        // it shows as a retry toast.
                        loginActivity.onResult(404);
                    }
                }))
        );
    }

    public void qqLogin(String name, String gender, String openId, String headUrl) {
        QQAuth auth = new QQAuth();
        // Only the exact string 男 maps to 1; any other value, including 女, maps to 2.
        auth.setGender(gender.equals("男") ? 1 : 2);
        auth.setNickName(name);
        auth.setHeadImgUrl(headUrl);
        auth.setOpenId(openId);
        auth.setClientType(2);
        auth.setDeviceId(CommonUtils.getDeviceId());
        add(new ServiceAPI().qqLogin(auth)
                .compose(this.<HttpResult<LoginResult>>deliverFirst())
                .subscribe(split(new Action2<LoginActivity, HttpResult<LoginResult>>() {
                    @Override
                    public void call(LoginActivity loginActivity, HttpResult<LoginResult> loginResult) {
                        if (loginResult.getNum() == 0)
                            SPManager.getInstance().setToken(loginResult.getData().getToken());
                        loginActivity.onResult(loginResult.getNum());
                    }
                }, new Action2<LoginActivity, Throwable>() {
                    @Override
                    public void call(LoginActivity loginActivity, Throwable throwable) {
                        loginActivity.onResult(404);
                    }
                }))
        );
    }

    /**
     * Trades the WeChat authorisation code for the WeChat profile, then signs in with it through
     * the third-party login (sex 1 is 男).
     */
    public void weChatLogin(String code) {
        final ServiceAPI api = new ServiceAPI();
        // flatMap feeds the access token and open id from the first call into the profile request.
        add(api.getWeChatAuth(code)
                .flatMap(new Func1<WeChatAuth, Observable<WechatUserInfo>>() {
                    @Override
                    public Observable<WechatUserInfo> call(WeChatAuth auth) {
                        return api.getWeChatUserInfo(auth.getAccess_token(), auth.getOpenid());
                    }
                })
                .compose(this.<WechatUserInfo>deliverFirst())
                .subscribe(split(new Action2<LoginActivity, WechatUserInfo>() {
                    @Override
                    public void call(LoginActivity loginActivity, WechatUserInfo info) {
                        // Any sex value other than 1 becomes 女, which qqLogin then stores as 2.
                        qqLogin(info.getNickname(), info.getSex() == 1 ? "男" : "女", info.getOpenid(), info.getHeadimgurl());
                    }
                }, new Action2<LoginActivity, Throwable>() {
                    @Override
                    public void call(LoginActivity loginActivity, Throwable throwable) {
                        // A failure in either WeChat call, or in the chain between them, is
                        // reported as 404.
                        loginActivity.onResult(404);
                    }
                }))
        );
    }
}
