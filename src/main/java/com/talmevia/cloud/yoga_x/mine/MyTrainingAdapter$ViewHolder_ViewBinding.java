/*
 * Binds the four views of a MyTrainingAdapter.ViewHolder from an item layout and clears them
 * again. The constructor looks up each id in the source view and assigns it to the matching holder
 * field, and it fails when an id is missing or has the wrong type. unbind nulls the same fields
 * and may be called only once.
 */
package com.talmevia.cloud.yoga_x.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevia.cloud.mvp_base.fresco.MySimpleDraweeView;
import com.talmevia.cloud.yoga_x.R;

public class MyTrainingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyTrainingAdapter.ViewHolder target;

  @UiThread
  public MyTrainingAdapter$ViewHolder_ViewBinding(MyTrainingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field description is used in the error message if the lookup fails.
    target.icCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'icCover'", MySimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_course_des, "field 'tvDes'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_course_duration, "field 'tvDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTrainingAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icCover = null;
    target.tvTitle = null;
    target.tvDes = null;
    target.tvDuration = null;
  }
}
