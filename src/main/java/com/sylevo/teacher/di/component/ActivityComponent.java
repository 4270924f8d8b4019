/*
 * Activity-scoped component that takes app-wide bindings from AppComponent, injects BaseActivity,
 * and also acts as BaseFragment's injector.
 */
package com.sylevo.teacher.di.component;

import com.sylevo.teacher.di.module.ActivityModule;
import com.sylevo.teacher.di.scope.ActivityScope;
import com.sylevo.teacher.ui.activity.BaseActivity;
import com.sylevo.teacher.ui.fragment.BaseFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent extends BaseFragment.Injector {

     void inject(BaseActivity activity);

}
