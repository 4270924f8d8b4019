/*
 * Module that stores the service it was created with; it has no provider methods, so it supplies
 * no bindings.
 */
package com.sylevo.teacher.di.module;

import android.app.IntentService;

@dagger.Module
public class IntentServiceModule {
    private final IntentService mIntentService;

    public IntentServiceModule(IntentService intentService) {
        this.mIntentService = intentService;
    }

}
