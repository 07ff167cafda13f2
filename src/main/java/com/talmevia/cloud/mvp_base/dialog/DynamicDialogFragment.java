/*
 * A full-width dialog pinned to the bottom, with three choices and a cancel button. Each choice
 * reports a fixed integer to a listener and then dismisses. newInstance puts the cancelable flag
 * into the arguments Bundle. onReceiveDialogListener supplies the listener, and onCreateView
 * builds the window and wires the four buttons to it.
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
import android.widget.TextView;

import com.talmevia.cloud.mvp_base.R;

public class DynamicDialogFragment extends BaseDialogFragment {
    /**
     * Null until onReceiveDialogListener receives a DynamicDialogFragmentListener. A choice tap
     * while it is still null throws NullPointerException.
     */
    private DynamicDialogFragmentListener mListener;

    public static DynamicDialogFragment newInstance(boolean cancelable) {
        DynamicDialogFragment dynamicDialogFragment = new DynamicDialogFragment();
        Bundle arguments = new Bundle();
        // Kept in the arguments Bundle rather than a field, so it survives when the system
        // re-creates the fragment.
        putCancelableParam(arguments, cancelable);
        dynamicDialogFragment.setArguments(arguments);
        return dynamicDialogFragment;
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener dialogListener) {
        // A listener of any other type is ignored, and mListener keeps its previous value.
        if (dialogListener instanceof DynamicDialogFragmentListener) {
            mListener = (DynamicDialogFragmentListener) dialogListener;
        }
    }

    private TextView tvMine, tvAttention, tvPost,tvCancle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through a cloned inflater wrapped in OOTheme, so the theme applies only to this
        // dialog's views.
        Context context = new ContextThemeWrapper(getActivity(), R.style.OOTheme);
        LayoutInflater localInflater = inflater.cloneInContext(context);
        View view = localInflater.inflate(R.layout.dialog_dynamic, container, false);
        // Removes the title bar, then sets the window to full width and content height, pinned to
        // the bottom, with no decor padding and the slide animation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setWindowAnimations(R.style.slide);
        tvMine = (TextView) view.findViewById(R.id.tv_mine);
        tvAttention = (TextView) view.findViewById(R.id.tv_attention);
        tvPost = (TextView) view.findViewById(R.id.tv_post);
        tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reported values: tvMine sends 0, tvAttention sends 2 and tvPost sends 3. Nothing
                // here sends 1.
                mListener.onChooseResult(0);
                dismiss();
            }
        });
        tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onChooseResult(2);
                dismiss();
            }
        });
        tvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onChooseResult(3);
                dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling the listener, so the caller gets no result on cancel.
                dismiss();
            }
        });
        return view;
    }

    public interface DynamicDialogFragmentListener extends BaseDialogListener {
        void onChooseResult(int result);
    }
}
