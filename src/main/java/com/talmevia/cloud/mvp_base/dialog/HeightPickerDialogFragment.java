/*
 * Shows a full-width wheel of height values pinned to the bottom of the screen and reports the
 * chosen value as a string. onCreateView sizes the window and fills arry_height through
 * initHeights. It hands that list to an ArrayWheelAdapter and preselects an entry. The confirm
 * button's onClick reads the wheel's current index back out of the same list and passes that
 * string to the listener, so the list must keep the order the adapter was built from.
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

import com.talmevia.cloud.mvp_base.R;
import com.talmevia.cloud.mvp_base.widget.wheel.WheelView;
import com.talmevia.cloud.mvp_base.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;

public class HeightPickerDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Wheel whose current index is an index into arry_height.
     */
    private WheelView mViewHeight;

    /**
     * Height labels backing the wheel. initHeights fills it, and both the adapter and onClick read
     * it.
     */
    private ArrayList<String> arry_height = new ArrayList<String>();

    private HeightPickerDialogFragmentListener mListener;

    @Override
    public void onClick(View v) {
        // Only the confirm button uses this handler, so any click reports the current selection
        // and then closes the dialog.
        mListener.heightSelect(arry_height.get(mViewHeight.getCurrentItem()));
        dismiss();
    }

    public static HeightPickerDialogFragment newInstance(boolean cancelable) {
        HeightPickerDialogFragment instance = new HeightPickerDialogFragment();
        Bundle arg = new Bundle();
        putCancelableParam(arg, cancelable);
        instance.setArguments(arg);
        return instance;
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogFragment.BaseDialogListener listener) {
        // Keeps the listener only if it implements HeightPickerDialogFragmentListener; any other
        // listener leaves mListener unchanged.
        if (listener instanceof HeightPickerDialogFragmentListener) {
            mListener = (HeightPickerDialogFragmentListener) listener;
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_height_picker, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        mViewHeight = (WheelView) view.findViewById(R.id.height);

        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);

        // Seven rows of the wheel are visible at once.
        mViewHeight.setVisibleItems(7);

        initHeights();
        mViewHeight.setViewAdapter(new ArrayWheelAdapter<>(getContext(), arry_height));
        // The list starts at "130", so index 40 is "170" and the wheel opens on that height.
        mViewHeight.setCurrentItem(40);

        return view;
    }

    /**
     * Appends one string per whole number from 130 to 249 inclusive, which is 120 entries. The
     * upper bound is exclusive, so "250" never appears. Every call clears the list first.
     */
    public void initHeights() {
        int maxValue = 250;
        int minValue = 130;
        arry_height.clear();
        for (int i = minValue; i < maxValue; i++) {
            arry_height.add(i + "");
        }
    }

    public interface HeightPickerDialogFragmentListener extends BaseDialogListener {
        void heightSelect(String value);
    }

}
