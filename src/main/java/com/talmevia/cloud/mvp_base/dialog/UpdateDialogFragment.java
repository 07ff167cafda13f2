/*
 * Shows a centred update notice with the release text and three choices: cancel, download directly
 * or open the app market. Each choice passes the state of the "no more" checkbox to the listener
 * and then dismisses the dialog. The checkbox is visible only when isAutoUpdate is set. The
 * download URL is kept in the arguments under "downloadUrl" and read back when the download choice
 * is tapped.
 */
package com.talmevia.cloud.mvp_base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talmevia.cloud.mvp_base.R;

public class UpdateDialogFragment extends BaseDialogFragment {

    /**
     * Set only when the received listener implements UpdateDialogFragmentListener; the click
     * handlers call it without a null check.
     */
    private UpdateDialogFragmentListener mListener;

    TextView tvCancle;
    TextView tvContent;
    TextView tvDownload;
    TextView tvMarket;
    CheckBox cbNomore;


    /**
     * isAutoUpdate decides whether the checkbox is shown, and content becomes the body text. The
     * URL is stored as a plain string argument, so it survives the fragment being recreated.
     */
    public static UpdateDialogFragment newInstance(boolean cancelable, boolean isAutoUpdate, String content, String downloadUrl) {
        UpdateDialogFragment instance = new UpdateDialogFragment();
        Bundle args = new Bundle();
        putCancelableParam(args, cancelable);
        putIsAutoUpdateParam(args, isAutoUpdate);
        putContentParam(args, content);
        args.putString("downloadUrl", downloadUrl);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener dialogListener) {
        if (dialogListener instanceof UpdateDialogFragmentListener) {
            this.mListener = (UpdateDialogFragmentListener) dialogListener;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.OOTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.dialog_update, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        // These side paddings are raw pixels, not dp, so the gap they leave changes with screen
        // density.
        win.getDecorView().setPadding(70, 0, 70, 0);
        win.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);

        tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvMarket = (TextView) view.findViewById(R.id.tv_market);
        tvDownload = (TextView) view.findViewById(R.id.tv_download);
        cbNomore = (CheckBox) view.findViewById(R.id.cb_nomore);
        tvContent = (TextView) view.findViewById(R.id.tv_content);

        //是否为自动更新，自动更新显示“不再提醒”
        if (isAutoUpdate) {
            cbNomore.setVisibility(View.VISIBLE);
        } else {
            cbNomore.setVisibility(View.GONE);
        }
        tvContent.setText(content);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.cancle(cbNomore.isChecked());
                dismiss();
            }
        });

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from the arguments at tap time rather than kept in a field.
                mListener.toDownLoad(cbNomore.isChecked(), getArguments().getString("downloadUrl"));
                dismiss();
            }
        });

        tvMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.toMarket(cbNomore.isChecked());
                dismiss();
            }
        });
        return view;
    }


    /**
     * Implemented by the host. Every callback carries the checkbox state as noMore, and the dialog
     * dismisses itself after each one.
     */
    public interface UpdateDialogFragmentListener extends BaseDialogListener {
        void cancle(boolean noMore);

        void toDownLoad(boolean noMore, String downloadUrl);

        void toMarket(boolean noMore);
    }

}
