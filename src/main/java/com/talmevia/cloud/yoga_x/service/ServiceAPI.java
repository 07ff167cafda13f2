/*
 * Wraps the app's network calls in Observables for screens and presenters. The constructor builds
 * two Retrofit clients through ServiceFactory: one for the app server and one for the WeChat API.
 * Each takes its base URL from a system property, or else from the ServiceManger constant. The two
 * SMS methods do not use Retrofit; they bridge SMSSDK's event callback into an Observable that
 * emits a SignUpActivity status code. Every public method subscribes on the io scheduler and
 * delivers on the Android main thread. Calls that need a login read the token from SPManager when
 * called and send it as the Authorization header.
 */
package com.talmevia.cloud.yoga_x.service;

import android.util.Log;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.talmevia.cloud.yoga_x.entity.CourseEntity;
import com.talmevia.cloud.yoga_x.entity.HttpResult;
import com.talmevia.cloud.yoga_x.entity.LoginResult;
import com.talmevia.cloud.yoga_x.entity.QQAuth;
import com.talmevia.cloud.yoga_x.entity.RegisterInfo;
import com.talmevia.cloud.yoga_x.entity.RegisterResult;
import com.talmevia.cloud.yoga_x.entity.UserInfo;
import com.talmevia.cloud.yoga_x.entity.WeChatAuth;
import com.talmevia.cloud.yoga_x.entity.WechatUserInfo;
import com.talmevia.cloud.yoga_x.login.SignUpActivity;
import com.talmevia.cloud.yoga_x.utils.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ServiceAPI {
    private static final String DOMAIN = "http://cdn.yoga.example/";
    private ServiceManger service;
    private ServiceManger weChatService;


    /**
     * Each instance builds its own pair of clients, so every new ServiceAPI() creates two fresh
     * OkHttp clients. Setting yoga.endpoint or yoga.wechat.endpoint before construction redirects
     * that instance's calls.
     */
    public ServiceAPI() {
        service = ServiceFactory.createServiceFrom(ServiceManger.class,
                System.getProperty("yoga.endpoint", ServiceManger.ENDPOINT));
        weChatService = ServiceFactory.createServiceFrom(ServiceManger.class,
                System.getProperty("yoga.wechat.endpoint", ServiceManger.WECHA_ENDPOINT));
    }

    /**
     * 发送验证码
     */
    public Observable<Integer> getSMSCode(String phone) {
        // Nothing happens until subscription: the handler is registered and the code request sent
        // inside call, so each subscription sends one more SMS request.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                EventHandler eh = new EventHandler() {

                    @Override
                    public void afterEvent(int event, int result, Object data) {

                        // The handler is registered globally with SMSSDK, so it also receives
                        // submit events. It unregisters itself only after a completed code request
                        // or after any failed event; a completed submit event leaves it
                        // registered.
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                                //验证码验证成功
                                HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
                                String verifiedPhone = (String) phoneMap.get("phone");
                            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                                //回调完成
                                SMSSDK.unregisterEventHandler(this);
                                subscriber.onNext(SignUpActivity.GET_CODE_OK);
                                subscriber.onCompleted();
                            }
                        } else {
                            ((Throwable) data).printStackTrace();
                            // Failure arrives as a normal value, ERROR_GET_CODE, followed by
                            // completion, never through onError. Subscribers must compare the
                            // emitted code to tell success from failure.
                            Log.d("ServiceAPI",data.toString());
                            SMSSDK.unregisterEventHandler(this);
                            subscriber.onNext(SignUpActivity.ERROR_GET_CODE);
                            subscriber.onCompleted();
                        }

                    }

                };
                SMSSDK.registerEventHandler(eh);
                // The phone number goes to SMSSDK with the country code fixed to "86".
                SMSSDK.getVerificationCode("86", phone);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 验证验证码
     */
    public Observable<Integer> verifySMSCode(String phone, String code) {
        // Mirrors getSMSCode, but completes on the submit event with VER_CODE_OK. A completed
        // get-code event is ignored and leaves the handler registered.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                EventHandler eh = new EventHandler() {
                    @Override
                    public void afterEvent(int event, int result, Object data) {
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                                //验证码提交成功
                                SMSSDK.unregisterEventHandler(this);
                                subscriber.onNext(SignUpActivity.VER_CODE_OK);
                                subscriber.onCompleted();
                            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                                Boolean smart = (Boolean) data;
                                //回调完成
                            }
                        } else {
                            ((Throwable) data).printStackTrace();
                            SMSSDK.unregisterEventHandler(this);
                            // As in getSMSCode, a failed event is emitted as ERROR_VER_CODE plus
                            // completion rather than as an error.
                            subscriber.onNext(SignUpActivity.ERROR_VER_CODE);
                            subscriber.onCompleted();
                        }
                    }
                };
                SMSSDK.registerEventHandler(eh);
                SMSSDK.submitVerificationCode("86", phone, code);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //注册
    public Observable<HttpResult<RegisterResult>> signUp(RegisterInfo registerInfo) {
        return service.signUp(registerInfo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //登陆
    public Observable<HttpResult<LoginResult>> login(String phone, String password) {
        // The credentials travel as the query parameters "mobile" and "password" of a POST,
        // because the interface method takes them through @QueryMap.
        Map<String, String> options = new HashMap<String, String>();
        options.put("mobile", phone);
        options.put("password", password);

        return service.login(options).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //qq 登录
    public Observable<HttpResult<LoginResult>> qqLogin(QQAuth qqAuth) {
        return service.qqLogin(qqAuth).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //添加验证码服务
    public Observable<HttpResult> verifyMobile(String phone) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("mobile", phone);

        return service.verifyMobile(options).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    //添加重置密码服务
    public Observable<HttpResult> updatePassword(String phone, String newPassword) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("mobile", phone);
        options.put("newPassword", newPassword);

        return service.updatePassword(options).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //-----------------------------首页的服务----------------------
    //获取所有课程列表
    public Observable<HttpResult<ArrayList<CourseEntity>>> getAllCourse(int pageNum) {
        // Only the page number varies; the page size is fixed at 10. For example, getAllCourse(3)
        // sends page=3 and pageSize=10.
        Map<String, Integer> options = new HashMap<String, Integer>();
        options.put("page", pageNum);
        options.put("pageSize", 10);
        // The token is read on each call, so a token stored after this ServiceAPI was built is
        // still used.
        return service.getAllCourse(options, SPManager.getInstance().getToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    //获取最近一周锻炼的时间统计
    public Observable<HttpResult<ArrayList<Integer>>> getChart() {
        return service.getChart(SPManager.getInstance().getToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    //--------------------------我的页面--------------------
    //获取当前用户信息
    public Observable<HttpResult<UserInfo>> getUserInfo() {
        return service.getUserInfo(SPManager.getInstance().getToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //更新当前用户信息
    public Observable<HttpResult> updateUserInfo(UserInfo userInfo) {
        return service.updateUserInfo(userInfo,SPManager.getInstance().getToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //获取bao训练
    public Observable<HttpResult<ArrayList<CourseEntity>>> getTraining() {

        return service.getTraining(SPManager.getInstance().getToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //获取七牛token
    public Observable<String> getQiNiuToken() {
        // The map unwraps the HttpResult, so subscribers receive only its data string.
        // SettingPresenter passes that string to Qiniu as the upload token.
        return service.getQiNiuToken()
                .map(new Func1<HttpResult<String>, String>() {
                    @Override
                    public String call(HttpResult<String> httpResult) {
                        return httpResult.getData();
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    //微信登陆 获取微信用户详细信息
    public Observable<WechatUserInfo> getWeChatUserInfo(String token, String openid) {
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("access_token", token);
        options.put("openid", openid);
        // Goes to the WeChat client, not the app server, and returns WechatUserInfo directly with
        // no HttpResult wrapper. It takes an access token and openid, such as those getWeChatAuth
        // yields.
        return weChatService.getWeChatUserInfo(options)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    //微信登陆获取微信access_token openid
    public Observable<WeChatAuth> getWeChatAuth(String code) {
        // These options become query parameters of sns/oauth2/access_token, exchanging an
        // authorization code with grant_type authorization_code.
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("appid", "YOUR_WECHAT_APP_ID");
        options.put("secret", "YOUR_WECHAT_APP_ID");
        options.put("code", code);
        options.put("grant_type", "authorization_code");
        return weChatService.getWeChatAuth(options)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    //打卡
    public Observable<HttpResult> recordTime(String courseID, int time) {
        // The duration is sent as "seconds" alongside "courseId", in the query string of a POST
        // carrying the user's token.
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("courseId", courseID);
        options.put("seconds", time);

        return service.recordTime(options, SPManager.getInstance().getToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    //获取我的课程列表
    public Observable<HttpResult<ArrayList<CourseEntity>>> getMyCourse() {
        return service.getMyCourse(SPManager.getInstance().getToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }
}
