/*
 * Creates the view binding for EaseChatActivity when given a finder, the target activity and a
 * source.
 */
package com.sylevo.teacher.easechat;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EaseChatActivity_ViewBinder implements ViewBinder<EaseChatActivity> {
  @Override public Unbinder bind(Finder finder, EaseChatActivity target, Object source) {
    return new EaseChatActivity_ViewBinding<>(target, finder, source);
  }
}
