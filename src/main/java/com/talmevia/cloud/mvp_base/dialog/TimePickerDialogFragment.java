/*
 * Lets the user pick a start time and an end time from two wheels of half-hour slots, bounded by
 * the slot numbers given to newInstance. initTimes turns those numbers into matching label and
 * hour lists. onCreateView feeds the labels to both wheels. onClick checks that the start comes
 * before the end, then passes both labels and both hours to the listener and closes. Both wheels
 * hold the same slots, so comparing their positions compares the times.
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
import android.widget.Toast;

import com.talmevia.cloud.mvp_base.R;
import com.talmevia.cloud.mvp_base.widget.wheel.WheelView;
import com.talmevia.cloud.mvp_base.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;

public class TimePickerDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private WheelView mStart;
    private WheelView mEnd;
    /**
     * initTimes fills the label and hour lists in step, so the same index gives "08:30" in one
     * list and 8.5 in the other.
     */
    private ArrayList<String> startTime = new ArrayList<>();
    private ArrayList<String> endTime = new ArrayList<>();
    private ArrayList<Float> startF = new ArrayList<>();
    private ArrayList<Float> endF = new ArrayList<>();
    /**
     * Slot numbers read from the arguments. Slot i stands for i / 2 hours, so 16 is 08:00 and 36
     * is 18:00.
     */
    private int start = 0;
    private int end = 0;

    private TimePickerDialogFragmentListener mListener;

    @Override
    public void onClick(View v) {
        // Equal positions are rejected too, so the end must be at least one half-hour slot after
        // the start. For example, a start of "08:00" and an end of "08:00" shows the toast and
        // keeps the dialog open.
        if (mStart.getCurrentItem() >= mEnd.getCurrentItem()) {
            Toast.makeText(getActivity(), "起始时间不能在结束时间之后", Toast.LENGTH_SHORT).show();
        } else {
            if (mListener != null) {
                mListener.timeSelect(startTime.get(mStart.getCurrentItem()), endTime.get(mEnd.getCurrentItem()), startF.get(mStart.getCurrentItem()), endF.get(mEnd.getCurrentItem()));
            }
            dismiss();
        }

    }

    /**
     * start and end are half-hour slot numbers, and both are included. For example, start 16 and
     * end 36 give 21 slots, from "08:00" to "18:00".
     */
    public static TimePickerDialogFragment newInstance(boolean cancelable, int start, int end) {
        TimePickerDialogFragment instance = new TimePickerDialogFragment();
        Bundle args = new Bundle();
        putCancelableParam(args, cancelable);
        args.putInt("start", start);
        args.putInt("end", end);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener dialogListener) {
        if (dialogListener instanceof TimePickerDialogFragmentListener) {
            this.mListener = (TimePickerDialogFragmentListener) dialogListener;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time_picker, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);

        mStart = (WheelView) view.findViewById(R.id.start);
        mEnd = (WheelView) view.findViewById(R.id.end);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);

        Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // initTimes must run before the adapters are built, because they are given the lists it
        // fills. Both wheels start on the first slot, so the end wheel has to be moved before
        // confirm is accepted.
        mStart.setVisibleItems(7);
        mEnd.setVisibleItems(7);
        initTimes();
        mStart.setViewAdapter(new ArrayWheelAdapter<>(getContext(), startTime));
        mEnd.setViewAdapter(new ArrayWheelAdapter<>(getContext(), endTime));
        mStart.setCurrentItem(0);
        mEnd.setCurrentItem(0);

        return view;
    }

    /**
     * Clears and refills all four lists, so a view created again shows each slot once. The indices
     * of the string and float lists always line up.
     */
    public void initTimes() {
        start = getArguments().getInt("start");
        end = getArguments().getInt("end");

        startTime.clear();
        endTime.clear();
        startF.clear();
        endF.clear();
        // each step is half an hour
        for (int i = start; i < end + 1; i++) {
            int hour = i / 2;
            // The hour is written as two digits. For example, i = 17 gives hour = 8, the label
            // "08:30" and the float 8.5. i = 48 gives "24:00" and 24.0.
            String time = String.valueOf(hour / 10) + String.valueOf(hour % 10) + ":" + (i % 2 == 0 ? "0" : "3") + "0";
            startTime.add(time);
            endTime.add(time);
            startF.add(i / 2.0f);
            endF.add(i / 2.0f);
        }

    }


    public interface TimePickerDialogFragmentListener extends BaseDialogListener {
        void timeSelect(String start, String end, float startF, float endF);
    }


}
