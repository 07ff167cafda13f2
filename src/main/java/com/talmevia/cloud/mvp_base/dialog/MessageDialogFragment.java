/*
 * Shows a centered message dialog with no title and a single button that only closes it. The text
 * given to newInstance is kept in the arguments bundle. When the view is built, that text is
 * inserted into the R.string.message_content format. No listener is involved.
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
import android.widget.Button;
import android.widget.TextView;

import com.talmevia.cloud.mvp_base.R;

public class MessageDialogFragment extends BaseDialogFragment{


    Button btnConfirm;
    TextView tvContent;

    public static MessageDialogFragment newInstance(boolean cancelable, String content) {
        MessageDialogFragment instance = new MessageDialogFragment();
        Bundle arg = new Bundle();
        putCancelableParam(arg, cancelable);
        arg.putString("content", content);
        instance.setArguments(arg);
        return instance;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        // 70 pixels of side padding on the decor view, together with wrap-content size and
        // vertical centering, keep the dialog off the screen edges.
        win.getDecorView().setPadding(70, 0, 70, 0);
        win.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        tvContent = (TextView) view.findViewById(R.id.tv_content);
        // The format resource receives the stored content as its argument, so the shown text is
        // the resource text with the content substituted in.
        tvContent.setText(String.format(getResources().getString(R.string.message_content), getArguments().getString("content")));

        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog is the button's only effect; nothing is reported back.
                dismiss();
            }
        });

        return view;
    }

}
