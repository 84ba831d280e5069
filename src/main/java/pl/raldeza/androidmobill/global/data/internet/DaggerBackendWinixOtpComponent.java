/*
 * Gives a separate Dagger component with its own BackendWinixOtpModule and its own memoised
 * Retrofit provider, which it hands only to GetGeocode. It follows the same builder, initialize
 * and inject sequence as the main backend component, but it shares no Retrofit instance with it.
 */
package pl.raldeza.androidmobill.global.data.internet;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.use_cases.route_planner.GetGeocode;
import pl.raldeza.androidmobill.main.use_cases.route_planner.GetGeocode_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerBackendWinixOtpComponent implements BackendWinixOtpComponent {
  private MembersInjector<GetGeocode> getGeocodeMembersInjector;

  /**
   * DoubleCheck makes this a single Retrofit per component instance, independent of the one in
   * DaggerBackendWinixComponent.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  private DaggerBackendWinixOtpComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static BackendWinixOtpComponent create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Set before the injector below because that injector captures this provider.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            BackendWinixOtpModule_ProvideRetrofitFactory.create(builder.backendWinixOtpModule));

    this.getGeocodeMembersInjector = GetGeocode_MembersInjector.create(provideRetrofitProvider);
  }

  @Override
  public void inject(GetGeocode getGeocode) {
    getGeocodeMembersInjector.injectMembers(getGeocode);
  }

  public static final class Builder {
    private BackendWinixOtpModule backendWinixOtpModule;

    private Builder() {}

    /**
     * Uses a default BackendWinixOtpModule when none was supplied, so create() and an empty
     * builder behave alike.
     */
    public BackendWinixOtpComponent build() {
      if (backendWinixOtpModule == null) {
        this.backendWinixOtpModule = new BackendWinixOtpModule();
      }
      return new DaggerBackendWinixOtpComponent(this);
    }

    public Builder backendWinixOtpModule(BackendWinixOtpModule backendWinixOtpModule) {
      // Rejects null with NullPointerException instead of silently falling back to the default
      // module.
      this.backendWinixOtpModule = Preconditions.checkNotNull(backendWinixOtpModule);
      return this;
    }
  }
}
