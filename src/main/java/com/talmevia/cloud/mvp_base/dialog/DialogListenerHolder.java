package com.talmevia.cloud.mvp_base.dialog;

import android.os.Bundle;

/**
 * Holds the listener of the dialog being shown. Its key (the listener's class name) is saved with
 * the host's state, so that after a recreation the host can be re-attached as the listener.
 */
public class DialogListenerHolder {

    private static final String LISTENER_KEY = "dialog_listener_key";

    private BaseDialogFragment.BaseDialogListener mDialogListener;
    private String mDialogListenerKey;

    public void setDialogListener(BaseDialogFragment.BaseDialogListener listener) {
        mDialogListener = listener;
        mDialogListenerKey = listener == null ? null : listener.getClass().getName();
    }

    public BaseDialogFragment.BaseDialogListener getDialogListener() {
        return mDialogListener;
    }

    /**
     * Reads the key saved by saveDialogListenerKey; a null bundle leaves it unset.
     */
    public String getDialogListenerKey(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mDialogListenerKey = savedInstanceState.getString(LISTENER_KEY);
        }
        return mDialogListenerKey;
    }

    public void saveDialogListenerKey(Bundle outState) {
        outState.putString(LISTENER_KEY, mDialogListenerKey);
    }

    /**
     * Makes object the listener again when it is of the class whose key was saved.
     */
    public void restoreDialogListener(Object object) {
        if (object instanceof BaseDialogFragment.BaseDialogListener
                && object.getClass().getName().equals(mDialogListenerKey)) {
            mDialogListener = (BaseDialogFragment.BaseDialogListener) object;
        }
    }
}
