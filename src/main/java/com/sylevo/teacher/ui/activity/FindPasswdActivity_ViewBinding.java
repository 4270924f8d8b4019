/*
 * Connects FindPasswdActivity's annotated fields to the views of its inflated layout and releases
 * them again. The constructor looks up each view by id, checks its type, and stores it in the
 * matching field; unbind sets the same twelve fields back to null after the base class has run its
 * own unbind.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.customview.TimeButton;

public class FindPasswdActivity_ViewBinding<T extends FindPasswdActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public FindPasswdActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.et_phonenum = Utils.findRequiredViewAsType(source, R.id.findpasswd_et_phonenum, "field 'et_phonenum'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.findpasswd_et_code, "field 'et_code'", EditText.class);
    target.et_passwd = Utils.findRequiredViewAsType(source, R.id.findpasswd_et_password, "field 'et_passwd'", EditText.class);
    target.btn_reset = Utils.findRequiredViewAsType(source, R.id.findpasswd_btn_reset, "field 'btn_reset'", TextView.class);
    target.btn_getcode = Utils.findRequiredViewAsType(source, R.id.findpasswd_btn_getcode, "field 'btn_getcode'", TimeButton.class);
    target.findpasswdRlCode = Utils.findRequiredViewAsType(source, R.id.findpasswd_rl_code, "field 'findpasswdRlCode'", RelativeLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarActionbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbarActionbar'", Toolbar.class);
    target.ivDeletePhonenuber = Utils.findRequiredViewAsType(source, R.id.iv_delete_phonenuber, "field 'ivDeletePhonenuber'", ImageView.class);
    target.ivDeleteCode = Utils.findRequiredViewAsType(source, R.id.iv_delete_code, "field 'ivDeleteCode'", ImageView.class);
    target.ivDeleteFindpasswd = Utils.findRequiredViewAsType(source, R.id.iv_delete_findpasswd, "field 'ivDeleteFindpasswd'", ImageView.class);
    // lineGetCode is declared as a plain View, so the untyped lookup is enough here.
    target.lineGetCode = Utils.findRequiredView(source, R.id.line_get_code, "field 'lineGetCode'");
  }

  @Override
  public void unbind() {
    // target is copied to a local before super.unbind(), so the fields can still be cleared below
    // whatever the base class does to this.target.
    T target = this.target;
    super.unbind();

    // Clearing these references lets the activity drop its views after unbinding; using them after
    // this point gives null.
    target.et_phonenum = null;
    target.et_code = null;
    target.et_passwd = null;
    target.btn_reset = null;
    target.btn_getcode = null;
    target.findpasswdRlCode = null;
    target.toolbarTitle = null;
    target.toolbarActionbar = null;
    target.ivDeletePhonenuber = null;
    target.ivDeleteCode = null;
    target.ivDeleteFindpasswd = null;
    target.lineGetCode = null;
  }
}
