/*
 * Shows a read-only refusal notice made of a round avatar, a content line and a formatted reason
 * line. newInstance stores the image URL, content and reason in the arguments bundle under fixed
 * keys, and onCreateView reads them back by those same keys. Because they sit in the arguments,
 * the values are still there when the fragment is recreated. The window spans the full width less
 * 30dp of padding on each side and is centred vertically.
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
import com.talmevia.cloud.mvp_base.fresco.MySimpleDraweeView;
import com.talmevia.cloud.mvp_base.util.CommonUtils;

/**
 * 拒绝提示dialog
 */
public class RefuseHintDialogFragment extends BaseDialogFragment{

    private TextView tvContent;
    private TextView tvReason;
    private MySimpleDraweeView ivAvatar;

    public static RefuseHintDialogFragment newInstance(boolean isCancelable, String imgUrl, String content, String reason) {
        RefuseHintDialogFragment fragment = new RefuseHintDialogFragment();
        final Bundle args = new Bundle();
        putCancelableParam(args, isCancelable);
        // These three keys must match the ones read in onCreateView; a mismatched key yields null
        // there rather than an error.
        args.putString("imgUrl", imgUrl);
        args.putString("content", content);
        args.putString("reason", reason);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_record_refuse_hint, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // The side padding sits on the decor view, so with a MATCH_PARENT width the visible card
        // is the screen width minus 60dp.
        window.getDecorView().setPadding(CommonUtils.dp2px(30), 0, CommonUtils.dp2px(30), 0);
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvReason = (TextView) view.findViewById(R.id.tv_reason);
        ivAvatar = (MySimpleDraweeView) view.findViewById(R.id.iv_avatar);

        tvContent.setText(getArguments().getString("content"));
        // The reason is inserted into the refuse_reason resource through String.format, so that
        // resource needs one string placeholder to receive it.
        tvReason.setText(String.format(getResources().getString(R.string.refuse_reason), getArguments().getString("reason")));
        ivAvatar.setRoundDraweeViewUrl(CommonUtils.getAvatar(getArguments().getString("imgUrl")));
        return view;
    }
}
