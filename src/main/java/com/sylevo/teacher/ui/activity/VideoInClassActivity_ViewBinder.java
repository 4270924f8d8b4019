/*
 * Lets ButterKnife bind a VideoInClassActivity: each bind call builds a fresh
 * VideoInClassActivity_ViewBinding from target, finder and source, returning it as the Unbinder.
 */
package com.sylevo.teacher.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoInClassActivity_ViewBinder implements ViewBinder<VideoInClassActivity> {
  @Override
  public Unbinder bind(Finder finder, VideoInClassActivity target, Object source) {
    return new VideoInClassActivity_ViewBinding<>(target, finder, source);
  }
}
