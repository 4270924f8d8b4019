/*
 * Looks up the activity's chat container view and assigns it to ecLayoutContainer, after the base
 * class binds its own views. Unbinding reverses this in the same order, base first.
 */
package com.sylevo.teacher.easechat;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.activity.BaseActivity_ViewBinding;

public class EaseChatActivity_ViewBinding<T extends EaseChatActivity> extends BaseActivity_ViewBinding<T> {
  public EaseChatActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Throws if the layout has no view with this id or the view is not a FrameLayout, so
    // activity_easechat_layout must provide one.
    target.ecLayoutContainer = Utils.findRequiredViewAsType(source, R.id.ec_layout_container, "field 'ecLayoutContainer'", FrameLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;

    super.unbind();

    // Clearing the field after unbind drops the reference, so the activity no longer points at a
    // view from a destroyed layout.
    target.ecLayoutContainer = null;
  }
}
