/*
 * Fills BaseFragment's AppClient field from a provider. create wraps a provider in a new injector,
 * and injectMembers rejects a null fragment and then reads one value from the provider. The static
 * injectMAppClient sets the same field without the null check.
 */
package com.sylevo.teacher.ui.fragment;

import com.sylevo.teacher.network.AppClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector
    implements MembersInjector<BaseFragment> {
  private final Provider<AppClient> mAppClientProvider;

  public BaseFragment_MembersInjector(Provider<AppClient> mAppClientProvider) {  

    this.mAppClientProvider = mAppClientProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<AppClient> mAppClientProvider) {  
      return new BaseFragment_MembersInjector(mAppClientProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on each injection, so whether fragments share one AppClient depends on the
    // provider's scope.
    instance.mAppClient = mAppClientProvider.get();
  }

  public static void injectMAppClient(
      BaseFragment instance, Provider<AppClient> mAppClientProvider) {
    instance.mAppClient = mAppClientProvider.get();
  }
}
