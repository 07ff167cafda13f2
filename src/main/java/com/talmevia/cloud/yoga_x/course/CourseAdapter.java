/*
 * Lists courses in a RecyclerView: each row is inflated from item_course and filled with cover,
 * name, summary and duration taken from the CourseEntity at that position in the base adapter's
 * mDataList. A listener set through setOnItemClickListener is handed to each ViewHolder when it is
 * created. A row click then reports the clicked view and its layout position back through that
 * listener.
 */
package com.talmevia.cloud.yoga_x.course;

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

public class CourseAdapter extends BaseAdapter<CourseEntity> {

    private MyItemClickListener mItemClickListener;

    public CourseAdapter(Activity context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached (false), since
        // RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course, parent, false);
        // The listener is captured when the holder is created; holders made before
        // setOnItemClickListener keep the value they were given.
        return new ViewHolder(v, mItemClickListener);
    }

    @Override
    protected void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CourseEntity itemEntity = mDataList.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        // The cover is requested sized to the full screen width.
        holder.icCover.setDraweeViewUrl(CommonUtils.getImg(itemEntity.getCourseCoverUrl(),CommonUtils.getScreenWidth()));
        holder.tvTitle.setText(itemEntity.getName());
        holder.tvDes.setText(itemEntity.getSummary());
        holder.tvDuration.setText(String.format(mContext.getString(R.string.miniute),itemEntity.getTime()));
    }

    @Override
    public long getContentItemId(int position) {
        return 0;
    }

    public void setOnItemClickListener(MyItemClickListener myItemClickListener){
        mItemClickListener=myItemClickListener;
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
            // mListener is null when no listener was set before this holder was created, and the
            // click is then ignored.
            if (mListener != null) {
                // getLayoutPosition gives the row's position as currently laid out; CourseFragment
                // uses it to index its own data list.
                mListener.onItemClick(view, getLayoutPosition());
            }
        }


    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
