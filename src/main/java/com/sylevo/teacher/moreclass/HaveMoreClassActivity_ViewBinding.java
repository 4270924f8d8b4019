/*
 * Binds the activity's toolbar, title, tab and pager fields to their views by id, and hooks the
 * back icon to onViewClicked. It keeps its own reference to the back icon so that unbind can
 * remove the click listener after the activity's fields have been set to null.
 */
package com.sylevo.teacher.moreclass;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.activity.BaseActivity_ViewBinding;

public class HaveMoreClassActivity_ViewBinding<T extends HaveMoreClassActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Held only so that unbind can detach the click listener from the back icon.
   */
  private View ivTopBackView;

  @UiThread
  public HaveMoreClassActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onViewClicked'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    ivTopBackView = view;
    // DebouncingOnClickListener ignores taps that come in too quickly after the previous one, so a
    // fast double tap calls finish() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
    target.haveMoreClassTabLayout = Utils.findRequiredViewAsType(source, R.id.have_more_class_tabLayout, "field 'haveMoreClassTabLayout'", TabLayout.class);
    target.haveMoreClassViewPager = Utils.findRequiredViewAsType(source, R.id.have_more_class_viewPager, "field 'haveMoreClassViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.ivTopBack = null;
    target.tvTopCenterTitle = null;
    target.tvRightText = null;
    target.mToolbar = null;
    target.haveMoreClassTabLayout = null;
    target.haveMoreClassViewPager = null;

    // The listener is cleared through this saved reference because the target's ivTopBack field
    // has already been set to null above.
    ivTopBackView.setOnClickListener(null);
    ivTopBackView = null;
  }
}
