/*
 * Tests QQ and WeChat login from LoginActivity against the local backend. The qq.* and
 * wechat.errCode system properties choose the account or the result each login receives, and
 * clearAccounts removes them after every test. Success is checked by the activity finishing into
 * MainActivity and by the profile the backend stored. Failure is checked by the loading state
 * closing, the toast shown and no activity being started.
 */
package com.talmevia.cloud.yoga_x.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talmevia.cloud.yoga_x.AppTestBase;
import com.talmevia.cloud.yoga_x.MainActivity;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.utils.SPManager;
import com.talmevia.cloud.yoga_x.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ThirdPartyLoginTest extends AppTestBase {

    @After
    public void clearAccounts() {
        for (String key : new String[]{"qq.openid", "qq.nickname", "qq.gender", "qq.figureurl", "wechat.errCode"}) {
            System.clearProperty(key);
        }
    }

    /**
     * QQ login shows its progress as a fragment tagged loading, so the presence of that fragment
     * is the loading state.
     */
    private static boolean loading(LoginActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("loading") != null;
    }

    @Test
    public void qqLoginSignsInWithQQProfile() throws Exception {
        // Prefixing a fresh phone number gives each run a new openid.
        System.setProperty("qq.openid", "QQ" + newPhone());
        System.setProperty("qq.nickname", "莲花");
        System.setProperty("qq.gender", "男");
        System.setProperty("qq.figureurl", "http://qzapp.qlogo.example/lotus.png");
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.iv_login_qq).performClick();
        assertTrue(loading(a));
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(loading(a));
        JSONObject info = call("GET", "api/mine/myInformation.json", null, SPManager.getInstance().getToken()).getJSONObject("data");
        assertEquals("莲花", info.getString("nickName"));
        // The gender value set above is stored as 1.
        assertEquals(1, info.getInt("gender"));
        assertEquals("http://qzapp.qlogo.example/lotus.png", info.getString("headImgUrl"));
    }

    @Test
    public void qqLoginWithoutAccountClosesLoading() {
        // No qq.openid is set here, so the loading fragment closes without the activity finishing
        // and nothing is started.
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.iv_login_qq).performClick();
        assertTrue(loading(a));
        waitFor(() -> !loading(a));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Taps WeChat and plays WeChat's answer with the given errCode back into the app. */
    private static WXEntryActivity weChat(LoginActivity a, int errCode) {
        // The property has to be set before the tap. The started Intent is WeChat's answer, which
        // is replayed through WXEntryActivity, and idling then runs what that activity posts.
        System.setProperty("wechat.errCode", String.valueOf(errCode));
        a.findViewById(R.id.iv_login_wechat).performClick();
        Intent answer = shadowOf(a).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    @Test
    public void weChatLoginSignsInWithWeChatProfile() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = controller.get();
        // errCode -2 and -4 show the cancel and failure toasts, while 0 goes on to log in.
        weChat(a, -2);
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        weChat(a, -4);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

        // The auth code travels in the answer's extra. The token and user info fetched with it
        // give the nickname that the member's stored nickName must equal.
        String code = weChat(a, 0).getIntent().getStringExtra("_wxapi_sendauth_resp_token");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("正在登录...", ((MaterialDialog) dialog).getContentView().getText().toString());
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
        JSONObject auth = call("GET", "sns/oauth2/access_token?code=" + code, null, null);
        JSONObject weChatUser = call("GET", "sns/userinfo?access_token=" + auth.getString("access_token")
                + "&openid=" + auth.getString("openid"), null, null);
        JSONObject info = call("GET", "api/mine/myInformation.json", null, SPManager.getInstance().getToken()).getJSONObject("data");
        assertEquals(weChatUser.getString("nickname"), info.getString("nickName"));
        controller.pause().stop().destroy();

        // With the server down, even a successful WeChat answer fails at the backend: the dialog
        // closes, the network error toast appears and login stays open. startBackend in finally
        // brings the server back.
        server.stop();
        try {
            final LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
            weChat(b, 0);
            final Dialog loginDialog = ShadowDialog.getLatestDialog();
            waitFor(() -> !loginDialog.isShowing());
            assertEquals("网络错误，请重试", ShadowToast.getTextOfLatestToast());
            assertFalse(b.isFinishing());
        } finally {
            startBackend();
        }
    }
}
