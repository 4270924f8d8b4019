/*
 * Binds seven fields of RentPianoHomeActivity to their layout ids and nulls them again in unbind:
 * the view pager, the tab layout, the bottom tab frame, the main container and the red-packet
 * views. No click handlers are attached.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class RentPianoHomeActivity_ViewBinding<T extends RentPianoHomeActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public RentPianoHomeActivity_ViewBinding(T target, View source) {
    // Base bindings run first. Each lookup below throws, naming the field, if its id is missing or
    // the view has another type.
    super(target, source);

    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'mViewpager'", ViewPager.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.home_tablayout, "field 'mTablayout'", TabLayout.class);
    target.flTabBottom = Utils.findRequiredViewAsType(source, R.id.fl_tab_bottom, "field 'flTabBottom'", FrameLayout.class);
    target.rlMainView = Utils.findRequiredViewAsType(source, R.id.rl_main_view, "field 'rlMainView'", RelativeLayout.class);
    target.ivRedPackets = Utils.findRequiredViewAsType(source, R.id.tv_red_packets, "field 'ivRedPackets'", TextView.class);
    target.rlRedPacketNote = Utils.findRequiredViewAsType(source, R.id.rl_red_packet_note, "field 'rlRedPacketNote'", RelativeLayout.class);
    target.flRedPackets = Utils.findRequiredViewAsType(source, R.id.fl_red_packets, "field 'flRedPackets'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // target is read before super.unbind(), so the nulling below acts on the activity that was
    // bound on entry.
    T target = this.target;
    super.unbind();

    target.mViewpager = null;
    target.mTablayout = null;
    target.flTabBottom = null;
    target.rlMainView = null;
    target.ivRedPackets = null;
    target.rlRedPacketNote = null;
    target.flRedPackets = null;
  }
}
