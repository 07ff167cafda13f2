// Stand-in for the QQ sign-in SDK (Tencent Open API, com.tencent.tauth.Tencent). There is no QQ
// app here: login answers the QQ account named by the system properties qq.openid, qq.nickname,
// qq.gender and qq.figureurl (onCancel when qq.openid is not set), on the main thread, as the
// real SDK answers after its own activity returns.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    // seconds a fresh access token lasts (90 days)
    private static final long EXPIRES_IN = 90L * 24 * 3600;
    private static Tencent sInstance;

    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    /** Like the real SDK, one instance per app id is kept, so the session outlives the caller. */
    public static synchronized Tencent createInstance(String appId, Context context) {
        if (sInstance == null || !appId.equals(sInstance.mToken.getAppId())) {
            sInstance = new Tencent(appId);
        }
        return sInstance;
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final String openId = System.getProperty("qq.openid");
        final JSONObject json = new JSONObject();
        if (openId != null) {
            String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            try {
                json.put("ret", 0);
                json.put("openid", openId);
                json.put("access_token", accessToken);
                json.put("expires_in", EXPIRES_IN);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            mToken.setOpenId(openId);
            mToken.setAccessToken(accessToken, String.valueOf(EXPIRES_IN));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openId == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete(json);
                }
            }
        });
        return 0;
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public String getOpenId() {
        return mToken.getOpenId();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    /** The real SDK reads its activity's result here; this one answers login directly. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
