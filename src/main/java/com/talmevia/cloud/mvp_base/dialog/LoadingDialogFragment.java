/*
 * Shows an untitled loading dialog built from the dialog_loading layout. It has no buttons or
 * close logic of its own, so it stays up until its owner dismisses it, or until the user cancels
 * it when cancelable is true.
 */
package com.talmevia.cloud.mvp_base.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talmevia.cloud.mvp_base.R;

/**
 * 加载中对话框：一个转圈进度条和“加载中”文字，由DialogFactory.dissmissLoadingDialog关闭。
 */
public class LoadingDialogFragment extends BaseDialogFragment {

    /**
     * Declares no methods and only lets a host be typed as this dialog's listener.
     */
    public interface LoadingDialogFragmentListener extends BaseDialogListener {
    }

    public static LoadingDialogFragment newInstance(boolean cancelable) {
        LoadingDialogFragment instance = new LoadingDialogFragment();
        Bundle args = new Bundle();
        putCancelableParam(args, cancelable);
        instance.setArguments(args);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }
}
