/*
 * Wires a dependency-injection component for activities and fragments that owns no objects of its
 * own: it fetches the AppClient, AccountManager and CaiboApp from a parent AppComponent and writes
 * them into BaseActivity and BaseFragment instances. The Builder must receive the parent before
 * build(); initialize then creates the three forwarding providers first and the two members
 * injectors from them, and the inject methods only delegate to those injectors.
 */
package com.sylevo.teacher.di.component;

import com.sylevo.teacher.CaiboApp;
import com.sylevo.teacher.di.module.ActivityModule;
import com.sylevo.teacher.network.AppClient;
import com.sylevo.teacher.ui.activity.BaseActivity;
import com.sylevo.teacher.ui.activity.BaseActivity_MembersInjector;
import com.sylevo.teacher.ui.fragment.BaseFragment;
import com.sylevo.teacher.ui.fragment.BaseFragment_MembersInjector;
import com.sylevo.teacher.util.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds ActivityComponent on top of an AppComponent, which supplies the AppClient, the
 * AccountManager and the CaiboApp. It also injects fragments through BaseFragment.Injector.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<AppClient> appClientProvider;
  private Provider<AccountManager> accountManagerProvider;
  private Provider<CaiboApp> applicationProvider;
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Each provider asks the parent AppComponent on every get(); the parent's DoubleCheck makes
    // the objects shared. A null from the parent fails immediately instead of being injected.
    this.appClientProvider =
        new Factory<AppClient>() {
          // The parent is read from the builder once, when this factory is created, so later calls
          // on the same Builder do not change a component that is already built.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AppClient get() {
            return Preconditions.checkNotNull(
                appComponent.appClient(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.accountManagerProvider =
        new Factory<AccountManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AccountManager get() {
            return Preconditions.checkNotNull(
                appComponent.accountManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.applicationProvider =
        new Factory<CaiboApp>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CaiboApp get() {
            return Preconditions.checkNotNull(
                appComponent.application(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Must stay after the provider assignments, because create receives the provider fields as
    // they are now; moved above them, it would get nulls.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(
            appClientProvider, accountManagerProvider, applicationProvider);

    // Fragments are given only the AppClient provider.
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(appClientProvider);
  }

  @Override
  public void inject(BaseActivity activity) {
    baseActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public BaseFragment inject(BaseFragment baseFragment) {
    baseFragmentMembersInjector.injectMembers(baseFragment);
    // Returns the same fragment it was given, so a caller can inject and assign in one expression.
    return baseFragment;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public ActivityComponent build() {
      // Every provider dereferences appComponent on get(), so without this check a missing parent
      // would only surface as a NullPointerException at the first injection.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     **/
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // A null module throws here, but a non-null one is not stored and changes nothing.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      // Null is rejected at once; calling this twice keeps the last parent.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
