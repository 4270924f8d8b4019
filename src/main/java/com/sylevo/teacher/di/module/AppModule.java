/*
 * Provides the single application instance to the singleton graph in two forms: as CaiboApp, and
 * as a Context marked with the AppclicationContext qualifier so it stays separate from other
 * Context bindings.
 */
package com.sylevo.teacher.di.module;

import android.content.Context;

import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.di.scope.AppclicationContext;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {

    private final CaiboApp caiboApp;

    public AppModule(CaiboApp app) {
        this.caiboApp = app;
    }


    @Provides
    @Singleton
    CaiboApp provideApplication() {
        return caiboApp;
    }

    @Provides
    @Singleton
    @AppclicationContext
    Context provideContext() {
        return caiboApp;
    }
}
