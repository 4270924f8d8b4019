/*
 * Connects a LoginActivity's widgets to its fields and click handlers, and later disconnects them.
 * The constructor looks up each widget by resource id in the source view, casts it to the field's
 * declared type and stores it on the target. For nine widgets it also keeps the view in a private
 * field and installs a click listener that calls one method of the target. The unbind method
 * reverses this: it nulls every target field set here, then detaches each stored listener and
 * drops the stored view.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.TimeButton;

public class LoginActivity_ViewBinding<T extends LoginActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Only views that carry a click listener are kept here, one per handler, so unbind can detach
   * exactly those listeners; plain field lookups need no such copy.
   */
  private View registerBtnGetcodeView;

  private View registerBtnNextstepView;

  private View tvIdentifyingView;

  private View tvProtocolView;

  private View ivClosePassView;

  private View tvIdentifyingPassView;

  private View loginBtnCompletePassView;

  private View loginTvForgetpasswdPassView;

  private View tvPolicyView;

  /**
   * The constructor touches views, so it must run on the main thread.
   */
  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    // The superclass binding runs first, so its fields are already set before any lookup here.
    super(target, source);

    // Each required lookup throws, naming the quoted field, if the id is absent from source, so
    // one missing widget aborts the constructor and leaves the fields assigned before it in place.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.registerEtCode = Utils.findRequiredViewAsType(source, R.id.register_et_code, "field 'registerEtCode'", AppCompatEditText.class);
    target.ivDeleteCode = Utils.findRequiredViewAsType(source, R.id.iv_delete_code, "field 'ivDeleteCode'", ImageView.class);
    View view;
    // The description names both the field and the handler, so a failure message points at both
    // bindings.
    view = Utils.findRequiredView(source, R.id.register_btn_getcode, "field 'registerBtnGetcode' and method 'getCode'");
    // castView checks the found view against the field's type, here TimeButton, and throws rather
    // than storing a widget of the wrong type.
    target.registerBtnGetcode = Utils.castView(view, R.id.register_btn_getcode, "field 'registerBtnGetcode'", TimeButton.class);
    registerBtnGetcodeView = view;
    // Taps go through a debouncing listener, which ignores quick repeat taps, so a double tap does
    // not call getCode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    // Same pattern as above: the field, the kept view and the listener all come from one lookup
    // result.
    view = Utils.findRequiredView(source, R.id.register_btn_nextstep, "field 'registerBtnNextstep' and method 'moAuthCodeLogin'");
    target.registerBtnNextstep = Utils.castView(view, R.id.register_btn_nextstep, "field 'registerBtnNextstep'", TextView.class);
    registerBtnNextstepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moAuthCodeLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_identifying, "field 'tvIdentifying' and method 'toIdentifying'");
    target.tvIdentifying = Utils.castView(view, R.id.tv_identifying, "field 'tvIdentifying'", TextView.class);
    tvIdentifyingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toIdentifying();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'toSeeProtocol'");
    target.tvProtocol = Utils.castView(view, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    tvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSeeProtocol();
      }
    });
    // Plain lookups like this one have no handler, so only the target field is set and nothing is
    // kept for unbind.
    target.toolbarTitlePass = Utils.findRequiredViewAsType(source, R.id.toolbar_title_pass, "field 'toolbarTitlePass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_pass, "field 'ivClosePass' and method 'closeLogin'");
    target.ivClosePass = Utils.castView(view, R.id.iv_close_pass, "field 'ivClosePass'", ImageView.class);
    ivClosePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeLogin();
      }
    });
    target.ivDeletePhonenuberPass = Utils.findRequiredViewAsType(source, R.id.iv_delete_phonenuber_pass, "field 'ivDeletePhonenuberPass'", ImageView.class);
    target.line1Pass = Utils.findRequiredView(source, R.id.line1_pass, "field 'line1Pass'");
    target.rlLoginEtPassword = Utils.findRequiredViewAsType(source, R.id.rl_login_et_password, "field 'rlLoginEtPassword'", RelativeLayout.class);
    target.viewLinePassword = Utils.findRequiredView(source, R.id.view_line_password, "field 'viewLinePassword'");
    target.tvQuickRegister = Utils.findRequiredViewAsType(source, R.id.tv_quick_register, "field 'tvQuickRegister'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_identifying_pass, "field 'tvIdentifyingPass' and method 'toPassIdentifying'");
    target.tvIdentifyingPass = Utils.castView(view, R.id.tv_identifying_pass, "field 'tvIdentifyingPass'", TextView.class);
    tvIdentifyingPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPassIdentifying();
      }
    });
    target.llPass = Utils.findRequiredViewAsType(source, R.id.ll_pass, "field 'llPass'", LinearLayout.class);
    target.llIdentifying = Utils.findRequiredViewAsType(source, R.id.ll_identifying, "field 'llIdentifying'", LinearLayout.class);
    target.loginEtPhonenumPass = Utils.findRequiredViewAsType(source, R.id.login_et_phonenum_pass, "field 'loginEtPhonenumPass'", AppCompatEditText.class);
    target.loginEtPasswordPass = Utils.findRequiredViewAsType(source, R.id.login_et_password_pass, "field 'loginEtPasswordPass'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn_complete_pass, "field 'loginBtnCompletePass' and method 'doLogin'");
    target.loginBtnCompletePass = Utils.castView(view, R.id.login_btn_complete_pass, "field 'loginBtnCompletePass'", TextView.class);
    loginBtnCompletePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv_forgetpasswd_pass, "field 'loginTvForgetpasswdPass' and method 'doForgetPasswd'");
    target.loginTvForgetpasswdPass = Utils.castView(view, R.id.login_tv_forgetpasswd_pass, "field 'loginTvForgetpasswdPass'", TextView.class);
    loginTvForgetpasswdPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doForgetPasswd();
      }
    });
    target.ivDeletePasswordPass = Utils.findRequiredViewAsType(source, R.id.iv_delete_password_pass, "field 'ivDeletePasswordPass'", ImageView.class);
    target.llLoginLayout = Utils.findRequiredViewAsType(source, R.id.ll_login_layout, "field 'llLoginLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_policy, "field 'tvPolicy' and method 'toSeepolicy'");
    target.tvPolicy = Utils.castView(view, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
    tvPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSeepolicy();
      }
    });
    // This is the last lookup, so a missing checkbox id fails only after all nine listeners are
    // already attached.
    target.radio_protocol_select = Utils.findRequiredViewAsType(source, R.id.radio_protocol_select, "field 'radio_protocol_select'", CheckBox.class);
  }

  /**
   * Call at most once, after the constructor has completed: a second call would call
   * setOnClickListener on view fields already set to null.
   */
  @Override
  public void unbind() {
    // The target is read into a local before super.unbind, so the nulling below does not depend on
    // what the superclass leaves in this.target.
    T target = this.target;
    super.unbind();
    // Nulling the target's fields drops its references to the view tree, so the activity no longer
    // holds these widgets after unbinding.
    target.line1 = null;
    target.registerEtCode = null;
    target.ivDeleteCode = null;
    target.registerBtnGetcode = null;
    target.registerBtnNextstep = null;
    target.tvIdentifying = null;
    target.tvProtocol = null;
    target.toolbarTitlePass = null;
    target.ivClosePass = null;
    target.ivDeletePhonenuberPass = null;
    target.line1Pass = null;
    target.rlLoginEtPassword = null;
    target.viewLinePassword = null;
    target.tvQuickRegister = null;
    target.tvIdentifyingPass = null;
    target.llPass = null;
    target.llIdentifying = null;
    target.loginEtPhonenumPass = null;
    target.loginEtPasswordPass = null;
    target.loginBtnCompletePass = null;
    target.loginTvForgetpasswdPass = null;
    target.ivDeletePasswordPass = null;
    target.llLoginLayout = null;
    target.tvPolicy = null;
    target.radio_protocol_select = null;

    // Each listener holds the final target, so clearing it breaks the link from the view back to
    // the activity. The order of these pairs does not matter.
    registerBtnGetcodeView.setOnClickListener(null);
    registerBtnGetcodeView = null;
    registerBtnNextstepView.setOnClickListener(null);
    registerBtnNextstepView = null;
    tvIdentifyingView.setOnClickListener(null);
    tvIdentifyingView = null;
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
    ivClosePassView.setOnClickListener(null);
    ivClosePassView = null;
    tvIdentifyingPassView.setOnClickListener(null);
    tvIdentifyingPassView = null;
    loginBtnCompletePassView.setOnClickListener(null);
    loginBtnCompletePassView = null;
    loginTvForgetpasswdPassView.setOnClickListener(null);
    loginTvForgetpasswdPassView = null;
    tvPolicyView.setOnClickListener(null);
    tvPolicyView = null;
  }
}
