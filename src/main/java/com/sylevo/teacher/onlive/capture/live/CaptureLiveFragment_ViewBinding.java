/*
 * Binds and releases CaptureLiveFragment's liveNormalView. The constructor looks up
 * live_normal_view in the source view and fails if it is absent or is not a NeteaseView. unbind
 * clears the field after the base binding has been unbound.
 */
package com.sylevo.teacher.onlive.capture.live;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.netease.vcloud.video.render.NeteaseView;
import com.sylevo.teacher.R;
import com.sylevo.teacher.ui.fragment.BaseFragment_ViewBinding;

public class CaptureLiveFragment_ViewBinding<T extends CaptureLiveFragment> extends BaseFragment_ViewBinding<T> {
  @UiThread
  public CaptureLiveFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.liveNormalView = Utils.findRequiredViewAsType(source, R.id.live_normal_view, "field 'liveNormalView'", NeteaseView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.liveNormalView = null;
  }
}
