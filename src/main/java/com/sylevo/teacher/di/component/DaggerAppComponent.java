package com.sylevo.teacher.di.component;

import android.content.Context;

import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.di.module.AppModule;
import com.sylevo.teacher.di.module.AppModule_ProvideApplicationFactory;
import com.sylevo.teacher.di.module.AppModule_ProvideContextFactory;
import com.sylevo.teacher.network.AppClient;
import com.sylevo.teacher.network.AppClient_Factory;
import com.sylevo.teacher.util.AccountManager;
import com.sylevo.teacher.util.AccountManager_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the @Singleton AppComponent from an AppModule. Every binding is wrapped in DoubleCheck,
 * so each is created once, on first use, and then shared by all dependent components.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<CaiboApp> provideApplicationProvider;
  private Provider<AppClient> appClientProvider;
  private Provider<Context> provideContextProvider;
  private Provider<AccountManager> accountManagerProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));

    this.appClientProvider = DoubleCheck.provider(AppClient_Factory.create());

    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

    // AccountManager queries the accounts provider and registers its observer when it is built,
    // which happens on the first accountManager() call, not here.
    this.accountManagerProvider =
        DoubleCheck.provider(AccountManager_Factory.create(provideContextProvider));
  }

  @Override
  public CaiboApp application() {
    return provideApplicationProvider.get();
  }

  @Override
  public AppClient appClient() {
    return appClientProvider.get();
  }

  @Override
  public void inject(CaiboApp app) {
    // CaiboApp declares no @Inject members, so there is nothing to write into it.
    Preconditions.checkNotNull(app);
  }

  @Override
  public AccountManager accountManager() {
    return accountManagerProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    /**
     * appModule is mandatory. build() throws IllegalStateException when it was never set.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
