/*
 * Module that stores the activity it was built with; it declares no provider methods, so it adds
 * no bindings.
 */
package com.sylevo.teacher.di.module;

import android.app.Activity;

import com.sylevo.teacher.ui.activity.BaseActivity;

@dagger.Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(BaseActivity activity) {
        this.activity = activity;
    }

}
