/*
 * Lets the user reward a post with either a suggested amount or one they type, and reports the
 * amount to the listener in hundredths. The suggested amount is animated into tvPrice when the
 * view is created. tvChange swaps the price panel for the edit panel and sets isCustomAmount,
 * which decides which branch the reward button takes. A text watcher trims typed decimals. The
 * reward handler multiplies the chosen value by 100 and rounds it, or sends a negative code on bad
 * input.
 */
package com.talmevia.cloud.mvp_base.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmevia.cloud.mvp_base.R;
import com.talmevia.cloud.mvp_base.fresco.MySimpleDraweeView;
import com.talmevia.cloud.mvp_base.util.CommonUtils;
import com.talmevia.cloud.mvp_base.util.MathUtil;
import com.talmevia.cloud.mvp_base.widget.RiseNumberTextView.RiseNumberTextView;

public class PostBonusDialogFragment extends BaseDialogFragment {

    private PostBonusDialogFragmentListener mListener;

    private ImageView btnClose;
    private RiseNumberTextView tvPrice;
    private TextView tvChange;
    private TextView tvName;
    private MySimpleDraweeView ivUser;
    private RelativeLayout rlPrice;
    private EditText editText;
    private RelativeLayout rlEdit;
    private Button btnReward;
    /**
     * Set once tvChange is tapped and never cleared, so from then on the reward button reads the
     * typed text instead of the suggested number.
     */
    private boolean isCustomAmount;

    public static PostBonusDialogFragment newInstance(boolean cancelable, String imgUrl, String name) {
        PostBonusDialogFragment instance = new PostBonusDialogFragment();
        Bundle arg = new Bundle();
        putCancelableParam(arg, cancelable);
        arg.putString("imgUrl", imgUrl);
        arg.putString("name", name);
        instance.setArguments(arg);
        return instance;
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener listener) {
        // Only a PostBonusDialogFragmentListener is kept; other listeners leave mListener as it
        // was.
        if (listener instanceof PostBonusDialogFragmentListener) {
            mListener = (PostBonusDialogFragmentListener) listener;
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_post_bonus, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        // dp2px converts 40 dp of side padding to pixels, so the gap scales with screen density.
        win.getDecorView().setPadding(CommonUtils.dp2px(40), 0, CommonUtils.dp2px(40), 0);
        win.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        rlEdit = (RelativeLayout) view.findViewById(R.id.rl_edit);
        rlPrice = (RelativeLayout) view.findViewById(R.id.rl_price);
        tvPrice = (RiseNumberTextView) view.findViewById(R.id.tv_price);
        tvChange = (TextView) view.findViewById(R.id.tv_change);
        editText = (EditText) view.findViewById(R.id.editText);
        ivUser = (MySimpleDraweeView) view.findViewById(R.id.iv_user);
        btnClose = (ImageView) view.findViewById(R.id.iv_close);
        btnReward = (Button) view.findViewById(R.id.btn_reward);
        tvName = (TextView) view.findViewById(R.id.tv_name);

        ivUser.setRoundDraweeViewUrl(CommonUtils.getAvatar(getArguments().getString("imgUrl")), 30);
        // Animates the number in tvPrice up to MathUtil.getPostBonus(). The default reward branch
        // later reports that target number, not the text still counting up.
        tvPrice.withNumber(Float.valueOf(MathUtil.getPostBonus())).start();
        tvName.setText(getArguments().getString("name"));
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one of the two panels is visible at a time.
                rlPrice.setVisibility(View.GONE);
                rlEdit.setVisibility(View.VISIBLE);
                isCustomAmount = true;
                CommonUtils.showSoftInput(getActivity(), editText);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keep at most two digits after the decimal point
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot < 0)
                    return;
                if (temp.length() - posDot - 1 > 2) {
                    // Removes the one character right after the second decimal digit. For
                    // "12.345", posDot is 2 and 6 - 2 - 1 = 3 digits follow, so index 5 is
                    // deleted, leaving "12.34".
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCustomAmount) {
                    try {
                        // Empty or non-numeric text makes Float.valueOf throw
                        // NumberFormatException, which is handled below with code -1.
                        float amount = Float.valueOf(editText.getText().toString().trim());
                        // Amounts below 2 are reported as -2, and the dialog stays open for a new
                        // entry.
                        if (amount < 2) {
                            mListener.reward(-2);
                        } else {
                            dismiss();
                            // The dialog is dismissed first, then the amount goes out in
                            // hundredths: 2.5 becomes 250.
                            amount *= 100;
                            mListener.reward(Math.round(amount));
                        }
                    } catch (NumberFormatException e) {
                        // -1 marks text that could not be parsed; the dialog stays open.
                        mListener.reward(-1);
                    }
                } else {
                    // The suggested number tvPrice counts up to, even while it is still counting.
                    float amount = tvPrice.getNumber() * 100;
                    Log.d("PostBonusDialogFragment", "price:" + amount);
                    // Same scaling as the custom branch: a suggested 5.2 is sent as 520.
                    mListener.reward(Math.round(amount));
                    dismiss();
                }

            }
        });

        return view;
    }

    public interface PostBonusDialogFragmentListener extends BaseDialogListener {
        void reward(float amount);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard that tvChange may have opened for editText once the view is torn
        // down.
        CommonUtils.hideSoftInput(getActivity(), editText);
    }
}
