// Stand-in for the QQ sign-in SDK (Tencent Open API, com.tencent.connect.UserInfo): fetches the
// signed-in QQ account's profile. The account is the one named by the system properties
// qq.openid, qq.nickname, qq.gender and qq.figureurl (see Tencent); answers on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final String openId = System.getProperty("qq.openid");
        final JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("nickname", System.getProperty("qq.nickname", ""));
            json.put("gender", System.getProperty("qq.gender", ""));
            json.put("figureurl_qq_2", System.getProperty("qq.figureurl", ""));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        final boolean valid = mToken != null && mToken.isSessionValid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openId == null) {
                    listener.onCancel();
                } else if (!valid) {
                    listener.onError(new UiError(100030, "access token is not valid", null));
                } else {
                    listener.onComplete(json);
                }
            }
        });
    }
}
