/*
 * Copies the image pager and the "n/total" label out of an ImageZoomActivity's inflated layout
 * into its fields, after the base class has bound its own views, and sets both fields back to null
 * on unbind.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylevo.teacher.R;

/**
 * Binds the ImageZoomActivity views on top of the base class bindings.
 */
public class ImageZoomActivity_ViewBinding<T extends ImageZoomActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public ImageZoomActivity_ViewBinding(T target, View source) {
    super(target, source);

    // A required lookup: if either id is missing or its view has another type, binding throws and
    // names the field.
    target.vpImageZoom = Utils.findRequiredViewAsType(source, R.id.vp_image_zoom, "field 'vpImageZoom'", ViewPager.class);
    target.tvImageIndex = Utils.findRequiredViewAsType(source, R.id.tv_image_index, "field 'tvImageIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.vpImageZoom = null;
    target.tvImageIndex = null;
  }
}
