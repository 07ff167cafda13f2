package com.talmevia.cloud.yoga_x.mine;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of MineFragment, in the order of its tab titles: 瑜伽日历 (chart), 我的练习 (my training).
 */
public class MineAdapter extends FragmentPagerAdapter {

    public MineAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new ChartFragment() : new MyTrainingFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
