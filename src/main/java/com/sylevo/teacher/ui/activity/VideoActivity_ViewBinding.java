/*
 * Connects views from an inflated layout to a VideoActivity's fields and click handlers, and later
 * disconnects them. The constructor finds each required view by resource id in source, casts it to
 * the field's type and assigns it to target. Two of the views also get click listeners that call
 * resumeClass and finishClass. The binding keeps references to those two views so unbind can
 * remove their listeners, and unbind then clears every field it set.
 */
package com.sylevo.teacher.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;
import com.sylevo.teacher.R;

public class VideoActivity_ViewBinding<T extends VideoActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind runs, and becomes null afterwards so unbind can detect a
   * repeated call.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener; the activity's own tvReClass field is
   * cleared separately.
   */
  private View tvReClassView;

  private View tvDirectFinishClassView;

  public VideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.netwrokStatusVeiw = Utils.findRequiredViewAsType(source, R.id.tv_network_status, "field 'netwrokStatusVeiw'", TextView.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootContainer'", RelativeLayout.class);

    // Looks up the raw View rather than a typed one because the listener is attached to it; the
    // description names both the field and the method, so a missing-view error reports both.
    View view = Utils.findRequiredView(source, R.id.tv_re_class, "field 'tvReClass' and method 'resumeClass'");
    target.tvReClass = Utils.castView(view, R.id.tv_re_class, "field 'tvReClass'", TextView.class);
    tvReClassView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks leads to at most one
    // resumeClass call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_Views) {
        target.resumeClass();
      }
    });

    // Reuses the local view variable; the earlier view is already stored in tvReClassView.
    view = Utils.findRequiredView(source, R.id.tv_direct_finish_class, "field 'tvDirectFinishClass' and method 'finishClass'");
    target.tvDirectFinishClass = Utils.castView(view, R.id.tv_direct_finish_class, "field 'tvDirectFinishClass'", TextView.class);
    tvDirectFinishClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_Views) {
        target.finishClass();
      }
    });
    target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
    target.llIsDisconn = Utils.findRequiredViewAsType(source, R.id.ll_is_disconn, "field 'llIsDisconn'", LinearLayout.class);
    target.oppositeSurface = Utils.findRequiredViewAsType(source, R.id.opposite_surface, "field 'oppositeSurface'", EMOppositeSurfaceView.class);
    // The cast uses TextView.class, so the layout element with this id must be a TextView or
    // binding fails here.
    target.ivSpeed = Utils.findRequiredViewAsType(source, R.id.iv_speed, "field 'ivSpeed'", TextView.class);
    target.ivEnd = Utils.findRequiredViewAsType(source, R.id.iv_end, "field 'ivEnd'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.localSurface = Utils.findRequiredViewAsType(source, R.id.local_surface, "field 'localSurface'", EMLocalSurfaceView.class);
    target.tvDisplaySpeed = Utils.findRequiredViewAsType(source, R.id.tv_display_speed, "field 'tvDisplaySpeed'", TextView.class);
    target.llOppView = Utils.findRequiredViewAsType(source, R.id.ll_opp_view, "field 'llOppView'", LinearLayout.class);
    target.llLocView = Utils.findRequiredViewAsType(source, R.id.ll_loc_view, "field 'llLocView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after a failed clear, throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.netwrokStatusVeiw = null;
    target.rootContainer = null;
    target.tvReClass = null;
    target.tvDirectFinishClass = null;
    target.ivTopBack = null;
    target.tvTopCenterTitle = null;
    target.llIsDisconn = null;
    target.oppositeSurface = null;
    target.ivSpeed = null;
    target.ivEnd = null;
    target.llContainer = null;
    target.localSurface = null;
    target.tvDisplaySpeed = null;
    target.llOppView = null;
    target.llLocView = null;

    // Removing the listeners drops the anonymous classes, which capture target, so the views no
    // longer hold a reference to the activity.
    tvReClassView.setOnClickListener(null);
    tvReClassView = null;
    tvDirectFinishClassView.setOnClickListener(null);
    tvDirectFinishClassView = null;

    // Cleared last, so the guard above only trips once every field and listener has already been
    // released.
    this.target = null;
  }
}
