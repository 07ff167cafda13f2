/*
 * ButterKnife binding for CourseAdapter.ViewHolder: the constructor looks up four views by id in
 * the item view and assigns them to the holder's fields, and unbind sets those fields back to
 * null. Each lookup is required, so a missing id or a view of the wrong type fails at construction
 * with the field name in the message.
 */
package com.talmevia.cloud.yoga_x.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevia.cloud.mvp_base.fresco.MySimpleDraweeView;
import com.talmevia.cloud.yoga_x.R;

public class CourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.ViewHolder target;

  @UiThread
  public CourseAdapter$ViewHolder_ViewBinding(CourseAdapter.ViewHolder target, View source) {
    this.target = target;

    target.icCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'icCover'", MySimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_course_des, "field 'tvDes'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_course_duration, "field 'tvDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAdapter.ViewHolder target = this.target;
    // The first unbind clears target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icCover = null;
    target.tvTitle = null;
    target.tvDes = null;
    target.tvDuration = null;
  }
}
