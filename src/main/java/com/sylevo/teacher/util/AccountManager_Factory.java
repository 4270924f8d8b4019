/*
 * Lets Dagger build an AccountManager: each get() call constructs a new instance from the Context
 * the supplied provider returns at that moment, and create() only wraps that provider.
 */
package com.sylevo.teacher.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountManager_Factory implements Factory<AccountManager> {
  private final Provider<Context> contextProvider;

  public AccountManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountManager get() {
    return new AccountManager(contextProvider.get());
  }

  public static Factory<AccountManager> create(Provider<Context> contextProvider) {
    return new AccountManager_Factory(contextProvider);
  }
}
