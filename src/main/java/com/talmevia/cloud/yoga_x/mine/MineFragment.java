/*
 * Shows the user's profile header and a two-tab pager, with pull-to-refresh. onCreateView binds
 * views, sets up the tabs and an RxBus subscription, then asks UserPresenter for the profile.
 * Profile data arrives indirectly: setData stores the UserInfo and sends it as event 14, and the
 * handler from initRxbus fills the text views and avatar, so any sender of event 14 also updates
 * this header. onRefresh repeats the request and rebuilds the pager.
 */
package com.talmevia.cloud.yoga_x.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.talmevia.cloud.mvp_base.factory.RequiresPresenter;
import com.talmevia.cloud.mvp_base.fragment.BaseFragment;
import com.talmevia.cloud.mvp_base.fresco.MySimpleDraweeView;
import com.talmevia.cloud.mvp_base.util.CommonUtils;
import com.talmevia.cloud.mvp_base.view.ContentViewPager;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.UIManger;
import com.talmevia.cloud.yoga_x.entity.UserInfo;
import com.talmevia.cloud.yoga_x.event.Events;
import com.talmevia.cloud.yoga_x.event.RxBus;

import rx.functions.Action1;

@RequiresPresenter(UserPresenter.class)
public class MineFragment extends BaseFragment<UserPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.iv_avatar)
    MySimpleDraweeView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_times)
    TextView tvTimes;
    @BindView(R.id.tv_calorie)
    TextView tvCalorie;

    @BindView(R.id.tl_1)
    SegmentTabLayout tl1;
    @BindView(R.id.vp)
    ContentViewPager vp;

    /**
     * Tab labels for the segment strip. Their order matches pager positions 0 and 1, because
     * initTabs passes tab and page indexes across unchanged.
     */
    private String[] mTitles = {"瑜伽日历", "我的练习"};
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * The last profile received. It stays null until the first setData call or event 14, and it is
     * passed as is to the settings screen.
     */
    private UserInfo userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        initUI();
        // The subscription is created before the request so it already exists when setData sends
        // event 14.
        initRxbus();
        getPresenter().getUserInfo();

        return view;
    }

    private void initRxbus() {
        // event 14 carries the updated user profile
        RxBus.with(this)
                .setEvent(14)
                .onNext(new Action1<Events<?>>() {
                    @Override
                    public void call(Events<?> events) {
                        // The cast assumes every event 14 carries a UserInfo; any other payload
                        // throws ClassCastException.
                        userInfo = (UserInfo) events.getContent();
                        initUserInfo(userInfo);
                    }
                })
                .create();
    }

    private void initUI() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        // A placeholder avatar is shown until initUserInfo replaces it with the profile image.
        ivAvatar.setRoundDraweeViewUrl("http://www.images.example/ic_default_headimg.png");

        tl1.setTabData(mTitles);

        initTabs();
    }

    /**
     * Keeps the tab strip and the pager in step both ways. Each call installs a new adapter and
     * replaces the page listener.
     */
    private void initTabs() {
        tl1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The child fragment manager makes the pages nested fragments of this one, and a fresh
        // adapter is installed on every refresh.
        vp.setAdapter(new MineAdapter(getActivity(), getChildFragmentManager()));

        // initTabs runs again on each refresh, so the old page listener is removed first to keep
        // listeners from stacking up.
        vp.clearOnPageChangeListeners();
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tl1.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @OnClick({R.id.iv_setting, R.id.iv_avatar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_setting:
                // userInfo may still be null if this is tapped before any profile has arrived.
                UIManger.jump2Setting(getActivity(), userInfo);
                break;

            case R.id.iv_avatar:
                break;
        }
    }

    public void setData(UserInfo data) {
        // Each profile load returns the strip to the first tab.
        tl1.setCurrentTab(0);
        swipeLayout.setRefreshing(false);
        userInfo = data;
        // The views are not filled here; the event handler set up in initRxbus does that when it
        // receives this event.
        RxBus.getInstance().send(14, userInfo);
    }

    private void initUserInfo(UserInfo userInfo) {
        tvName.setText(userInfo.getNickName());

        ivAvatar.setRoundDraweeViewUrl(CommonUtils.getImg(userInfo.getHeadImgUrl(), 65));
        tvCount.setText(String.valueOf(userInfo.getTotalPractice()));
        tvTimes.setText(String.valueOf(userInfo.getTotalMinutes()));
        tvCalorie.setText(String.valueOf(userInfo.getTotalCaloriel()));
    }

    public void onError() {
        swipeLayout.setRefreshing(false);
        Toast.makeText(getActivity(), "网络好像不给力哦", Toast.LENGTH_SHORT).show();
    }

    /**
     * The spinner is cleared in setData or onError.
     */
    @Override
    public void onRefresh() {
        getPresenter().getUserInfo();
        initTabs();
    }
}
