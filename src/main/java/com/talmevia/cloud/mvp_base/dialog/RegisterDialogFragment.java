/*
 * Collects phone, verification code, password and nickname in a bottom-anchored registration
 * dialog, checks them locally, and passes them to the host listener, which performs the requests.
 * The host reports each outcome back by calling onStatus with one of the status constants.
 * Depending on the code, onStatus swaps the get-code button for a 60-second countdown or sets an
 * error on the matching field. The countdown calls back on each tick and restores the button at
 * zero. The register button's enabled state follows the agreement checkbox, and a clickable span
 * in the link text asks the listener to open the disclaimer.
 */
package com.talmevia.cloud.mvp_base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talmevia.cloud.mvp_base.R;
import com.talmevia.cloud.mvp_base.widget.CircleTextProgressbar;
import com.talmevia.cloud.mvp_base.widget.spannable.CircleMovementMethod;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 注册dialog
 */
public class RegisterDialogFragment extends BaseDialogFragment{

    /**
     * Set in onReceiveDialogListener only when the host's listener implements
     * RegisterDialogFragmentListener. The register, get-code and span handlers all call through
     * it.
     */
    private RegisterDialogFragmentListener mListener;
    private TextView tvLink;
    private CircleTextProgressbar tvProgress;
    private Button btnRegister;
    /**
     * Status codes the host passes to onStatus. Only GET_CODE_OK, ERROR_GET_CODE, ERROR_USED and
     * ERROR_SUB_CODE change the UI. LOGIN_OK, ERROR_LOGIN, REGISTER_OK and ERROR_NETWORK have
     * empty cases, and SUB_CODE_OK matches no case.
     */
    public static final int GET_CODE_OK = 0;
    public static final int ERROR_GET_CODE = 1;
    public static final int ERROR_NETWORK = 2;
    public static final int ERROR_LOGIN = 3;
    public static final int LOGIN_OK = 4;
    public static final int REGISTER_OK = 5;
    public static final int ERROR_USED = 6;
    public static final int ERROR_SUB_CODE = 7;
    public static final int SUB_CODE_OK = 8;
    private Button btnGetCode;
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private EditText etNickName;
    private CheckBox checkBox;


    public interface RegisterDialogFragmentListener extends BaseDialogFragment.BaseDialogListener {
        void getCode(String phone);
        void register(String phone, String password, String nickName, String code);
        void readDisclamer();
    }

