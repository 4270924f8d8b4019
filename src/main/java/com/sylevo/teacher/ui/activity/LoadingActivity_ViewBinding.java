/*
 * Connects LoadingActivity's four view fields to the layout and wires their clicks. The banner
 * image calls doAdvert and the countdown container calls timerCount, each through a
 * DebouncingOnClickListener that drops rapid repeat clicks. The two View fields keep those
 * clickable views so unbind can detach their listeners after nulling the activity's fields.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class LoadingActivity_ViewBinding<T extends LoadingActivity> extends BaseActivity_ViewBinding<T> {
  private View view2131296662;

  private View view2131296806;

  @UiThread
  public LoadingActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.flAds = Utils.findRequiredViewAsType(source, R.id.fl_ads, "field 'flAds'", FrameLayout.class);
    View view;
    // The untyped lookup is used here because the same view is both cast into the field and given
    // a click listener.
    view = Utils.findRequiredView(source, R.id.iv_advert, "field 'ivAdvert' and method 'doAdvert'");
    target.ivAdvert = Utils.castView(view, R.id.iv_advert, "field 'ivAdvert'", ImageView.class);
    view2131296662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doAdvert(clicked);
      }
    });
    target.tvTimerCount = Utils.findRequiredViewAsType(source, R.id.tv_timer_count, "field 'tvTimerCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_times, "field 'llTimes' and method 'timerCount'");
    target.llTimes = Utils.castView(view, R.id.ll_times, "field 'llTimes'", LinearLayout.class);
    view2131296806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.timerCount(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.flAds = null;
    target.ivAdvert = null;
    target.tvTimerCount = null;
    target.llTimes = null;

    // Listeners are removed so these views no longer call into the unbound activity.
    view2131296662.setOnClickListener(null);
    view2131296662 = null;
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
  }
}
