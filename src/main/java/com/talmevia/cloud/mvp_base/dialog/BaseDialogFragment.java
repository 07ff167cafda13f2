package com.talmevia.cloud.mvp_base.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.talmevia.cloud.mvp_base.view.BaseActivity;

/**
 * Base of the app's dialogs. The common arguments (cancelable, isAutoUpdate, content) are read
 * back from the arguments in onCreate, and the listener that the host's DialogFactory holds is
 * handed to onReceiveDialogListener.
 */
public class BaseDialogFragment extends DialogFragment {

    private static final String CANCELABLE_PARAM = "cancelable";
    private static final String IS_AUTO_UPDATE_PARAM = "isAutoUpdate";
    private static final String CONTENT_PARAM = "content";

    protected boolean isAutoUpdate;
    protected String content;

    /**
     * Every dialog's listener interface extends this one.
     */
    public interface BaseDialogListener {
    }

    protected static void putCancelableParam(Bundle bundle, boolean cancelable) {
        bundle.putBoolean(CANCELABLE_PARAM, cancelable);
    }

    protected static void putIsAutoUpdateParam(Bundle bundle, boolean isAutoUpdate) {
        bundle.putBoolean(IS_AUTO_UPDATE_PARAM, isAutoUpdate);
    }

    protected static void putContentParam(Bundle bundle, String content) {
        bundle.putString(CONTENT_PARAM, content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            setCancelable(args.getBoolean(CANCELABLE_PARAM, true));
            isAutoUpdate = args.getBoolean(IS_AUTO_UPDATE_PARAM);
            content = args.getString(CONTENT_PARAM);
        }
        // 从宿主Activity的DialogFactory取得监听者
        if (getActivity() instanceof BaseActivity) {
            DialogFactory dialogFactory = ((BaseActivity) getActivity()).getDialogFactory();
            if (dialogFactory != null) {
                onReceiveDialogListener(dialogFactory.mListenerHolder.getDialogListener());
            }
        }
    }

    /**
     * Receives the host's listener (possibly null); subclasses keep it when it is of their type.
     */
    protected void onReceiveDialogListener(BaseDialogListener listener) {
    }
}
