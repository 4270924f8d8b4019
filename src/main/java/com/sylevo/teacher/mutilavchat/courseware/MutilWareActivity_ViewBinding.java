/*
 * Binds the toolbar, its title, the confirm text and the courseware list from the picker's layout
 * into the activity's fields, and nulls them on unbind. It uses Butter Knife's required lookups,
 * so a missing or mistyped view fails when binding.
 */
package com.sylevo.teacher.mutilavchat.courseware;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.activity.BaseActivity_ViewBinding;

public class MutilWareActivity_ViewBinding<T extends MutilWareActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public MutilWareActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarActionbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbarActionbar'", Toolbar.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.mutilCourseRecyclerView = Utils.findRequiredViewAsType(source, R.id.mutil_course_recyclerView, "field 'mutilCourseRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Saved before super.unbind() so the resets below still reach the activity even if the base
    // class clears its reference.
    T target = this.target;
    super.unbind();

    target.tvToolbarTitle = null;
    target.toolbarActionbar = null;
    target.tv_next = null;
    target.mutilCourseRecyclerView = null;
  }
}
