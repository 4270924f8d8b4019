/*
 * Implements IntentServiceComponent by taking an AppComponent through its Builder and using it as
 * the only source of AppClient when injecting a BaseIntentService. Call appComponent() before
 * build(), otherwise build() throws. initialize() wraps appComponent.appClient() in a provider
 * that rejects null, and inject() hands that provider to the service's members injector.
 */
package com.sylevo.teacher.di.component;

import com.sylevo.teacher.di.module.IntentServiceModule;
import com.sylevo.teacher.network.AppClient;
import com.sylevo.teacher.service.BaseIntentService;
import com.sylevo.teacher.service.BaseIntentService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerIntentServiceComponent implements IntentServiceComponent {
  private Provider<AppClient> appClientProvider;
  private MembersInjector<BaseIntentService> baseIntentServiceMembersInjector;

  private DaggerIntentServiceComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Each get() asks appComponent for a fresh result and caches nothing, so how long an AppClient
    // lives is decided by AppComponent.
    this.appClientProvider =
        new Factory<AppClient>() {
          // Reads the builder's AppComponent once while initializing, so the provider keeps that
          // instance for the component's whole life.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AppClient get() {
            return Preconditions.checkNotNull(
                appComponent.appClient(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.baseIntentServiceMembersInjector =
        BaseIntentService_MembersInjector.create(appClientProvider);
  }

  @Override
  public void inject(BaseIntentService baseActivity) {
    baseIntentServiceMembersInjector.injectMembers(baseActivity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public IntentServiceComponent build() {
      // Fails fast here instead of letting a missing AppComponent surface later as a null when the
      // first injection runs.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerIntentServiceComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     **/
    @Deprecated
    public Builder intentServiceModule(IntentServiceModule intentServiceModule) {
      // Only checks that the module is not null; the instance is then discarded.
      Preconditions.checkNotNull(intentServiceModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
