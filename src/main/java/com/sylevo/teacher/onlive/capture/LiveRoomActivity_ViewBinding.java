/*
 * Attaches the live-room activity's views to its fields and sends clicks on four top-bar icons to
 * the activity. The constructor looks up each required view in the source tree, casts it to the
 * field's type and assigns it on the target. The bullet, gallery, tuya and close icons also get a
 * debouncing click listener that passes the clicked view to the target's onViewClicked, and each
 * of those views is kept in a field here. unbind must follow the constructor: it clears every
 * field the constructor set on the target and removes the four listeners through the kept views.
 */
package com.sylevo.teacher.onlive.capture;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.activity.BaseActivity_ViewBinding;
import com.sylevo.teacher.videochat.doodle.DoodleView;

public class LiveRoomActivity_ViewBinding<T extends LiveRoomActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * This field and the three below hold the clickable views only so that unbind can remove their
   * listeners later.
   */
  private View view2131296746;

  private View view2131296748;

  private View view2131296749;

  private View view2131296747;

  @UiThread
  public LiveRoomActivity_ViewBinding(T target, View source) {
    super(target, source);

    View view;
    target.layoutMainContent = Utils.findRequiredViewAsType(source, R.id.layout_main_content, "field 'layoutMainContent'", FrameLayout.class);
    target.layoutRtsContent = Utils.findRequiredViewAsType(source, R.id.layout_rts_content, "field 'layoutRtsContent'", FrameLayout.class);
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.doodleView = Utils.findRequiredViewAsType(source, R.id.doodleView, "field 'doodleView'", DoodleView.class);
    target.layoutTopContent = Utils.findRequiredViewAsType(source, R.id.layout_top_content, "field 'layoutTopContent'", FrameLayout.class);
    target.liveRoomUserHeadImg = Utils.findRequiredViewAsType(source, R.id.live_room_user_head_img, "field 'liveRoomUserHeadImg'", ImageView.class);
    target.liveRoomUserInnerNumTv = Utils.findRequiredViewAsType(source, R.id.live_room_user_inner_num_tv, "field 'liveRoomUserInnerNumTv'", TextView.class);
    // A clickable view is first fetched as a plain View, so the same reference serves the typed
    // field, the kept field and the listener. The description names both the field and the method
    // so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.live_room_bullet, "field 'liveRoomBullet' and method 'onViewClicked'");
    target.liveRoomBullet = Utils.castView(view, R.id.live_room_bullet, "field 'liveRoomBullet'", ImageView.class);
    view2131296746 = view;
    // The debouncing listener suppresses rapid repeat clicks. All four icons call the same
    // onViewClicked, so the activity must tell them apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_room_gallery, "field 'liveRoomGallery' and method 'onViewClicked'");
    target.liveRoomGallery = Utils.castView(view, R.id.live_room_gallery, "field 'liveRoomGallery'", ImageView.class);
    view2131296748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_room_tuya, "field 'liveRoomTuya' and method 'onViewClicked'");
    target.liveRoomTuya = Utils.castView(view, R.id.live_room_tuya, "field 'liveRoomTuya'", ImageView.class);
    view2131296749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_room_close, "field 'liveRoomClose' and method 'onViewClicked'");
    target.liveRoomClose = Utils.castView(view, R.id.live_room_close, "field 'liveRoomClose'", ImageView.class);
    view2131296747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutTopChatroom = Utils.findRequiredViewAsType(source, R.id.layout_top_chatroom, "field 'layoutTopChatroom'", LinearLayout.class);
    target.layoutMainChatroom = Utils.findRequiredViewAsType(source, R.id.layout_main_chatroom, "field 'layoutMainChatroom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind runs, so the clearing below does not
    // depend on this.target after the base class's teardown.
    T target = this.target;
    super.unbind();

    target.layoutMainContent = null;
    target.layoutRtsContent = null;
    target.iv_background = null;
    target.doodleView = null;
    target.layoutTopContent = null;
    target.liveRoomUserHeadImg = null;
    target.liveRoomUserInnerNumTv = null;
    target.liveRoomBullet = null;
    target.liveRoomGallery = null;
    target.liveRoomTuya = null;
    target.liveRoomClose = null;
    target.layoutTopChatroom = null;
    target.layoutMainChatroom = null;

    // Relies on the constructor having stored all four views; the listener is removed before the
    // reference is dropped.
    view2131296746.setOnClickListener(null);
    view2131296746 = null;
    view2131296748.setOnClickListener(null);
    view2131296748 = null;
    view2131296749.setOnClickListener(null);
    view2131296749 = null;
    view2131296747.setOnClickListener(null);
    view2131296747 = null;
  }
}
