package com.talmevia.cloud.yoga_x;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevia.cloud.mvp_base.adapter.BaseAdapter;
import com.talmevia.cloud.mvp_base.fragment.BaseFragment;
import com.talmevia.cloud.mvp_base.presenter.Presenter;

import java.util.List;

/**
 * A paged list with pull-to-refresh. The layout holds a SwipeRefreshLayout (swipeLayout) and a
 * RecyclerView (list). Subclasses load page mCurrentPage in loadData and hand each result to
 * updateData; scrolling to the last row loads the next page.
 */
public abstract class RecyclerFragment<T, P extends Presenter> extends BaseFragment<P>
        implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected int mCurrentPage = 1;
    // set by the subclass (CourseFragment: 100)
    protected int mType;

    private final int mLayoutId;
    private List<T> mData;
    private boolean mLoading;
    private boolean mHasMore = true;

    public RecyclerFragment(int layoutId) {
        mLayoutId = layoutId;
    }

    public void setType(int type) {
        mType = type;
    }

    public abstract void loadData();

    public abstract BaseAdapter getAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mLayoutId, container, false);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRefreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(getAdapter());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // the last row came into view: ask for the next page, once at a time
                if (dy > 0 && !mLoading && mHasMore
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    mLoading = true;
                    mCurrentPage++;
                    loadData();
                }
            }
        });
        mRefreshLayout.setRefreshing(true);
        onRefresh();
        return view;
    }

    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        mHasMore = true;
        mLoading = true;
        loadData();
    }

    /**
     * Page 1 replaces the list; a later page is appended (an empty one ends the paging). The given
     * list ends up holding every row shown, so a subclass that keeps it indexes it by adapter
     * position.
     */
    @SuppressWarnings("unchecked")
    public void updateData(List<T> list) {
        mRefreshLayout.setRefreshing(false);
        mLoading = false;
        if (mCurrentPage > 1) {
            mHasMore = !list.isEmpty();
            list.addAll(0, mData);
        }
        mData = list;
        getAdapter().setData(list);
    }
}
