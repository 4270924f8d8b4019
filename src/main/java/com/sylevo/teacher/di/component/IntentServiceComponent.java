/*
 * Component for injecting BaseIntentService; it reuses the activity scope and takes its bindings
 * from AppComponent.
 */
package com.sylevo.teacher.di.component;

import com.sylevo.teacher.di.module.IntentServiceModule;
import com.sylevo.teacher.di.scope.ActivityScope;
import com.sylevo.teacher.service.BaseIntentService;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = IntentServiceModule.class)
public interface IntentServiceComponent {

     void inject(BaseIntentService intentService);

}
