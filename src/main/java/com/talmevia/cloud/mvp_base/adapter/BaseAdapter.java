/*
 * Gives RecyclerView adapters a shared data list and passes row creation, binding and item ids on
 * to three abstract methods, so a subclass only supplies its row layout and binding. The item
 * count is the size of mDataList, and setData swaps in a new list and redraws every row.
 */
package com.talmevia.cloud.mvp_base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T; subclasses create and bind the content rows.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    /**
     * Starts as an empty list, so the item count is 0 until setData is called.
     */
    protected List<T> mDataList = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Shows data (the list itself is kept, not copied) and redraws.
     */
    public void setData(List<T> data) {
        mDataList = data;
        // Redraws all rows because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    protected abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract long getContentItemId(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindContentViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        return getContentItemId(position);
    }
}
