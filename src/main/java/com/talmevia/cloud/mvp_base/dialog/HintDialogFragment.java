/*
 * Shows a centered confirmation dialog with a message, a confirm action and an optional cancel
 * action. newInstance stores the text and the cancel-visibility flag in the arguments bundle, and
 * onCreateView reads them back when building the view. The confirm click forwards to the listener
 * before closing the dialog.
 */
package com.talmevia.cloud.mvp_base.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talmevia.cloud.mvp_base.R;

public class HintDialogFragment extends BaseDialogFragment{

    private HintDialogFragmentListener mListener;

    TextView tvCancle;
    TextView tvConfirm;
    TextView tvHint;

    /**
     * Passing false for isShowCancle hides the cancel action; the flag is stored under the key
     * "isShow".
     */
    public static HintDialogFragment newInstance(boolean cancelable, String content, boolean isShowCancle) {
        HintDialogFragment instance = new HintDialogFragment();
        Bundle arg = new Bundle();
        putCancelableParam(arg, cancelable);
        arg.putString("content", content);
        arg.putBoolean("isShow", isShowCancle);
        instance.setArguments(arg);
        return instance;
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener listener) {
        // A listener that is not a HintDialogFragmentListener is ignored, so mListener can stay
        // null; the confirm handler checks for that case.
        if (listener instanceof HintDialogFragmentListener) {
            mListener = (HintDialogFragmentListener) listener;
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hint, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        // 70 pixels of side padding on the decor view keep the wrap-content dialog away from the
        // screen edges.
        win.getDecorView().setPadding(70, 0, 70, 0);
        win.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvHint = (TextView) view.findViewById(R.id.tv_hint);
        tvHint.setText(getArguments().getString("content"));
        // getBoolean returns false for a missing key, so an arguments bundle without "isShow" also
        // hides the cancel action.
        if (!getArguments().getBoolean("isShow")) {
            tvCancle.setVisibility(View.GONE);
        }
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no matching listener, confirm still closes the dialog but reports nothing.
                if (mListener != null)
                    mListener.confirmDelete();
                dismiss();
            }
        });

        return view;
    }

    public interface HintDialogFragmentListener extends BaseDialogListener {
        void confirmDelete();
    }
}
