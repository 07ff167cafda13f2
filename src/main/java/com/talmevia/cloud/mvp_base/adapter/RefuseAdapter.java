/*
 * Shows refusal reasons as a single-choice list. mPosition holds the chosen index, and binding
 * compares each row with it to set the selected state and the primary or grey text colour. A tap
 * first moves mPosition to the tapped row and redraws every row, then reports the tap to the
 * listener. getPosition lets the caller read the choice at any time.
 */
package com.talmevia.cloud.mvp_base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevia.cloud.mvp_base.R;

/**
 * 拒绝理由单选列表：点中的一项高亮，getPosition返回当前选中的位置（默认第一项）。
 */
public class RefuseAdapter extends BaseAdapter<String> {

    private MyItemClickListener mItemClickListener;
    /**
     * Index into mDataList that is not checked against the list size, so after setData with a
     * shorter list no row may show as chosen while getPosition still returns the old index.
     */
    private int mPosition = 0;

    public RefuseAdapter(Context context) {
        super(context);
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refuse, parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView tvItem = ((ViewHolder) holder).tvItem;
        tvItem.setText(mDataList.get(position));
        // Both the selected state and the colour are set for chosen and unchosen rows alike,
        // because a recycled view keeps the values of the row it showed before.
        tvItem.setSelected(position == mPosition);
        tvItem.setTextColor(ContextCompat.getColor(mContext, position == mPosition ? R.color.colorPrimary : R.color.grey_66));
    }

    @Override
    public long getContentItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvItem;

        ViewHolder(View itemView) {
            super(itemView);
            tvItem = (TextView) itemView.findViewById(R.id.tv_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The selection is updated before the listener runs, so a listener that calls
            // getPosition already sees the tapped row.
            setPosition(getLayoutPosition());
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
