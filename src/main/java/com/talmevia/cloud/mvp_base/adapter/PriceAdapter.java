/*
 * Lists preset amounts as tappable cells. Each String in the data list is put into the
 * mvp_price_yuan string resource for display, and a tap on a cell reports the cell's view and
 * layout position to the registered MyItemClickListener. The adapter keeps no selection of its
 * own, so the listener decides what a tap means.
 */
package com.talmevia.cloud.mvp_base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevia.cloud.mvp_base.R;

/**
 * 预设金额格子，点一格把位置交给MyItemClickListener。
 */
public class PriceAdapter extends BaseAdapter<String> {

    private MyItemClickListener mItemClickListener;

    public PriceAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_price, parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).tvItem.setText(mContext.getString(R.string.mvp_price_yuan, mDataList.get(position)));
    }

    @Override
    public long getContentItemId(int position) {
        // The id is the position, so ids follow the order of the list rather than the amounts
        // themselves.
        return position;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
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
            // Taps made before a listener is set are ignored.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
