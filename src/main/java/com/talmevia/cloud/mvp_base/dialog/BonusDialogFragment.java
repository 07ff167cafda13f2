/*
 * Shows a dialog with no title bar that closes when its confirm text is tapped. Whether a back
 * press or an outside tap also closes it depends on the cancelable argument, which the base class
 * reads.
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
 * 打赏成功提示，点“知道了”关闭。
 */
public class BonusDialogFragment extends BaseDialogFragment {

    public static BonusDialogFragment newInstance(boolean cancelable) {
        BonusDialogFragment instance = new BonusDialogFragment();
        Bundle args = new Bundle();
        putCancelableParam(args, cancelable);
        instance.setArguments(args);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it is requested here, before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_bonus, container, false);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
