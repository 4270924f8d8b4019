/*
 * Dagger members injector that fills a BaseIntentService's mAppClient from an AppClient Provider.
 * injectMembers rejects a null target with NullPointerException. The static injectMAppClient does
 * the same assignment without that check.
 */
package com.sylevo.teacher.service;

import com.sylevo.teacher.network.AppClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseIntentService_MembersInjector implements MembersInjector<BaseIntentService> {
    private final Provider<AppClient> mAppClientProvider;

    public BaseIntentService_MembersInjector(Provider<AppClient> mAppClient) {
        this.mAppClientProvider = mAppClient;
    }

    public static MembersInjector<BaseIntentService> create(Provider<AppClient> mAppClient) {
        return new BaseIntentService_MembersInjector(mAppClient);
    }

    @Override
    public void injectMembers(BaseIntentService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Whether this yields a shared or a new AppClient depends on the scope of the provider
        // passed in.
        instance.mAppClient = this.mAppClientProvider.get();
    }

    public static void injectMAppClient(BaseIntentService instance, Provider<AppClient> mAppClientProvider) {
        instance.mAppClient = mAppClientProvider.get();
    }
}
