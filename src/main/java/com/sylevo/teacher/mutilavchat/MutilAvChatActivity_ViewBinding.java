/*
 * Binds eight views from the activity's layout into the activity's fields and clears those same
 * fields on unbind. The base binding's constructor runs first, and each lookup here uses Butter
 * Knife's required lookup, so a missing id or a view of the wrong class fails at bind time rather
 * than leaving a null field.
 */
package com.sylevo.teacher.mutilavchat;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.activity.BaseActivity_ViewBinding;

public class MutilAvChatActivity_ViewBinding<T extends MutilAvChatActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public MutilAvChatActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.flAvMyself = Utils.findRequiredViewAsType(source, R.id.fl_av_myself, "field 'flAvMyself'", FrameLayout.class);
    target.recyclerviewNickname = Utils.findRequiredViewAsType(source, R.id.recyclerview_nickname, "field 'recyclerviewNickname'", RecyclerView.class);
    target.llUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'llUser'", LinearLayout.class);
    target.avchatNestedscrollview = Utils.findRequiredViewAsType(source, R.id.avchat_nestedscrollview, "field 'avchatNestedscrollview'", NestedScrollView.class);
    target.flAvchatContent = Utils.findRequiredViewAsType(source, R.id.fl_avchat_content, "field 'flAvchatContent'", FrameLayout.class);
    target.mutil_rl = Utils.findRequiredViewAsType(source, R.id.mutil_rl, "field 'mutil_rl'", RelativeLayout.class);
    target.all_operas_rl = Utils.findRequiredViewAsType(source, R.id.all_operas_rl, "field 'all_operas_rl'", RelativeLayout.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is saved in a local before super.unbind(), so the field resets below still have
    // it even if the base class drops its own reference.
    T target = this.target;
    super.unbind();

    // Nulling each field releases the activity's hold on the views once unbinding is done.
    target.flAvMyself = null;
    target.recyclerviewNickname = null;
    target.llUser = null;
    target.avchatNestedscrollview = null;
    target.flAvchatContent = null;
    target.mutil_rl = null;
    target.all_operas_rl = null;
    target.tv_user_name = null;
  }
}
