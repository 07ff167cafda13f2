/*
 * Declares the Retrofit endpoints that ServiceAPI calls, under two base URLs: ENDPOINT for the app
 * server and WECHA_ENDPOINT for WeChat's OAuth API. App-server methods return HttpResult wrappers,
 * while the two WeChat methods return the raw response types. Methods with an Authorization header
 * take the stored token exactly as given, with nothing added in front of it.
 */
package com.talmevia.cloud.yoga_x.service;

import com.talmevia.cloud.yoga_x.entity.CourseEntity;
import com.talmevia.cloud.yoga_x.entity.HttpResult;
import com.talmevia.cloud.yoga_x.entity.LoginResult;
import com.talmevia.cloud.yoga_x.entity.QQAuth;
import com.talmevia.cloud.yoga_x.entity.RegisterInfo;
import com.talmevia.cloud.yoga_x.entity.RegisterResult;
import com.talmevia.cloud.yoga_x.entity.UserInfo;
import com.talmevia.cloud.yoga_x.entity.WeChatAuth;
import com.talmevia.cloud.yoga_x.entity.WechatUserInfo;

import java.util.ArrayList;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface ServiceManger {
    //微信是https
    public final static String ENDPOINT = "http://203.0.113.10:8096/";
    /**
     * Base for the two sns calls, used only when yoga.wechat.endpoint is unset.
     */
    final static String WECHA_ENDPOINT = "https://api.weixin.qq.com/";

    //注册服务
    @POST("api/member/register.json")
    Observable<HttpResult<RegisterResult>> signUp(@Body RegisterInfo registerInfo);


    //登陆服务
    @POST("api/member/login.json")
    Observable<HttpResult<LoginResult>> login(@QueryMap Map<String, String> options);


    //添加QQ登陆 服务
    @POST("api/member/QQLogin.json")
    Observable<HttpResult<LoginResult>> qqLogin(@Body QQAuth qqAuth);


    //添加验证码服务
    @GET("api/member/verifyMobile.json")
    Observable<HttpResult> verifyMobile(@QueryMap Map<String, String> options);


    //添加重置密码服务
    @POST("api/member/updatePassword.json")
    Observable<HttpResult> updatePassword(@QueryMap Map<String, String> options);



    //-----------------------------首页的服务----------------------
    //获取所有课程列表
    @GET("api/course/getCourseList.json")
    Observable<HttpResult<ArrayList<CourseEntity>>> getAllCourse(@QueryMap Map<String, Integer> options, @Header("Authorization") String token);

    //获取最近一周锻炼的时间统计
    @GET("api/member/getMemberWeekInfo.json")
    Observable<HttpResult<ArrayList<Integer>>> getChart(@Header("Authorization") String token);



    //--------------------------我的页面--------------------
    //获取当前用户信息
    @GET("/api/mine/myInformation.json")
    Observable<HttpResult<UserInfo>> getUserInfo(@Header("Authorization") String token);

    //更新当前用户信息
    @POST("api/mine/updateMyInformation.json")
    Observable<HttpResult> updateUserInfo(@Body UserInfo userInfo, @Header("Authorization") String token);



    //获取bao训练
    @GET("api/course/getMemberCourse.json")
    Observable<HttpResult<ArrayList<CourseEntity>>> getTraining(@Header("Authorization") String token);

    //获取七牛token
    @GET("api/member/getQiNiuToken.json")
    Observable<HttpResult<String>> getQiNiuToken();


    //微信登陆 获取微信用户详细信息
    @GET("sns/userinfo")
    Observable<WechatUserInfo> getWeChatUserInfo(@QueryMap Map<String, Object> options);

    //微信登陆获取微信access_token openid
    @GET("sns/oauth2/access_token")
    Observable<WeChatAuth> getWeChatAuth(@QueryMap Map<String, Object> options);


    //打卡
    @POST("api/course/learnCourse.json")
    Observable<HttpResult> recordTime(@QueryMap Map<String, Object> options, @Header("Authorization") String token);

    //获取我的课程列表
    @GET("api/course/getMyCourseList.json")
    Observable<HttpResult<ArrayList<CourseEntity>>> getMyCourse(@Header("Authorization") String token);

}
