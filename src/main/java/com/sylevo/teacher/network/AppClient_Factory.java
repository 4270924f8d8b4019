package com.sylevo.teacher.network;

import dagger.internal.Factory;

public final class AppClient_Factory implements Factory<AppClient> {
  private static final AppClient_Factory INSTANCE = new AppClient_Factory();

  @Override
  public AppClient get() {
    // Unscoped on its own: DaggerAppComponent wraps this factory in DoubleCheck for @Singleton.
    return new AppClient();
  }

  public static Factory<AppClient> create() {
    return INSTANCE;
  }
}
