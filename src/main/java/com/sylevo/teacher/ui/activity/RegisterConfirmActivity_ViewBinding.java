/*
 * Binds RegisterConfirmActivity's fields to their layout views and routes clicks on the Complete
 * button to onComplete; unbind nulls those fields and detaches that listener.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class RegisterConfirmActivity_ViewBinding<T extends RegisterConfirmActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can detach the click listener.
   */
  private View btnCompleteView;

  @UiThread
  public RegisterConfirmActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.et_password = Utils.findRequiredViewAsType(source, R.id.register_et_password, "field 'et_password'", EditText.class);
    target.et_confirmpasswd = Utils.findRequiredViewAsType(source, R.id.register_et_confirmpassword, "field 'et_confirmpasswd'", EditText.class);
    View view;
    // Looked up once as a View and cast to Button for the field. The same view gets a debouncing
    // listener, so rapid repeat taps call onComplete once.
    view = Utils.findRequiredView(source, R.id.register_btn_complete, "field 'btn_complete' and method 'onComplete'");
    target.btn_complete = Utils.castView(view, R.id.register_btn_complete, "field 'btn_complete'", Button.class);
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComplete();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarActionbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbarActionbar'", Toolbar.class);
    target.ivDeletePassword = Utils.findRequiredViewAsType(source, R.id.iv_delete_password, "field 'ivDeletePassword'", ImageView.class);
    target.ivDeleteConfirmpassword = Utils.findRequiredViewAsType(source, R.id.iv_delete_confirmpassword, "field 'ivDeleteConfirmpassword'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken before super.unbind(), so the clearing below reaches the activity that
    // was bound on entry.
    T target = this.target;
    super.unbind();

    target.et_password = null;
    target.et_confirmpasswd = null;
    target.btn_complete = null;
    target.toolbarTitle = null;
    target.toolbarActionbar = null;
    target.ivDeletePassword = null;
    target.ivDeleteConfirmpassword = null;

    // Removing the listener drops the view's hold on the activity, which the anonymous class keeps
    // through the captured final target.
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
