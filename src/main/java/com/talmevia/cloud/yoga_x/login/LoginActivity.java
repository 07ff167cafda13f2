/*
 * Login screen that signs in with a phone number and password, through QQ or through WeChat, and
 * hands every attempt to LoginPresenter, which reports back through onResult with a code. Text
 * watchers enable the login button only while both fields match their patterns. The QQ path logs
 * in through the Tencent SDK, fetches the profile and passes it to the presenter. The WeChat path
 * sends an auth request, receives the response as an RxBus event and forwards the returned code to
 * the presenter. Loading dialogs opened before each request are closed in onResult or in the SDK
 * error and cancel callbacks.
 */
package com.talmevia.cloud.yoga_x.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talmevia.cloud.mvp_base.factory.RequiresPresenter;
import com.talmevia.cloud.mvp_base.view.BaseActivity;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.UIManger;
import com.talmevia.cloud.yoga_x.event.Events;
import com.talmevia.cloud.yoga_x.event.RxBus;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

@RequiresPresenter(LoginPresenter.class)
public class LoginActivity extends BaseActivity<LoginPresenter> {

    /**
     * Codes that onResult understands; the presenter passes the server's num unchanged, plus 404
     * for a failed request.
     */
    public final static int NO_USER = -1;
    public final static int LOGIN_OK = 0;
    public final static int ERROR_PASSWORD = 1;

    @BindView(R.id.et_username)
    MaterialEditText etUsername;
    @BindView(R.id.et_password)
    MaterialEditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindString(R.string.hint_set_password)
    String errorPassword;

