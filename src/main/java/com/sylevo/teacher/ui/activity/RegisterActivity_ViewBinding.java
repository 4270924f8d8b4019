/*
 * Connects RegisterActivity to its layout. The constructor looks up each view in the source, casts
 * it to the field's type and assigns it, and it attaches click listeners that call getCode and
 * nextStep. unbind undoes all of this, and the two clickable views are kept in fields so their
 * listeners can be detached.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.TimeButton;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Held only so unbind can remove the listener; set back to null there.
   */
  private View btnGetCodeView;
  private View btnNextStepView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    // The base class's bindings run before this class's own.
    super(target, source);

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view has
    // another type, so a layout mismatch shows up at bind time.
    target.et_phoneNum = Utils.findRequiredViewAsType(source, R.id.register_et_phonenum, "field 'et_phoneNum'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.register_et_code, "field 'et_code'", EditText.class);
    View view;
    // The get-code view is looked up once as a plain View, then cast to TimeButton for the field
    // and reused for the click listener.
    view = Utils.findRequiredView(source, R.id.register_btn_getcode, "field 'btn_getcode' and method 'getCode'");
    target.btn_getcode = Utils.castView(view, R.id.register_btn_getcode, "field 'btn_getcode'", TimeButton.class);
    btnGetCodeView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap calls
    // getCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn_nextstep, "field 'btn_nextstep' and method 'nextStep'");
    target.btn_nextstep = Utils.castView(view, R.id.register_btn_nextstep, "field 'btn_nextstep'", TextView.class);
    btnNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarActionbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbarActionbar'", Toolbar.class);
    target.ivDeletePhonenuber = Utils.findRequiredViewAsType(source, R.id.iv_delete_phonenuber, "field 'ivDeletePhonenuber'", ImageView.class);
    target.ivDeleteCode = Utils.findRequiredViewAsType(source, R.id.iv_delete_code, "field 'ivDeleteCode'", ImageView.class);
    // No cast is needed because lineGetCode is declared as a plain View.
    target.lineGetCode = Utils.findRequiredView(source, R.id.line_get_code, "field 'lineGetCode'");
  }

  @Override
  public void unbind() {
    // target is read into a local before super.unbind(), so the clearing below uses the reference
    // held on entry.
    T target = this.target;
    super.unbind();

    target.et_phoneNum = null;
    target.et_code = null;
    target.btn_getcode = null;
    target.btn_nextstep = null;
    target.toolbarTitle = null;
    target.toolbarActionbar = null;
    target.ivDeletePhonenuber = null;
    target.ivDeleteCode = null;
    target.lineGetCode = null;

    // Detaching the listeners stops the views from holding the activity through the final target
    // captured in the anonymous classes.
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
  }
}
