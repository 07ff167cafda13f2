/*
 * Shows a full-width wheel picker of weights from 30 to 219, anchored to the bottom of the screen,
 * and passes the chosen value to a listener when confirm is tapped. onCreateView fills the list
 * and builds the wheel adapter from it; onClick maps the wheel's current index back into the same
 * list.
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

public class WeightPickerDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private WheelView mViewWeight;

    /**
     * The wheel's backing list; index i holds the text of weight i + 30.
     */
    private ArrayList<String> arry_weight = new ArrayList<String>();

    private WeightPickerDialogFragmentListener mListener;

    public interface WeightPickerDialogFragmentListener extends BaseDialogListener {
        void weightSelect(String weight);
    }

    @Override
    public void onClick(View v) {
        // Looks up the selected index in the list, so the list must match the adapter; index 15
        // gives "45". It reports before dismissing.
        mListener.weightSelect(arry_weight.get(mViewWeight.getCurrentItem()));
        dismiss();
    }

    public static WeightPickerDialogFragment newInstance(boolean cancelable) {
        WeightPickerDialogFragment fragment = new WeightPickerDialogFragment();
        Bundle args = new Bundle();
        putCancelableParam(args, cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener dialogListener) {
        // Keeps the listener only if it implements the picker interface.
        if (dialogListener instanceof WeightPickerDialogFragmentListener) {
            mListener = (WeightPickerDialogFragmentListener) dialogListener;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_weight_picker, container, false);
        // Drops the title and padding and docks the window full-width at the bottom.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        mViewWeight = (WheelView) rootView.findViewById(R.id.weight);
        Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        mViewWeight.setVisibleItems(7);
        // The list must be filled before the adapter below is built from it. It is cleared first.
        initWeights();
        mViewWeight.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), arry_weight));
        // Starts on index 15, which is "45".
        mViewWeight.setCurrentItem(15);
        return rootView;
    }

    public void initWeights() {
        // Clears first so a rebuilt view doesn't double the list, then adds 190 entries, "30" to
        // "219", since the upper bound is exclusive.
        arry_weight.clear();
        for (int i = 30; i < 220; i++) {
            arry_weight.add(i + "");
        }
    }
}
