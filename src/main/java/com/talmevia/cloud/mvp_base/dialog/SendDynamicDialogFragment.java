/*
 * Shows a small popup in the top-right corner that offers three kinds of post: text, photo or red
 * bag. Each choice calls its matching listener method and then dismisses the popup, so one tap
 * leads to exactly one callback. The listener is taken from onReceiveDialogListener only when it
 * implements SendDynamicDialogFragmentListener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmevia.cloud.mvp_base.R;
import com.talmevia.cloud.mvp_base.util.CommonUtils;

public class SendDynamicDialogFragment extends BaseDialogFragment {

    /**
     * Stays null unless the received listener implements SendDynamicDialogFragmentListener; the
     * option taps call it without a null check.
     */
    private SendDynamicDialogFragmentListener mListener;

    RelativeLayout shareWechat;

    RelativeLayout shareCircle;


    public static SendDynamicDialogFragment newInstance(boolean cancelable) {
        SendDynamicDialogFragment instance = new SendDynamicDialogFragment();
        Bundle args = new Bundle();
        putCancelableParam(args, cancelable);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener dialogListener) {
        if (dialogListener instanceof SendDynamicDialogFragmentListener) {
            this.mListener = (SendDynamicDialogFragmentListener) dialogListener;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_send_dynamic, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        // The padding is given in dp and converted to pixels: 10 at each side, 50 above and 20
        // below, which keeps the popup away from the screen edges. Combined with TOP | RIGHT
        // gravity and wrap-content size, the popup sits under the top-right corner and grows from
        // there with the scale animation.
        win.getDecorView().setPadding(CommonUtils.dp2px(10.0F), CommonUtils.dp2px(50.0F), CommonUtils.dp2px(10.0F), CommonUtils.dp2px(20.0F));
        win.setGravity(Gravity.TOP | Gravity.RIGHT);
        win.setWindowAnimations(R.style.scale);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);

        TextView tvSendText = (TextView) view.findViewById(R.id.tv_send_text);
        TextView tvSendPhoto = (TextView) view.findViewById(R.id.tv_send_photo);
        TextView tvSendRedBag = (TextView) view.findViewById(R.id.tv_send_red_bag);

        tvSendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.textDynamic();
                dismiss();
            }
        });
        tvSendPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.photoDynamic();
                dismiss();
            }
        });
        tvSendRedBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.payDynamic();
                dismiss();
            }
        });
        return view;
    }


    /**
     * Implemented by the host. Each tap calls exactly one of these methods, and the popup closes
     * right after.
     */
    public interface SendDynamicDialogFragmentListener extends BaseDialogListener {
        void textDynamic();

        void photoDynamic();

        void payDynamic();
    }

}
