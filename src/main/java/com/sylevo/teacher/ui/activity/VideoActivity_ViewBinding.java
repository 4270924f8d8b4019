package com.sylevo.teacher.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;
import com.sylevo.teacher.R;

/**
 * Holds the target from construction until unbind, so the view fields it fills are valid only in
 * between.
 */
public class VideoActivity_ViewBinding<T extends VideoActivity> implements Unbinder {
  protected T target;

  private View tvReClassView;

  private View tvDirectFinishClassView;

  public VideoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or has another type; the
    // quoted text names the field in that error.
    target.netwrokStatusVeiw = finder.findRequiredViewAsType(source, R.id.tv_network_status, "field 'netwrokStatusVeiw'", TextView.class);
    target.rootContainer = finder.findRequiredViewAsType(source, R.id.root_layout, "field 'rootContainer'", RelativeLayout.class);

    // The raw view is kept in a field so unbind can detach its listener; one lookup serves both
    // the field and the click handler.
    View view = finder.findRequiredView(source, R.id.tv_re_class, "field 'tvReClass' and method 'resumeClass'");
    target.tvReClass = finder.castView(view, R.id.tv_re_class, "field 'tvReClass'", TextView.class);
    tvReClassView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not call
    // resumeClass twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_Views) {
        target.resumeClass();
      }
    });

    view = finder.findRequiredView(source, R.id.tv_direct_finish_class, "field 'tvDirectFinishClass' and method 'finishClass'");
    target.tvDirectFinishClass = finder.castView(view, R.id.tv_direct_finish_class, "field 'tvDirectFinishClass'", TextView.class);
    tvDirectFinishClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_Views) {
        target.finishClass();
      }
    });
    target.ivTopBack = finder.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    target.tvTopCenterTitle = finder.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
    target.llIsDisconn = finder.findRequiredViewAsType(source, R.id.ll_is_disconn, "field 'llIsDisconn'", LinearLayout.class);
    target.oppositeSurface = finder.findRequiredViewAsType(source, R.id.opposite_surface, "field 'oppositeSurface'", EMOppositeSurfaceView.class);
    // Bound as TextView; these ids must be TextViews in the layout or the cast fails at bind time.
    target.ivSpeed = finder.findRequiredViewAsType(source, R.id.iv_speed, "field 'ivSpeed'", TextView.class);
    target.ivEnd = finder.findRequiredViewAsType(source, R.id.iv_end, "field 'ivEnd'", TextView.class);
    target.llContainer = finder.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.localSurface = finder.findRequiredViewAsType(source, R.id.local_surface, "field 'localSurface'", EMLocalSurfaceView.class);
    target.tvDisplaySpeed = finder.findRequiredViewAsType(source, R.id.tv_display_speed, "field 'tvDisplaySpeed'", TextView.class);
    target.llOppView = finder.findRequiredViewAsType(source, R.id.ll_opp_view, "field 'llOppView'", LinearLayout.class);
    target.llLocView = finder.findRequiredViewAsType(source, R.id.ll_loc_view, "field 'llLocView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is an error, not a no-op.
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

    // Clearing the listeners drops the anonymous handlers, which reference the target, from the
    // views.
    tvReClassView.setOnClickListener(null);
    tvReClassView = null;
    tvDirectFinishClassView.setOnClickListener(null);
    tvDirectFinishClassView = null;

    this.target = null;
  }
}
