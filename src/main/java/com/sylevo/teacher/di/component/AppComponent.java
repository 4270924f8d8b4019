/*
 * Singleton root component built from AppModule; it injects the application and exposes the
 * application, AppClient and AccountManager to dependent components.
 */
package com.sylevo.teacher.di.component;

import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.di.module.AppModule;
import com.sylevo.teacher.network.AppClient;
import com.sylevo.teacher.util.AccountManager;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = AppModule.class)
@Singleton
public interface AppComponent {

    CaiboApp application();

    AppClient appClient();
    void inject(CaiboApp app);
    AccountManager accountManager();
}
