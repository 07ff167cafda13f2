/*
 * Shows a single wheel of age strings, "10" through "69", in a full-width dialog pinned to the
 * bottom of the screen. The wheel starts on "20". Pressing the confirm button sends the string
 * under the wheel to the listener and closes the dialog. The listener is only kept if it
 * implements the nested interface.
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

public class BirthPickerDialogFragment extends BaseDialogFragment implements View.OnClickListener{
    private WheelView mViewAge;
    private BirthPickerDialogFragmentListener mListener;

    /**
     * The list that backs the wheel. The wheel's current item index is used directly as an index
     * into this list.
     */
    private ArrayList<String> arry_age = new ArrayList<>();
    private int day;
    @Override
    public void onClick(View view) {
        // The wheel index maps straight to a list entry, so index 0 gives "10" and the initial
        // index 10 gives "20".
        mListener.birthSelect(arry_age.get(mViewAge.getCurrentItem()));
        this.dismiss();
    }


    public interface BirthPickerDialogFragmentListener extends BaseDialogFragment.BaseDialogListener{
        void birthSelect(String birth);
    }


    public static BirthPickerDialogFragment newInstance(boolean cancelable){
        BirthPickerDialogFragment instance = new BirthPickerDialogFragment();
        Bundle bundle = new Bundle();
        // The cancelable flag goes into the arguments bundle through the base class helper, so it
        // is part of the fragment's arguments.
        putCancelableParam(bundle,cancelable);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener baseDialogListener) {

        // Any other listener type is ignored, which leaves mListener unset.
        if (baseDialogListener instanceof  BirthPickerDialogFragmentListener){
            mListener = (BirthPickerDialogFragmentListener) baseDialogListener;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_birth_picker,container,false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        // Bottom gravity, full width and wrap-content height, with the decor padding cleared, make
        // the dialog span the screen edge to edge at the bottom.
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);


        mViewAge = (WheelView) view.findViewById(R.id.age);
        // the shared layout's year/month/day wheels belong to BirthDialog
        view.findViewById(R.id.ll_birth_date).setVisibility(View.GONE);

        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);

        mViewAge.setVisibleItems(7);

        // The list must be filled before the adapter is built and before setCurrentItem(10) runs,
        // because index 10 needs at least 11 entries.
        initAges();
        mViewAge.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), arry_age));
        mViewAge.setCurrentItem(10);
        return view;
    }

    /**
     * Fills 60 entries, "10" through "69". It clears the list first.
     */
    public void initAges(){
        // onCreateView can run again on the same instance, and without the clear each run would
        // append another 60 entries.
        arry_age.clear();
        for (int i = 10; i < 70; i++) {
            arry_age.add(i+"");
        }
    }


}
