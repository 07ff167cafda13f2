/*
 * Course list screen built on RecyclerFragment, loading pages through CoursePresenter with the
 * base class's mCurrentPage. The presenter delivers results to setData, which keeps the list for
 * click lookups and hands it to updateData, or calls onError on failure. A row click opens the
 * detail screen for the course at that position. An error shows a snackbar that stays until
 * dismissed, whose action retries the same page.
 */
package com.talmevia.cloud.yoga_x.course;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevia.cloud.mvp_base.adapter.BaseAdapter;
import com.talmevia.cloud.mvp_base.factory.RequiresPresenter;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.RecyclerFragment;
import com.talmevia.cloud.yoga_x.UIManger;
import com.talmevia.cloud.yoga_x.entity.CourseEntity;

import de.mateware.snacky.Snacky;

import java.util.ArrayList;

@RequiresPresenter(CoursePresenter.class)
public class CourseFragment extends RecyclerFragment<CourseEntity, CoursePresenter> implements CourseAdapter.MyItemClickListener {

    private CourseAdapter adapter;
    private ArrayList<CourseEntity> data;

    public CourseFragment() {
        super(R.layout.fragment_course);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter and its click listener are set up before delegating to super.onCreateView,
        // so the field is already assigned while the base class builds its view.
        adapter = new CourseAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setType(100);
    }

    @Override
    public void loadData() {
        getPresenter().getData(mCurrentPage);
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onItemClick(View view, int postion) {
        // The position indexes the list last passed to setData, which matches the rows only while
        // the adapter shows that same list in the same order.
        UIManger.jump2CourseDetail(getActivity(), data.get(postion));
    }

    public void setData(ArrayList<CourseEntity> data) {
        this.data = data;
        updateData(data);
    }

    public void onError() {
        // The refresh spinner is stopped before the error is shown.
        mRefreshLayout.setRefreshing(false);
        Snacky.builder()
                .setView(mRecyclerView)
                .setText("网络好像不给力哦")
                // shown until dismissed
                .setDuration(Snackbar.LENGTH_INDEFINITE)
                .setActionText("重试")
                .setActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The spinner is shown again and the same page is requested once more.
                        mRefreshLayout.setRefreshing(true);
                        getPresenter().getData(mCurrentPage);
                    }
                })
                .error()
                .show();
    }


}
