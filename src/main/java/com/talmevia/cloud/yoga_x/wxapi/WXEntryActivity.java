/*
 * Activity that receives WeChat SDK login results and forwards them on the app's RxBus under code
 * 12. Both onCreate and onNewIntent hand the current intent to the SDK, which calls back into
 * onReq or onResp. When the SDK reports it could not handle the intent, null is posted under the
 * same code and the activity closes, so subscribers always get some message. Requests are ignored.
 */
package com.talmevia.cloud.yoga_x.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talmevia.cloud.mvp_base.view.BaseActivity;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.event.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    private static final String TAG = "MicroMsg.SDKSample.WXEntryActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_entry);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (!api.handleIntent(getIntent(), this)) {
            RxBus.getInstance().send(12,null);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent first makes getIntent below return the new intent rather
        // than the one the activity started with.
        setIntent(intent);
        if (!api.handleIntent(getIntent(), this)) {
            RxBus.getInstance().send(12,null);
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only auth responses are expected; the cast requires a SendAuth.Resp.
        SendAuth.Resp sendResp = (SendAuth.Resp) baseResp;
        Log.d("auth","sendResp.code received");
        RxBus.getInstance().send(12,sendResp);
        finish();
    }
}