    /**
     * Progress dialog for the WeChat path, kept in a field so that the next WeChat event and
     * onResult can dismiss it.
     */
    private MaterialDialog materialDialog;
    /**
     * Created in QQLogin; getQQUserInfo reads its token and open id, so QQLogin must run first.
     */
    private Tencent mTencent;
    
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The API object is kept for the WeChat button, which sends its auth request through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        initListener();
        initRxBus();
    }

    private void initRxBus() {
        // Listens for RxBus events with code 12 and casts their content to SendAuth.Resp, so every
        // event published under that code must carry that type.
        RxBus.with(this).setEvent(12).onNext(new Action1<Events<?>>() {
            @Override
            public void call(Events<?> events) {
                // Closes any earlier progress dialog first, so a repeated response does not leave
                // an old one open.
                if (materialDialog != null)
                    materialDialog.dismiss();
                SendAuth.Resp resp = (SendAuth.Resp) events.getContent();
                if (resp != null) {
                    // Code 0 continues the login with resp.code, -2 and -4 show the cancelled and
                    // failed toasts, and any other code is ignored.
                    switch (resp.errCode) {
                        case 0:
                            materialDialog = new MaterialDialog.Builder(LoginActivity.this)
                                    .content("正在登录...")
                                    .progress(true, 0)
                                    .progressIndeterminateStyle(false)
                                    .dismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {

                                        }
                                    }).show();
                            getPresenter().weChatLogin(resp.code);
                            break;
                        case -2:
                            Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
                            break;
                        case -4:
                            Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        }).create();
    }


    private void initListener() {
        etUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // The number must be 11 digits, starting with 1 and then one of 3, 4, 5, 7 or
                    // 8: 13812345678 passes and 12812345678 fails. Returning true consumes the
                    // action, so focus stays on this field.
                    if (!etUsername.getText().toString().trim().matches("[1][34758]\\d{9}")) {
                        etUsername.setError("请输入正确的手机号");
                        return true;
                    }
                }
                return false;
            }
        });
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Passwords must be 6 to 16 letters, digits or underscores after trimming.
                    if (!etPassword.getText().toString().trim().matches("[A-Za-z0-9_]{6,16}")) {
                        etPassword.setError(errorPassword);
                        return true;
                    }
                }
                return false;
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The two watchers run the same check, so editing either field re-evaluates
                // whether login can be pressed.
                if (etPassword.getText().toString().trim().matches("[A-Za-z0-9_]{6,16}") &&
                        etUsername.getText().toString().trim().matches("[1][34758]\\d{9}"))
                    btnLogin.setEnabled(true);
                else
                    btnLogin.setEnabled(false);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etPassword.getText().toString().trim().matches("[A-Za-z0-9_]{6,16}") &&
                        etUsername.getText().toString().trim().matches("[1][34758]\\d{9}"))
                    btnLogin.setEnabled(true);
                else
                    btnLogin.setEnabled(false);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.btn_login, R.id.tv_sign_up, R.id.tv_reset, R.id.iv_login_qq, R.id.iv_login_wechat})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_login:
                // The loading dialog opened here is closed by onResult once the presenter answers.
                mDialogFactory.showLoadingDialog(null);
                getPresenter().login(etUsername.getText().toString().trim()
                        , etPassword.getText().toString().trim());
                break;
            case R.id.tv_sign_up:
                UIManger.jump2SignUp(this, 1);
                break;
            case R.id.tv_reset:
                UIManger.jump2SignUp(this, 2);
                break;
            case R.id.iv_login_qq:
                // This loading dialog is closed by the SDK error or cancel callbacks, or by
                // onResult after the presenter call.
                mDialogFactory.showLoadingDialog(null);
                QQLogin();
                break;
            case R.id.iv_login_wechat:
                // The WeChat path opens no dialog here; its response comes back through the RxBus
                // event set up in initRxBus.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                api.sendReq(req);
                break;
        }
    }

    private void QQLogin() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // If the session is still valid, the login step is skipped and the profile is fetched
        // directly.
        if (!mTencent.isSessionValid())
            mTencent.login(this, "all", new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    Log.d("LoginActivity", "onComplete");
                    JSONObject json = (JSONObject) o;
                    // If a field is missing, the exception is printed and getQQUserInfo still runs
                    // with whatever token is already set.
                    try {
                        mTencent.setOpenId(json.getString("openid"));
                        mTencent.setAccessToken(json.getString("access_token"), json.getString("expires_in"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getQQUserInfo();
                }

                @Override
                public void onError(UiError uiError) {
                    mDialogFactory.dissmissLoadingDialog();
                }

                @Override
                public void onCancel() {
                    mDialogFactory.dissmissLoadingDialog();
                }
            });
        else
            getQQUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10 with RESULT_OK fills both fields from the "username" and "password" extras,
        // which is what PassWordActivity.onResultOk returns, and enables login directly.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            String username = data.getStringExtra("username");
            String password = data.getStringExtra("password");
            etPassword.setText(password);
            etUsername.setText(username);
            btnLogin.setEnabled(true);
        }
        // Every result is also handed to the Tencent SDK, which lets the QQ login listener receive
        // its callback.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    public void onResult(int result) {
        // The dialogs are dismissed first for every code. Codes not listed below only dismiss them.
        mDialogFactory.dissmissLoadingDialog();
        if (materialDialog != null)
            materialDialog.dismiss();
        switch (result) {
            case LOGIN_OK:
                // finish removes this screen, so going back from the main screen does not return
                // to login.
                UIManger.jump2Main(this);
                finish();
                break;
            case NO_USER:
                etUsername.setError("该手机号尚未注册");
                break;
            case ERROR_PASSWORD:
                etPassword.setError("密码错误");
                break;
            case 404:
                Toast.makeText(this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void getQQUserInfo() {
        // Builds the request from the token that QQLogin stored on mTencent.
        UserInfo info = new UserInfo(this, mTencent.getQQToken());
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.d("LoginActivity", o.toString());
                JSONObject profile = (JSONObject) o;
                try {
                    // The open id comes from mTencent rather than the profile; if a profile field
                    // is missing, the exception is printed and no presenter request is made.
                    getPresenter().qqLogin(profile.getString("nickname"), profile.getString("gender"), mTencent.getOpenId(), profile.getString("figureurl_qq_2"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
                mDialogFactory.dissmissLoadingDialog();
            }

            @Override
            public void onCancel() {
                mDialogFactory.dissmissLoadingDialog();
            }
        });
    }
}
