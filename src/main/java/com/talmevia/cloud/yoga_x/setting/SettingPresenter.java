/*
 * Saves the profile edited in SettingActivity as one Rx chain. upLoadImg yields a head image URL:
 * either the current one, or the key of a newly uploaded Qiniu file. flatMap then stores that URL
 * in userInfo and posts the profile through ServiceAPI. The results and errors both reach the
 * activity's onResult, with any thrown error reported as code 404.
 */
package com.talmevia.cloud.yoga_x.setting;

import android.content.Context;
import android.util.Log;

import com.talmevia.cloud.mvp_base.presenter.BasePresenter;
import com.talmevia.cloud.mvp_base.util.TimeUtils;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.entity.HttpResult;
import com.talmevia.cloud.yoga_x.entity.UserInfo;
import com.talmevia.cloud.yoga_x.service.ServiceAPI;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action2;
import rx.functions.Func1;

public class SettingPresenter extends BasePresenter<SettingActivity> {

	private Context context;

	public void updateUserInfo(Context context, final UserInfo userInfo, final String coverPath){
		// Has to be set before upLoadImg runs, because building the upload key reads a string
		// resource through this context.
		this.context = context;
		add(upLoadImg(coverPath,userInfo)
						.flatMap(new Func1<String, Observable<HttpResult>>() {
							@Override
							public Observable<HttpResult> call(String headimgUrl) {
								userInfo.setHeadImgUrl(headimgUrl);
								return new ServiceAPI().updateUserInfo(userInfo);
							}
						})
				.compose(this.<HttpResult>deliverFirst())
						.subscribe(split(new Action2<SettingActivity, HttpResult>() {
							@Override
							public void call(SettingActivity settingActivity, HttpResult httpResult) {
								Log.d("LoginPresenter", "code:");
								settingActivity.onResult(httpResult.getCode());

							}
						}, new Action2<SettingActivity, Throwable>() {
							@Override
							public void call(SettingActivity settingActivity, Throwable throwable) {
								Log.d("LoginPresenter", "throwable:" + throwable.toString());
								settingActivity.onResult(404);
							}
						}))
		);
	}

	private Observable<String> upLoadImg(final String coverPath, final UserInfo userInfo) {
		// The key is the avatar format string filled with the current date and time. It is
		// computed even when no upload follows.
		final String key = String.format(context.getResources().getString(R.string.qiniu_upload_key_avatar),
				TimeUtils.getCurrentDate(), TimeUtils.getCurrentTime());
		// A null coverPath emits the existing URL, so the flatMap in updateUserInfo still runs and
		// resends the unchanged avatar.
		return coverPath == null ?
				Observable.just(userInfo.getHeadImgUrl()) : //没有更改则返回原有地址
				new ServiceAPI().getQiNiuToken().flatMap(new Func1<String, Observable<String>>() {
					@Override
					public Observable<String> call(final String token) {
						return Observable.create(new Observable.OnSubscribe<String>() {
							@Override
							public void call(final Subscriber<? super String> subscriber) {
								String host = System.getProperty("yoga.upload.host");
								UploadManager uploadManager = host == null ? new UploadManager() : new UploadManager(new com.qiniu.android.storage.Configuration.Builder().zone(new com.qiniu.android.common.FixedZone(new String[]{java.net.URI.create(host).getAuthority()})).build());
								uploadManager.put(new File(coverPath), key, token, new UpCompletionHandler() {

									@Override
									public void complete(String key, ResponseInfo info, JSONObject response) {
										try {
											// A stored key "a.jpg" is emitted as "/a.jpg". A null
											// response or a missing "key" goes to onError, which
											// the activity receives as 404.
											String downLoadKey = response.getString("key");
											subscriber.onNext("/" + downLoadKey);
											subscriber.onCompleted();
										} catch (JSONException | NullPointerException e) {
											e.printStackTrace();
											subscriber.onError(e);
										}
									}
								}, null);
							}
						});
					}
				});
	}


}
