/*
 * Shows a full-screen, transparent guide overlay whose hint text moves up and down until the user
 * taps it away. onCreateView builds the view, starts the animation and sets the click handler that
 * dismisses, and onStart stretches the window over the whole screen.
 */
package com.talmevia.cloud.mvp_base.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.talmevia.cloud.mvp_base.R;
import com.talmevia.cloud.mvp_base.util.CommonUtils;

/**
 * 操作引导：上下跳动的提示文字，点任意处关闭。
 */
public class HintAnimDialogFragment extends BaseDialogFragment {

    public static HintAnimDialogFragment newInstance(boolean cancelable) {
        HintAnimDialogFragment instance = new HintAnimDialogFragment();
        Bundle args = new Bundle();
        putCancelableParam(args, cancelable);
        instance.setArguments(args);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a transparent background, only the layout's own content is drawn over the screen
        // behind.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_hint_anim, container, false);

        // Moves the text from its place to 20 dp up. With 600 ms per leg, REVERSE mode and
        // INFINITE repeats, it goes up and back down without end, so a full cycle takes 1.2 s.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -CommonUtils.dp2px(20));
        animation.setDuration(600);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.findViewById(R.id.tv_hint).startAnimation(animation);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // the window covers the screen, so a tap anywhere reaches the view's click listener
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
