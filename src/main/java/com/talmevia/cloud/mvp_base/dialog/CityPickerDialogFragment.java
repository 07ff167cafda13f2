/*
 * Lets the user pick a city from a wheel in a full-width dialog pinned to the bottom of the
 * screen. onCreateView loads the names from the mvp_cities array resource into arry_city and shows
 * them on the wheel, starting at the first entry. The confirm button calls onClick, which looks up
 * the wheel's current index in arry_city, passes that name to the listener and dismisses. The
 * listener is the host's, handed in by the base class's onCreate.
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

import com.talmevia.cloud.mvp_base.R;
import com.talmevia.cloud.mvp_base.widget.wheel.WheelView;
import com.talmevia.cloud.mvp_base.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 城市选择：底部一个城市滚轮，确定后把所选城市名交给监听者。
 */
public class CityPickerDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private WheelView mViewCity;
    private ArrayList<String> arry_city;
    private CityPickerDialogFragmentListener mListener;

    public interface CityPickerDialogFragmentListener extends BaseDialogListener {
        void citySelect(String city);
    }

    public static CityPickerDialogFragment newInstance(boolean cancelable) {
        CityPickerDialogFragment instance = new CityPickerDialogFragment();
        Bundle args = new Bundle();
        putCancelableParam(args, cancelable);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener listener) {
        // Null, or a listener of any other type, leaves mListener null, so confirm then only
        // dismisses.
        if (listener instanceof CityPickerDialogFragmentListener) {
            mListener = (CityPickerDialogFragmentListener) listener;
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.citySelect(arry_city.get(mViewCity.getCurrentItem()));
        }
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_city_picker, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        // Removing the decor padding and using MATCH_PARENT width makes the dialog span the whole
        // screen edge to edge.
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        arry_city = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.mvp_cities)));
        mViewCity = (WheelView) view.findViewById(R.id.city);
        mViewCity.setVisibleItems(7);
        mViewCity.setViewAdapter(new ArrayWheelAdapter<>(getContext(), arry_city));
        // Wheel index and list index match because the wheel's adapter is built from arry_city
        // itself.
        mViewCity.setCurrentItem(0);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        return view;
    }
}
