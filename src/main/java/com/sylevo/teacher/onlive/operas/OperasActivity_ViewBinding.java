/*
 * ButterKnife binding for OperasActivity: it finds the toolbar, title views, back icon and grid by
 * id, each of which must exist with the expected type. Clicks on the back icon are sent through a
 * DebouncingOnClickListener to onViewClicked. The back icon view is kept in ivTopBackView so that
 * unbind can detach that listener. unbind also nulls every bound field.
 */
package com.sylevo.teacher.onlive.operas;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.activity.BaseActivity_ViewBinding;

public class OperasActivity_ViewBinding<T extends OperasActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept only so that unbind can remove the click listener it was given.
   */
  private View ivTopBackView;

  @UiThread
  public OperasActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // One lookup serves both the field and the click method, which is why the error description
    // names both.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onViewClicked'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    ivTopBackView = view;
    // DebouncingOnClickListener ignores a second click that follows too quickly, so onViewClicked
    // does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.operasRecyclerView = Utils.findRequiredViewAsType(source, R.id.operas_RecyclerView, "field 'operasRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.mToolbar = null;
    target.ivTopBack = null;
    target.tvTopCenterTitle = null;
    target.tvRightText = null;
    target.operasRecyclerView = null;

    // Removing the listener stops the view from keeping a reference to the activity through the
    // anonymous click handler.
    ivTopBackView.setOnClickListener(null);
    ivTopBackView = null;
  }
}