    public static RegisterDialogFragment newInstance(boolean isCancelable) {
        RegisterDialogFragment fragment = new RegisterDialogFragment();
        final Bundle args = new Bundle();
        putCancelableParam(args, isCancelable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener listener) {
        if (listener instanceof RegisterDialogFragmentListener) {
            mListener = (RegisterDialogFragmentListener) listener;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates the layout under R.style.OOTheme rather than the activity's own theme, so the
        // views take their styling from that style.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.OOTheme);

        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        final View view = localInflater.inflate(R.layout.dialog_register, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Anchored to the bottom at full width with no padding, and enters and leaves through the
        // slide window animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.slide);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        tvLink = (TextView) view.findViewById(R.id.tv_link);
        tvProgress = (CircleTextProgressbar) view.findViewById(R.id.circleTextProgressbar);
        btnRegister = (Button) view.findViewById(R.id.btn_register);
        btnGetCode = (Button) view.findViewById(R.id.btn_get_code);
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        etCode = (EditText) view.findViewById(R.id.et_code);
        etPassword = (EditText) view.findViewById(R.id.et_passwoed);
        etNickName = (EditText) view.findViewById(R.id.et_nickname);
        checkBox = (CheckBox) view.findViewById(R.id.cb_agree);

        final String strLink = getResources().getString(R.string.register_link);
        SpannableString spStr = new SpannableString(strLink);

        ClickableSpan clickSpan = new NoLineClickSpan();
        // Only the characters from index 6 to the end of the register_link string are clickable
        // and recoloured, and the first six stay plain. A resource shorter than six characters
        // would make setSpan reject the range.
        spStr.setSpan(clickSpan, 6, strLink.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvLink.append(spStr);
        int selectedColor = getResources().getColor(R.color.default_background);
        CircleMovementMethod circleMovementMethod = new CircleMovementMethod(selectedColor, selectedColor);
        tvLink.setMovementMethod(circleMovementMethod);


        CircleTextProgressbar.OnCountdownProgressListener countdownProgressListener = new CircleTextProgressbar.OnCountdownProgressListener() {
            @Override
            public void onProgress(int what, int progress) {
                // Shows the remaining count on each tick. At 0 the countdown hides and the
                // get-code button returns with resend text, so a new code can be requested only
                // after the count runs out.
                tvProgress.setText(progress + "");
                if (progress == 0) {
                    tvProgress.setVisibility(View.GONE);
                    btnGetCode.setVisibility(View.VISIBLE);
                    btnGetCode.setText("重新发送");
                }
            }
        };

        tvProgress.setCountdownProgressListener(1, countdownProgressListener);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in the order phone, code, password, nickname, and only the
                // first failing field gets an error per tap. The phone must be 11 digits: a 1,
                // then 3, 5 or 8, then nine more. For example, 13812345678 passes, while
                // 12812345678 and 1381234567 fail. Password length is counted after trimming, so "
                // abc12  " counts as 5 and is rejected.
                if(!etPhone.getText().toString().trim().matches("[1][358]\\d{9}")
                        || TextUtils.isEmpty(etPhone.getText().toString().trim())){
                    etPhone.setError("请输入正确的手机号");
                }else if(TextUtils.isEmpty(etCode.getText().toString().trim())){
                    etCode.setError("验证码不能为空");
                }else if(etPassword.getText().toString().trim().length() < 6){
                    etPassword.setError("密码至少6位数");
                }else if(TextUtils.isEmpty(etNickName.getText().toString().trim())){
                    etNickName.setError("昵称不能为空");
                }else{
                    mListener.register(etPhone.getText().toString().trim(), etPassword.getText().toString().trim(),
                            etNickName.getText().toString().trim(), etCode.getText().toString().trim());
                }
            }
        });

        // throttleFirst lets the first tap through and drops further taps for 1.5 seconds, so a
        // quick double tap sends at most one getCode request. The same phone check used for
        // registration runs before the call.
        RxView.clicks(btnGetCode)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if(!etPhone.getText().toString().trim().matches("[1][358]\\d{9}")
                                || TextUtils.isEmpty(etPhone.getText().toString().trim())){
                            etPhone.setError("请输入正确的手机号");
                        }else{
                            mListener.getCode(etPhone.getText().toString().trim());
                        }
                    }
                });
        etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;

                // Returning true on a failed check consumes the Next action, so focus stays on the
                // phone field with its error. A valid number returns false, and the default
                // handling moves focus on.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if(!etPhone.getText().toString().trim().matches("[1][358]\\d{9}")){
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
                    if(etPassword.getText().toString().trim().length() < 6){
                        etPassword.setError("密码至少6位数");
                        handled = true;
                    }
                }

                return handled;
            }
        });
        etNickName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;

                // The nickname field reacts to Done rather than Next. An empty name consumes the
                // action, so the default Done handling does not run and the error stays in view.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(TextUtils.isEmpty(etNickName.getText().toString().trim())){
                        etNickName.setError("昵称不能为空");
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
                    if(TextUtils.isEmpty(etCode.getText().toString().trim())){
                        etCode.setError("验证码不能为空");
                        handled = true;
                    }
                }

                return handled;
            }
        });


        // checkedChanges emits the current checked state as soon as it is subscribed. The register
        // button therefore starts enabled or disabled to match the checkbox and then follows every
        // change.
        RxCompoundButton.checkedChanges(checkBox).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                Log.d("RegisterDialogFragment", "aBoolean:" + aBoolean);
                btnRegister.setEnabled(aBoolean);
            }
        });


        return view;
    }

    /**
     * Called by the host after a getCode or register request finishes. It must run after
     * onCreateView, because every branch that acts touches views found there.
     */
    public void onStatus(int status){
        switch (status){
            case GET_CODE_OK:
                btnGetCode.setVisibility(View.GONE);
                tvProgress.setVisibility(View.VISIBLE);
                // A 60,000 ms countdown whose ticks drive the listener set in onCreateView, which
                // restores the get-code button when the count reaches 0.
                tvProgress.setTimeMillis(60 * 1000);
                tvProgress.reStart();
                break;
            case ERROR_GET_CODE:
                // Each error lands on the field that must change: a failed or wrong code on the
                // code field, and an already registered number on the phone field.
                etCode.setError("获取失败，请重试");
                break;
            case ERROR_USED:
                etPhone.setError("该手机已注册，请直接登录");
                break;
            case ERROR_SUB_CODE:
                etCode.setError("验证码出错");
                break;
            case LOGIN_OK:
                break;
            case ERROR_LOGIN:
                break;
            case REGISTER_OK:
                break;
            case ERROR_NETWORK:
                break;

        }
    }

    /**
     * Span for the clickable part of the link text. It draws in colorPrimary without the default
     * underline, and a tap asks the listener to open the disclaimer.
     */
    private class NoLineClickSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorPrimary));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            mListener.readDisclamer();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown along with the view it drives, so ticks started by GET_CODE_OK do
        // not continue after the layout is gone.
        tvProgress.stop();
    }
}
