/*
 * Binds the shared top bar's back arrow, centre title and right-hand text of ImageChoiceActivity
 * into its fields and clears them again on unbind. Each lookup fails at once if the layout lacks
 * the id or the view has another type.
 */
package com.sylevo.teacher.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class ImageChoiceActivity_ViewBinding<T extends ImageChoiceActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ImageChoiceActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        target.tvTopCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_center_title, "field 'tvTopCenterTitle'", TextView.class);
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() call throws here instead of silently passing, because the first call
        // set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivTopBack = null;
        target.tvTopCenterTitle = null;
        target.tvRightText = null;

        // Dropping the target means the binding no longer keeps the activity alive after
        // unbinding.
        this.target = null;
    }
}
