package com.sylevo.teacher.network;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * App-wide client handle injected into BaseActivity, BaseFragment and BaseIntentService as
 * mAppClient. The requests themselves go through MoblieAdapterHelper and MoblieUpfileHelper, so
 * it carries no state of its own; @Singleton gives every screen the same instance.
 */
@Singleton
public class AppClient {

    @Inject
    public AppClient() {
    }
}
