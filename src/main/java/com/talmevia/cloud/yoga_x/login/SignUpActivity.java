/*
 * Drives the first screen of both sign-up and password recovery, choosing the flow from the type
 * extra: the user enters a mobile number, gets an SMS code and submits it. Button clicks call
 * SignUpPresenter, and every reply comes back as an int through onResult, which closes the loading
 * dialog and picks the next step. Getting a code takes two requests in a row: verifyMobile, then
 * getCode if the number's state suits the flow. After that, DownTimer locks the send button
 * through onTick and onFinish. A verified code moves on to the password screen.
 */
package com.talmevia.cloud.yoga_x.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmevia.cloud.mvp_base.factory.RequiresPresenter;
import com.talmevia.cloud.mvp_base.view.BaseActivity;
import com.talmevia.cloud.mvp_base.widget.spannable.CircleMovementMethod;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.UIManger;
import com.talmevia.cloud.yoga_x.dialog.LoadingDialog;
import com.talmevia.cloud.yoga_x.utils.downtime.DownTimer;
import com.talmevia.cloud.yoga_x.utils.downtime.DownTimerListener;
import com.rengwuxian.materialedittext.MaterialEditText;

@RequiresPresenter(SignUpPresenter.class)
public class SignUpActivity extends BaseActivity<SignUpPresenter> implements DownTimerListener {
    /**
     * These are the codes onResult switches on. getCode and verifyCode pass the server's integer
     * straight in, so those values must match the server's. VER_MOBILE_OK, ERROR_VER_MOBILE and
     * ERROR_NETWORK are picked by the presenter itself.
     */
    public static final int GET_CODE_OK = 0;
    public static final int ERROR_GET_CODE = 1;
    public static final int ERROR_NETWORK = 2;
    public static final int VER_CODE_OK = 8;
    public static final int VER_MOBILE_OK = 9;
    public static final int ERROR_VER_MOBILE = 10;
    public static final int ERROR_VER_CODE = 7;

    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_disclaimer)
    TextView tvDisclaimer;

    @BindView(R.id.et_username)
    MaterialEditText etUsername;
    @BindView(R.id.et_code)
    MaterialEditText etCode;
    @BindView(R.id.btn_getcode)
    Button btnGetcode;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;

    private LoadingDialog loadingDialog;

    private ActionBar actionBar;

    // 1: 注册，其他: 忘记密码
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
        // With no extra, the screen defaults to the registration flow.
        type = getIntent().getIntExtra("type", 1);
        initUI();
    }

    private void initUI() {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadingDialog = new LoadingDialog(this);
        String link = getResources().getString(R.string.disclaimer);
        SpannableString spStr = new SpannableString(link);
        ClickableSpan clickSpan = new NoLineClickSpan();
//        设置部分文字点击事件
        spStr.setSpan(clickSpan, 10, link.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvDisclaimer.append(spStr);

//          点击颜色变化
        int selectorColor = ContextCompat.getColor(this, R.color.default_background);
        CircleMovementMethod circleMovementMethod = new CircleMovementMethod(selectorColor, selectorColor);
        tvDisclaimer.setMovementMethod(circleMovementMethod);

        if (type == 1) {
            tvDisclaimer.setVisibility(View.VISIBLE);
            title.setText("注册");
        } else {
            tvDisclaimer.setVisibility(View.GONE);
            title.setText("忘记密码");
        }


        etUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // On the keyboard's next action with an invalid number, the error is shown and
                // returning true consumes the action, so focus stays on the field. A valid number
                // returns false and the default handling moves on. The pattern takes 11 digits: a
                // 1, then one of 3, 4, 5, 7 or 8, then nine more. 13800000000 passes and
                // 12800000000 fails.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!etUsername.getText().toString().trim().matches("[1][34758]\\d{9}")) {
                        etUsername.setError("请输入正确的手机号");
                        handled = true;
                    }
                }
                return handled;
            }
        });
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next is enabled only while the code field is non-empty and the trimmed number
                // matches. The code length is not trimmed, so a lone space counts.
                if (etCode.getText().toString().length() > 0 &&
                        etUsername.getText().toString().trim().matches("[1][34758]\\d{9}")) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same check runs from both fields because an edit to either one can make the
                // pair valid or invalid.
                if (etCode.getText().toString().length() > 0 &&
                        etUsername.getText().toString().trim().matches("[1][34758]\\d{9}")) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59999 ms left shows as 59s. The button stays unclickable
        // on every tick until onFinish.
        btnGetcode.setText(String.valueOf(millisUntilFinished / 1000) + "s");
        btnGetcode.setClickable(false);
    }

    @Override
    public void onFinish() {
        btnGetcode.setText(R.string.send_code);
        btnGetcode.setClickable(true);
    }

    @OnClick({R.id.btn_next, R.id.btn_getcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                mDialogFactory.showLoadingDialog(null);
                getPresenter().verifyCode(etUsername.getText().toString().trim(), etCode.getText().toString().trim());
                break;
            case R.id.btn_getcode:
                // The number is checked locally first, then the server is asked whether it is
                // registered. The SMS request itself is sent later from onResult.
                if (!etUsername.getText().toString().trim().matches("[1][34758]\\d{9}")) {
                    etUsername.setError("请输入正确的手机号");
                } else {
                    getPresenter().verifyMobile(etUsername.getText().toString().trim());
                    mDialogFactory.showLoadingDialog(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 10 (the value of ERROR_VER_MOBILE) that carries RESULT_OK
        // is acted on. It passes the returned data up to this activity's caller and closes this
        // screen.
        if (requestCode == ERROR_VER_MOBILE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    public void onResult(int code) {
        // Every result closes the loading dialog first, including codes that match no case.
        mDialogFactory.dissmissLoadingDialog();

        switch (code) {
            case GET_CODE_OK:
                DownTimer downTimer = new DownTimer();
                downTimer.setListener(this);
                // 60 * 1000 gives a 60 second countdown.
                downTimer.startDown(60 * 1000);
                Toast.makeText(this, "验证码已发送至您的手机，请注意查看", Toast.LENGTH_SHORT).show();
                break;

            case ERROR_GET_CODE:
                Toast.makeText(this, "获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
                break;

            case ERROR_NETWORK:
                Toast.makeText(this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                break;

            case VER_CODE_OK:
                UIManger.jump2Password(this, etUsername.getText().toString().trim(), type);
                break;

            case VER_MOBILE_OK:
                // Code 0 from verifyMobile lands here. In registration it means the number is
                // taken; in recovery the SMS code is requested and the dialog is reopened for that
                // second call.
                if (type == 1) {
                    etUsername.setError("该手机已注册");
                } else {
                    getPresenter().getCode(etUsername.getText().toString().trim());
                    mDialogFactory.showLoadingDialog(null);
                }
                break;

            case ERROR_VER_MOBILE:
                // This is the mirror case for a nonzero verifyMobile code: registration requests
                // the SMS code, while recovery reports that the number is not registered.
                if (type == 1) {
                    getPresenter().getCode(etUsername.getText().toString().trim());
                    mDialogFactory.showLoadingDialog(null);
                } else {
                    etUsername.setError("该手机号尚未注册");
                }
                break;

            case ERROR_VER_CODE:
                etCode.setError("请输入正确的验证码");
                break;

            default:
                break;
        }
    }

    /**
     * This span draws the disclaimer link in the primary colour without an underline.
     */
    private class NoLineClickSpan extends ClickableSpan {
        public NoLineClickSpan() {
            super();
        }

        //        这里面可以直接设置字体颜色，省去在string中使用<font></font>标签;
        @Override
        public void updateDrawState(TextPaint ds) {

//            设置文字的颜色
            ds.setColor(ContextCompat.getColor(SignUpActivity.this, R.color.colorPrimary));
//            去掉下划线
            ds.setUnderlineText(false);
        }

        //页面跳转
        @Override
        public void onClick(View widget) {
            UIManger.jump2Disclaimer(SignUpActivity.this);
        }
    }
}
