/*
 * Shows a material dialog with three linked wheels for year, month and day, and reports the chosen
 * birth date to a listener as a "year-month-day" string. Each show builds a fresh dialog, then
 * wires the wheels, change listeners and data in that order. The year, month and day lists are
 * shared fields that are refilled in place. A year change refills months and then days, a month
 * change refills days, and in the present year and month the lists stop at the current month and
 * day.
 */
package com.talmevia.cloud.yoga_x.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talmevia.cloud.mvp_base.widget.wheel.OnWheelChangedListener;
import com.talmevia.cloud.mvp_base.widget.wheel.WheelView;
import com.talmevia.cloud.mvp_base.widget.wheel.adapters.ArrayWheelAdapter;
import com.talmevia.cloud.yoga_x.R;

import java.util.ArrayList;
import java.util.Calendar;

public class BirthDialog implements OnWheelChangedListener {

    /**
     * Result of calDays; initDays reads it straight after calling calDays, so calDays must run
     * first.
     */
    private int day;
    private MaterialDialog birthDialog;
    private Context context;
    /**
     * Labels are plain decimal strings with no zero padding, so a result looks like 1990-3-7
     * rather than 1990-03-07.
     */
    private ArrayList<String> arry_years = new ArrayList<String>();
    private ArrayList<String> arry_months = new ArrayList<String>();
    private ArrayList<String> arry_days = new ArrayList<String>();
    private WheelView mViewYear;
    private WheelView mViewMonth;
    private WheelView mViewDay;
    /**
     * May be null, in which case pressing Done only closes the dialog.
     */
    private BirthSelectListener mListener;

    public interface BirthSelectListener {
        void birthSelect(String birthday);
    }

    public void setBirthSelectListener(BirthSelectListener listener) {
        mListener = listener;
    }


    public BirthDialog(Context context) {
        this.context = context;
    }

    private void build() {
        // The Done callback maps each wheel's current index into its list, which stays valid
        // because every update refills a list and sets a new adapter over it together.
        birthDialog = new MaterialDialog.Builder(context)
                .title(R.string.setting_birthday)
                .customView(R.layout.dialog_birth_picker, true)
                .positiveText(R.string.done)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (mListener != null) {
                            mListener.birthSelect(arry_years.get(mViewYear.getCurrentItem())
                                    + "-" + arry_months.get(mViewMonth.getCurrentItem())
                                    + "-" + arry_days.get(mViewDay.getCurrentItem()));
                        }
                    }
                })
                .positiveColorRes(R.color.black)
                .build();
        // initViews reads birthDialog's custom view, so it must run after build has assigned the
        // dialog.
        initViews();
    }

    private void initViews() {
        setUpViews(birthDialog.getCustomView());
        setUpListener();
        setUpData();
    }

    public void show() {
        // Building on every show means the wheels start again at their defaults: 25 years back,
        // first month, first day.
        build();
        birthDialog.show();
    }

    private void setUpViews(View view) {
        mViewYear = (WheelView) view.findViewById(R.id.year);
        mViewMonth = (WheelView) view.findViewById(R.id.month);
        mViewDay = (WheelView) view.findViewById(R.id.day);
        // the shared layout's age wheel and its button belong to BirthPickerDialogFragment
        view.findViewById(R.id.age).setVisibility(View.GONE);
        view.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
    }

    private void setUpData() {
        mViewYear.setVisibleItems(7);
        mViewMonth.setVisibleItems(7);
        mViewDay.setVisibleItems(7);
        // Years must be filled before updateMonth parses the selected year, and months before
        // updateDay parses the selected month.
        initYears();
        mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(context, arry_years));
        // Index 25 in the descending list is the year 25 below the current one.
        mViewYear.setCurrentItem(25);
        updateMonth();
        updateDay();
    }

    // 添加变化监听
    private void setUpListener() {
        mViewYear.addChangingListener(this);
        mViewMonth.addChangingListener(this);
        mViewDay.addChangingListener(this);
    }


    // 更改应该显示的天
    private void updateDay() {
        // The day count depends on both the selected year and the selected month, parsed back from
        // their labels.
        initDays(Integer.parseInt(arry_years.get(mViewYear.getCurrentItem())),
                Integer.parseInt(arry_months.get(mViewMonth.getCurrentItem())));

        mViewDay.setViewAdapter(new ArrayWheelAdapter<String>(
                context, arry_days));
        // Resetting to index 0 keeps the selection inside the new list, which can be shorter than
        // the last one, for example 31 entries down to 28.
        mViewDay.setCurrentItem(0);
    }

    // 更改应该显示的月
    private void updateMonth() {
        initMonths(Integer.parseInt(arry_years.get(mViewYear
                .getCurrentItem())));

        mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(
                context, arry_months));
        // Index 0 is month 1, which exists in every month list, including the shortened
        // current-year list.
        mViewMonth.setCurrentItem(0);

    }

    /**
     * 计算day数据
     *
     * @param year
     * @param month
     */
    public void initDays(int year, int month) {
        arry_days.clear();
        calDays(year, month);
        for (int i = 1; i <= day; i++) {
            arry_days.add("" + i);
        }
    }

    /**
     * 计算month数据
     *
     * @param year
     */
    public void initMonths(int year) {
        arry_months.clear();
        // In the current year only months up to the present one are listed; if the current month
        // is 5, the list is 1..5.
        if (year == getYear()) {
            for (int i = 1; i <= getMonth(); i++) {
                arry_months.add("" + i);
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                arry_months.add("" + i);
            }
        }
    }

    /**
     * 计算year数据
     */
    public void initYears() {
        arry_years.clear();
        // Counts down from the current year and stops before 1950, so the first label is the
        // current year and the last is 1951.
        for (int i = getYear(); i > 1950; i--) {
            arry_years.add("" + i);
        }
    }

    // 获得当前年份
    public int getYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    // 获得当前月份
    public int getMonth() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives 1..12, matching the month labels.
        return c.get(Calendar.MONTH) + 1;
    }

    // 获得当前日期
    public int getDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH);
    }

    // 计算某月有多少天
    public void calDays(int year, int month) {
        boolean leapYear = false; // 是否为闰年
        // Gregorian rule: 1996 and 2000 are leap years, while 1900 is not, because it is divisible
        // by 100 but not by 400.
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
            leapYear = true;
        else
            leapYear = false;
        for (int i = 1; i <= 12; i++) {
            // A month outside 1..12 matches no case and leaves day at the value from the previous
            // call.
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day = 30;
                    break;
                case 2:
                    if (leapYear)
                        day = 29;
                    else
                        day = 28;
                    break;
            }
        }
        // For the current year and month the count is capped at today's day of month, so on the
        // 15th the day list is 1..15.
        if (year == getYear() && month == getMonth()) {
            day = getDay();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A year change rebuilds the month and day lists; a month change rebuilds the day list.
        // Day-wheel changes need no action.
        if (wheel == mViewYear) {
            updateMonth();
            updateDay();
        } else if (wheel == mViewMonth) {
            updateDay();
        }
    }
}
