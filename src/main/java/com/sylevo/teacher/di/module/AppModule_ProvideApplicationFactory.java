/*
 * Dagger factory that asks AppModule for the application on each get() and throws
 * NullPointerException instead of returning null; DaggerAppComponent wraps it in DoubleCheck, so
 * the call happens only once.
 */
package com.sylevo.teacher.di.module;

import com.sylevo.teacher.CaiboApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApplicationFactory implements Factory<CaiboApp> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CaiboApp get() {
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CaiboApp> create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }
}
