/*
 * Shows a bottom-sheet form for resetting a password with a phone number, an SMS code and a new
 * password typed twice. Each field is checked when the user presses the keyboard action, and all
 * fields are checked again on confirm. Only when every check passes is the listener's reset
 * called, with the trimmed phone, password and code. Tapping the code button calls getResetCode,
 * and the host reports the result back through onStatus. There, GET_CODE_OK swaps the button for a
 * 60-second countdown, and the button comes back when the countdown reaches zero.
 */
package com.talmevia.cloud.mvp_base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talmevia.cloud.mvp_base.R;
import com.talmevia.cloud.mvp_base.widget.CircleTextProgressbar;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ResetDialogFragment extends BaseDialogFragment {
    /**
     * Status codes the host passes to onStatus. onStatus reacts only to GET_CODE_OK,
     * ERROR_GET_CODE, ERROR_SUB_CODE and ERROR_INVALID; any other value leaves the form unchanged.
     */
    public static final int GET_CODE_OK = 0; // 获取验证码成功
    public static final int ERROR_GET_CODE = 1; // 验证获取失败
    public static final int ERROR_NETWORK = 2; // 网络异常
    public static final int ERROR_LOGIN = 3;
    public static final int LOGIN_OK = 4; // 登录成功
    public static final int REGISTER_OK = 5; // 注册成功
    public static final int ERROR_USED = 6; // 手机号已被使用
    public static final int ERROR_SUB_CODE = 7; // 提交验证码错误
    public static final int SUB_CODE_OK = 8; // 提交验证码成功
    public static final int ERROR_INVALID = 9; // 手机号未注册
    public static final int ACCOUNT_VALID = 10;

    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private EditText etConfirm;
    private Button btnGetCode;
    private Button btnConfirm;
    private CircleTextProgressbar tvProgress;

    /**
     * Set only when the received listener implements ResetDialogFragmentListener; a listener of
     * any other type leaves it as it was.
     */
    private ResetDialogFragmentListener mListener;

    public static ResetDialogFragment newInstance(boolean cancelable) {
        ResetDialogFragment instance = new ResetDialogFragment();
        Bundle args = new Bundle();
        putCancelableParam(args, cancelable);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener dialogListener) {
        if (dialogListener instanceof ResetDialogFragmentListener) {
            this.mListener = (ResetDialogFragmentListener) dialogListener;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating through a themed context applies OOTheme to the form's views, whatever theme
        // the hosting activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.OOTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.dialog_reset, container, false);
        // The window is placed at the bottom, stretched to full width, stripped of decor padding
        // and given the slide animation, so it appears as a bottom sheet.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.slide);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);

        tvProgress = (CircleTextProgressbar) view.findViewById(R.id.circleTextProgressbar);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnGetCode = (Button) view.findViewById(R.id.btn_get_code);
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        etCode = (EditText) view.findViewById(R.id.et_code);
        etPassword = (EditText) view.findViewById(R.id.et_passwoed);
        etConfirm = (EditText) view.findViewById(R.id.et_nickname);


        // Receives the remaining count; the what value 1 matches the id registered below. At 0 the
        // countdown hides itself and the code button returns with new text, so a code can be
        // requested again.
        CircleTextProgressbar.OnCountdownProgressListener listener = new CircleTextProgressbar.OnCountdownProgressListener() {
            @Override
            public void onProgress(int what, int progress) {
                tvProgress.setText(progress + "");
                if (progress == 0) {
                    tvProgress.setVisibility(View.GONE);
                    btnGetCode.setVisibility(View.VISIBLE);
                    btnGetCode.setText("重新发送");
                }
            }
        };
        tvProgress.setCountdownProgressListener(1, listener);


        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pattern accepts exactly 11 digits: a 1, then 3, 5 or 8, then nine more
                // digits. "13812345678" passes, while "14812345678" and "1381234567" fail. Checks
                // run in field order, and only the first failing field gets an error.
                if (!etPhone.getText().toString().trim().matches("[1][358]\\d{9}") || TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    etPhone.setError("请输入正确的手机号");
                } else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    etCode.setError("验证码不能为空");
                } else if (etPassword.getText().toString().trim().length() < 6) {
                    etPassword.setError("密码至少6位数");
                } else if (!etConfirm.getText().toString().equals(etPassword.getText().toString())) {
                    etConfirm.setError("两次输入的密码不一样哦");
                } else {
                    mListener.reset(etPhone.getText().toString().trim(), etPassword.getText().toString().trim(), etCode.getText().toString().trim());
                }
            }
        });
        // throttleFirst passes the first tap and drops further taps for 1500 ms, so a quick double
        // tap sends only one code request.
        RxView.clicks(btnGetCode).throttleFirst(1500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!etPhone.getText().toString().trim().matches("[1][358]\\d{9}") || TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    etPhone.setError("请输入正确的手机号");
                } else {
                    mListener.getResetCode(etPhone.getText().toString().trim());
                }
            }
        });

        // Returning true when the phone is invalid consumes the Next action, so focus stays on the
        // field that shows the error. Valid input returns false, and the keyboard moves on as
        // usual.
        etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!etPhone.getText().toString().trim().matches("[1][358]\\d{9}")) {
                        etPhone.setError("请输入正确的手机号");
                        handled = true;
                    }
                }
                return handled;
            }
        });

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (etPassword.getText().toString().trim().length() < 6) {
                        etPassword.setError("密码至少6位数");
                        handled = true;
                    }
                }
                return handled;
            }
        });

        // This is the last field of the form, so it listens for Done instead of Next.
        etConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!etConfirm.getText().toString().equals(etPassword.getText().toString())) {
                        etConfirm.setError("两次输入的密码不一样哦");
                        handled = true;
                    }
                }
                return handled;
            }
        });

        etCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                        etCode.setError("验证码不能为空");
                        handled = true;
                    }
                }
                return handled;
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown together with the view, so it does not keep running after the form
        // is gone.
        tvProgress.stop();
    }

    public void onStatus(int status) {
        switch (status) {
            case ERROR_GET_CODE:
                etCode.setError("获取失败，请重试");
                break;
            case ERROR_SUB_CODE:
                etCode.setError("验证码错误");
                break;
            case GET_CODE_OK:
                btnGetCode.setVisibility(View.GONE);
                tvProgress.setVisibility(View.VISIBLE);
                // 60000 ms gives a 60-second wait before another code can be requested; reStart
                // runs the countdown from that full time.
                tvProgress.setTimeMillis(60000);
                tvProgress.reStart();
                break;
            case ERROR_INVALID:
                etPhone.setError("该手机尚未注册,再仔细想想？");
                break;
        }
    }

    /**
     * Implemented by the host, which performs the actual requests; their outcomes come back
     * through onStatus.
     */
    public interface ResetDialogFragmentListener extends BaseDialogListener {
        void reset(String phone, String password, String code);

        void getResetCode(String phone);
    }

}
