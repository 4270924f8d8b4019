/*
 * ButterKnife view binding for XingHaiListActivity. The constructor looks up each annotated view
 * by id in the source view, casts it into the matching target field and wires the back icon to
 * onViewClicked. unbind() reverses this by nulling those fields and removing the click listener.
 */
package com.sylevo.teacher.xinghai.courselist;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.DivideTabLayout;
import com.sylevo.teacher.ui.activity.BaseActivity_ViewBinding;

public class XingHaiListActivity_ViewBinding<T extends XingHaiListActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so that unbind() can remove the click listener set on it.
   */
  private View ivTopBackView;

  @UiThread
  public XingHaiListActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView fails with this description if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onViewClicked'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    ivTopBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
    target.xinghaiListTabLayout = Utils.findRequiredViewAsType(source, R.id.xinghai_list_tabLayout, "field 'xinghaiListTabLayout'", DivideTabLayout.class);
    target.xinghaiListViewPager = Utils.findRequiredViewAsType(source, R.id.xinghai_list_viewPager, "field 'xinghaiListViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), and that local is used to clear the
    // fields below.
    T target = this.target;
    super.unbind();

    target.ivTopBack = null;
    target.tvTopCenterTitle = null;
    target.tvRightText = null;
    target.toolbar = null;
    target.xinghaiListTabLayout = null;
    target.xinghaiListViewPager = null;

    // Removing the listener drops the anonymous listener that holds a reference to the target.
    ivTopBackView.setOnClickListener(null);
    ivTopBackView = null;
  }
}
