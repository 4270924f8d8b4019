/*
 * Dagger's injector for BaseActivity. It holds one provider for each injected field and, in
 * injectMembers, assigns the app client, account manager and app object from them.
 */
package com.sylevo.teacher.ui.activity;

import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.network.AppClient;
import com.sylevo.teacher.util.AccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<AppClient> mAppClientProvider;

  private final Provider<AccountManager> mAccountManagerProvider;

  private final Provider<CaiboApp> mCaiboAppProvider;

  public BaseActivity_MembersInjector(
      Provider<AppClient> mAppClientProvider,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<CaiboApp> mCaiboAppProvider) {
    this.mAppClientProvider = mAppClientProvider;
    this.mAccountManagerProvider = mAccountManagerProvider;
    this.mCaiboAppProvider = mCaiboAppProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<AppClient> mAppClientProvider,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<CaiboApp> mCaiboAppProvider) {
    return new BaseActivity_MembersInjector(
        mAppClientProvider, mAccountManagerProvider, mCaiboAppProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null target is rejected with an exception before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so whether instances are shared depends on each provider's
    // scope.
    instance.mAppClient = mAppClientProvider.get();
    instance.mAccountManager = mAccountManagerProvider.get();
    instance.mCaiboApp = mCaiboAppProvider.get();
  }

  /**
   * Sets only the app field, for callers that inject that single member.
   */
  public static void injectMCaiboApp(BaseActivity instance, Provider<CaiboApp> mCaiboAppProvider) {
    instance.mCaiboApp = mCaiboAppProvider.get();
  }
}
