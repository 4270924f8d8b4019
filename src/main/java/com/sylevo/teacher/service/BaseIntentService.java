/*
 * Base IntentService that, in onCreate, builds a Dagger component from the application's app
 * component plus an IntentServiceModule for this service, then injects AppClient into mAppClient.
 * Subclasses pass a worker-thread name to the constructor and override onHandleIntent. mAppClient
 * is set only after this class's onCreate has run.
 */
package com.sylevo.teacher.service;

import android.app.IntentService;
import android.content.Intent;

import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.di.component.DaggerIntentServiceComponent;
import com.sylevo.teacher.di.component.IntentServiceComponent;
import com.sylevo.teacher.di.module.IntentServiceModule;
import com.sylevo.teacher.network.AppClient;

import javax.inject.Inject;

/**
 * 自动注入的IntentService
 * service类继承这个
 */

public class BaseIntentService extends IntentService {

    IntentServiceComponent component;
    /**
     * Package-private so the members injector in the same package can assign it directly.
     */
    @Inject
    AppClient mAppClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // CaiboApp.getInstance() must already hold its component; each service instance builds its
        // own component.
        component = DaggerIntentServiceComponent.builder()
                .appComponent(CaiboApp.getInstance().getComponent())
                .intentServiceModule(
                        new IntentServiceModule(this)).build();
        component.inject(this);
    }

    public BaseIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }
}
