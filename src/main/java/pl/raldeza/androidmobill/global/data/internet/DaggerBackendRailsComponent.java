/*
 * Implements BackendRailsComponent. The builder supplies a BackendRailsModule, and initialize
 * wraps its Retrofit factory in a caching provider. The two use-case injectors read that provider
 * when inject is called, so both use cases get one Retrofit per component instance.
 */
package pl.raldeza.androidmobill.global.data.internet;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.use_cases.ParkCar;
import pl.raldeza.androidmobill.main.use_cases.ParkCar_MembersInjector;
import pl.raldeza.androidmobill.start.use_cases.LogInFacebook;
import pl.raldeza.androidmobill.start.use_cases.LogInFacebook_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerBackendRailsComponent implements BackendRailsComponent {
  private Provider<Retrofit> provideRetrofitProvider;

  private MembersInjector<LogInFacebook> logInFacebookMembersInjector;

  private MembersInjector<ParkCar> parkCarMembersInjector;

  /**
   * The constructor is reachable only through Builder.build.
   */
  private DaggerBackendRailsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static BackendRailsComponent create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The provider is assigned first because both injectors below capture its reference when they
    // are created.
    this.provideRetrofitProvider =
        DoubleCheck.provider(BackendRailsModule_ProvideRetrofitFactory.create(builder.backendRailsModule));

    this.logInFacebookMembersInjector = LogInFacebook_MembersInjector.create(provideRetrofitProvider);

    this.parkCarMembersInjector = ParkCar_MembersInjector.create(provideRetrofitProvider);
  }

  @Override
  public void inject(LogInFacebook useCase) {
    logInFacebookMembersInjector.injectMembers(useCase);
  }

  @Override
  public void inject(ParkCar parkCar) {
    parkCarMembersInjector.injectMembers(parkCar);
  }

  public static final class Builder {
    private BackendRailsModule backendRailsModule;

    private Builder() {}

    /**
     * A module left unset is replaced with new BackendRailsModule(), so create() gives the default
     * graph.
     */
    public BackendRailsComponent build() {
      if (backendRailsModule == null) {
       this.backendRailsModule = new BackendRailsModule();
      }
      return new DaggerBackendRailsComponent(this);
    }

    public Builder backendRailsModule(BackendRailsModule backendRailsModule) {
      // Null is rejected here with a NullPointerException instead of silently falling back to the
      // default in build.
      this.backendRailsModule = Preconditions.checkNotNull(backendRailsModule);
      return this;
    }
  }
}
