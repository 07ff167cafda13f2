/*
 * Hosts the app's three main pages (training, course, mine) in a view pager driven by a bottom tab
 * bar, whose tab index is passed straight through as the page index. It also makes the status bar
 * translucent and tinted, requires a second back press within three seconds before closing, and
 * returns to the login screen when the settings screen reports result code 5.
 */
package com.talmevia.cloud.yoga_x;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevia.cloud.mvp_base.view.BaseActivity;
import com.talmevia.cloud.mvp_base.view.ContentViewPager;
import com.talmevia.cloud.yoga_x.course.CourseFragment;
import com.talmevia.cloud.yoga_x.mine.MineFragment;
import com.talmevia.cloud.yoga_x.training.TrainingFragment;
import com.talmevia.cloud.yoga_x.widget.BottomBar.BottomBar;
import com.talmevia.cloud.yoga_x.widget.BottomBar.BottomBarBadge;
import com.talmevia.cloud.yoga_x.widget.BottomBar.OnTabClickListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity {

    @BindView(R.id.content_viewpager)
    ContentViewPager contentViewpager;

    /**
     * Created in initUI; the tab click listener attached there moves the pager.
     */
    private BottomBar bottomBar;
    /**
     * Set by the first back press and cleared by a 3000 ms timer; a second press while it is true
     * finishes the activity.
     */
    private boolean isBackPressedOnce;
    private BottomBarBadge bottomBarBadge;
    /**
     * Mirrors the pager position last chosen from the tab bar (0, 1 or 2).
     */
    private int currentPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initUI(savedInstanceState);
    }

    private void initUI(Bundle savedInstanceState) {

        bottomBar = BottomBar.newIns(this, savedInstanceState, ContextCompat.getColor(this, R.color.grey_99), ContextCompat.getColor(this, R.color.colorPrimaryDark), 0.5f);
        bottomBar.setOnTabClickListener(new OnTabClickListener() {
            @Override
            public void onTabSelected(int i) {
                Log.d("MainActivity","i:"+i);
                // Tab indexes map one to one onto pager positions, in the same order as the image
                // lists and fragment list below; any index other than 0–2 leaves the page
                // unchanged.
                switch (i) {
                    case 0:
                        // Passing false switches pages without the scroll animation.
                        contentViewpager.setCurrentItem(0, false);
                        currentPage=0;

                        break;
                    case 1:
                        contentViewpager.setCurrentItem(1, false);
                        currentPage=1;

                        break;
                    case 2:
                        contentViewpager.setCurrentItem(2, false);
                        currentPage=2;
                        break;

                }
            }

            @Override
            public void onTabReselected(int i) {
                Log.d("MainActivity","i:"+i);

            }
        });


        // Both lists are ordered training, course, mine, matching the fragment order so each tab's
        // icons belong to its page.
        List<Integer> selectedImageresids = new ArrayList<>(Arrays.asList(R.mipmap.bt_training_selected, R.mipmap.bt_course_selected, R.mipmap.bt_mine_selected));
        List<Integer> unselectedImageresids = new ArrayList<>(Arrays.asList(R.mipmap.bt_training, R.mipmap.bt_course, R.mipmap.bt_mine));
        bottomBar.setSelectedImageResIds(selectedImageresids);
        bottomBar.setUnSelectedImageResIds(unselectedImageresids);
        bottomBar.setItems(R.menu.menu_main_bottom_bar);
        // Declared final because the anonymous adapter reads it; the adapter returns these
        // prebuilt instances rather than creating new ones per position.
        final ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(new TrainingFragment());
        fragmentArrayList.add(new CourseFragment());
        fragmentArrayList.add(new MineFragment());

        // A limit of 3 with only three pages keeps every page's fragment alive, so switching tabs
        // does not rebuild them.
        contentViewpager.setOffscreenPageLimit(3);
        contentViewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragmentArrayList.get(i);
            }

            @Override
            public int getCount() {

                return fragmentArrayList.size();
            }

        });
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat, matching the @TargetApi on
        // setTranslucentStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.transparent);//通知栏所需颜色
        tintManager.setNavigationBarTintEnabled(true);

    }

    /**
     * Sets or clears only the translucent-status bit, leaving the window's other flags as they
     * were, then writes the parameters back so the window applies them.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * The first back press shows a prompt and starts a 3 s timer that resets the flag on the main
     * thread; a press before it fires calls finish(). Other keys do nothing here, and the method
     * returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!isBackPressedOnce) {
                    isBackPressedOnce = true;
                    Toast.makeText(this, "再按一次退出 乐活瑜伽", Toast.LENGTH_SHORT).show();
                    // The timer is composed with bindToLifecycle from the base class before
                    // subscribing.
                    Observable.timer(3000, TimeUnit.MILLISECONDS).compose(this.<Long>bindToLifecycle()).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            isBackPressedOnce = false;
                        }
                    });
                } else {
                    finish();
                }
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 is the one jump2Setting uses, so this runs only when the settings screen
        // ends with result code 5; the login screen is opened and this activity closes.
        if (resultCode==5&&requestCode==4){
            UIManger.jump2Login(this);
            finish();
        }
    }
}
