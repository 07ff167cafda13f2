/*
 * Shows one course's detail screen from the CourseEntity passed in the launching intent under
 * "courseEntity": cover image, title, stats and a list of its actions. The floating button starts
 * playback with the course's video URL and id. While the screen lives it listens on RxBus event
 * 13, which PlayActivity sends on stop once it has counted more than 30 seconds. It forwards that
 * duration with this course's id to PlayPresenter.recordTime.
 */
package com.talmevia.cloud.yoga_x.course;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmevia.cloud.mvp_base.factory.RequiresPresenter;
import com.talmevia.cloud.mvp_base.fresco.MySimpleDraweeView;
import com.talmevia.cloud.mvp_base.util.CommonUtils;
import com.talmevia.cloud.mvp_base.view.BaseActivity;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.UIManger;
import com.talmevia.cloud.yoga_x.entity.CourseEntity;
import com.talmevia.cloud.yoga_x.event.Events;
import com.talmevia.cloud.yoga_x.event.RxBus;

import rx.functions.Action1;

@RequiresPresenter(PlayPresenter.class)
public class CourseActivity extends BaseActivity<PlayPresenter> {

    @BindView(R.id.iv_cover)
    MySimpleDraweeView ivCover;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private ActionBar actionBar;
    private CourseEntity courseEntity;
    @BindView(R.id.list_action)
    RecyclerView listAction;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_calorie)
    TextView tvCalorie;
    @BindView(R.id.tv_duration)
    TextView tvDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        ButterKnife.bind(this);
        // The extra must be present, because initUI and the event handler both read courseEntity
        // without a null check; this read has to come before either of them runs.
        courseEntity = (CourseEntity) getIntent().getSerializableExtra("courseEntity");
        initUI();
        initRxBus();
    }


    private void initRxBus() {
        RxBus.with(this)
                .setEvent(13)
                .onNext(new Action1<Events<?>>() {
                    @Override
                    public void call(Events<?> event) {

                        // Event content arrives as an Object; PlayActivity sends an int, boxed to
                        // Integer, so this cast unboxes it back to seconds.
                        int duration = (int) event.getContent();
                        getPresenter().recordTime(courseEntity.getId(),duration);
                    }
                })
                .create();
    }

    private void initUI() {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Title is cleared here; the course name is shown in tvTitle instead.
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow simply finishes this screen.
                finish();
            }
        });
        // The image URL is built by CommonUtils.getImg from the course's play URL and the full
        // screen width.
        ivCover.setDraweeViewUrl(CommonUtils.getImg(courseEntity.getCoursePlayUrl(), CommonUtils.getScreenWidth()));
        ActionAdapter adapter = new ActionAdapter(this);
        listAction.setLayoutManager(new LinearLayoutManager(this));
        listAction.setAdapter(adapter);
        // The adapter is attached with its layout manager before it is filled, so the list renders
        // once the data arrives.
        adapter.setData(courseEntity.getCourseActionDOList());
        // Each format string takes one value, for example the course time fills the placeholder in
        // R.string.miniute.
        tvDuration.setText(String.format(getString(R.string.miniute), courseEntity.getTime()));
        tvCalorie.setText(String.format(getString(R.string.calorie), courseEntity.getCalorie()));
        tvCount.setText(String.format(getString(R.string.people_num), courseEntity.getPeopleNumber()));
        tvTitle.setText(courseEntity.getName());

    }

    @OnClick(R.id.fab)
    public void onClick() {
        UIManger.jump2Play(this, courseEntity.getVideoUrl(), courseEntity.getId());
    }

}
