/*
 * Wires ModifyPassWordActivity's views for ButterKnife. The constructor runs the base binding
 * first, then looks up each required view by id, casts it to the field's type, and assigns it into
 * the target. The OK button also gets a debouncing listener that forwards taps to target.onClick.
 * unbind runs the base cleanup, nulls the same fields and detaches that listener.
 */
package com.sylevo.teacher.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class ModifyPassWordActivity_ViewBinding<T extends ModifyPassWordActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can remove the click listener from the same view it was attached to.
   */
  private View tvOkBtnView;

  public ModifyPassWordActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarActionbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbarActionbar'", Toolbar.class);
    target.etOldPassWord = Utils.findRequiredViewAsType(source, R.id.et_old_pass_word, "field 'etOldPassWord'", EditText.class);
    target.etNewPassWord = Utils.findRequiredViewAsType(source, R.id.et_new_pass_word, "field 'etNewPassWord'", EditText.class);
    target.etNewPassWordAgain = Utils.findRequiredViewAsType(source, R.id.et_new_pass_word_again, "field 'etNewPassWordAgain'", EditText.class);
    View view;
    // Looked up as a plain View so the one reference can be both cast into tvOkBtn and given the
    // listener; the message names both uses for a missing-view error.
    view = Utils.findRequiredView(source, R.id.tv_ok_btn, "field 'tvOkBtn' and method 'onClick'");
    target.tvOkBtn = Utils.castView(view, R.id.tv_ok_btn, "field 'tvOkBtn'", TextView.class);
    tvOkBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive too quickly after one another, so a rapid
    // double tap produces a single onClick and a single request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind runs, and that local is what the field
    // clearing below uses.
    T target = this.target;

    super.unbind();

    target.tvToolbarTitle = null;
    target.toolbarActionbar = null;
    target.etOldPassWord = null;
    target.etNewPassWord = null;
    target.etNewPassWordAgain = null;
    target.tvOkBtn = null;

    // Removing the listener stops the button view from holding a reference back to the unbound
    // activity.
    tvOkBtnView.setOnClickListener(null);
    tvOkBtnView = null;
  }
}
