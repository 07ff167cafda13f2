/*
 * Renders CourseEntity items as course cards in a RecyclerView and reports taps to a listener.
 * BaseAdapter supplies mDataList and mContext. onCreateContentViewHolder inflates item_course and
 * gives each new ViewHolder the listener held at that moment, and onBindContentViewHolder fills
 * the cover, title, summary and duration for a position. A tap on a card calls the listener with
 * the holder's layout position.
 */
package com.talmevia.cloud.yoga_x.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevia.cloud.mvp_base.adapter.BaseAdapter;
import com.talmevia.cloud.mvp_base.fresco.MySimpleDraweeView;
import com.talmevia.cloud.mvp_base.util.CommonUtils;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.entity.CourseEntity;

public class MyTrainingAdapter extends BaseAdapter<CourseEntity> {
    private MyItemClickListener mItemClickListener;

    public MyTrainingAdapter(Activity context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course, parent, false);
        // Each holder keeps the listener that was current when it was created, so
        // setOnItemClickListener must be called before rows are created for the change to reach
        // them.
        return new ViewHolder(v, mItemClickListener);
    }

    @Override
    protected void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseEntity itemEntity = mDataList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // The cover image is requested at the full screen width.
        viewHolder.icCover.setDraweeViewUrl(CommonUtils.getImg(itemEntity.getCourseCoverUrl(),
                CommonUtils.getScreenWidth()));
        viewHolder.tvTitle.setText(itemEntity.getName());
        viewHolder.tvDes.setText(itemEntity.getSummary());
        // The R.string.miniute resource serves as the format pattern, and the course time is
        // filled into it.
        viewHolder.tvDuration.setText(String.format(mContext.getString(R.string.miniute),itemEntity.getTime()));
    }

    @Override
    public long getContentItemId(int position) {
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyItemClickListener mListener;
        @BindView(R.id.iv_cover)
        MySimpleDraweeView icCover;
        @BindView(R.id.tv_course_title)
        TextView tvTitle;
        @BindView(R.id.tv_course_des)
        TextView tvDes;
        @BindView(R.id.tv_course_duration)
        TextView tvDuration;

        public ViewHolder(View itemView, MyItemClickListener mListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.mListener = mListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Without a listener, a tap is ignored.
            if (mListener != null) {
                // The layout position is what the listener uses to index its own copy of the list.
                mListener.onItemClick(view, getLayoutPosition());
            }
        }

    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
}
