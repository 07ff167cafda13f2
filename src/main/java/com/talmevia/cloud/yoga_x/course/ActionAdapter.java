/*
 * Fills a RecyclerView with a course's actions on top of BaseAdapter. onCreateContentViewHolder
 * inflates an item_action row for each new holder. onBindContentViewHolder reads the action at the
 * row's position from mDataList and writes its numbered name and its minutes into the holder's two
 * TextViews.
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
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.entity.CourseActionDO;

/**
 * The actions of a course, each with its name and minutes.
 */
public class ActionAdapter extends BaseAdapter<CourseActionDO> {

    public ActionAdapter(Activity context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CourseActionDO action = mDataList.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        // Numbering starts at 1, so the action at position 0 shows as "1. " followed by its name.
        holder.tvName.setText((position + 1) + ". " + action.getName());
        // The miniute string resource is the format pattern and the action's minutes are its
        // argument.
        holder.tvTime.setText(String.format(mContext.getString(R.string.miniute), action.getTime()));
    }

    @Override
    public long getContentItemId(int position) {
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_action_name)
        TextView tvName;
        @BindView(R.id.tv_action_time)
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills tvName and tvTime from the row view here, so both fields are set
            // before any bind reads them.
            ButterKnife.bind(this, itemView);
        }
    }
}
