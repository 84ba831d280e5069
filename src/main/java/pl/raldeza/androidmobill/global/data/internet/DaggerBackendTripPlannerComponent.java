/*
 * Implements BackendTripPlannerComponent. The builder supplies a BackendTripPlannerModule,
 * initialize turns its Retrofit factory into a caching provider, and four use-case injectors share
 * that provider. Each inject call forwards the use case to its injector, which pulls Retrofit on
 * demand. The first pull builds it, and every later pull from this component returns the same
 * object.
 */
package pl.raldeza.androidmobill.global.data.internet;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.use_cases.route_planner.PlanGetAllLines;
import pl.raldeza.androidmobill.main.use_cases.route_planner.PlanGetAllLines_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.route_planner.PlanGetAllTripsWithStopsAndStopTimes;
import pl.raldeza.androidmobill.main.use_cases.route_planner.PlanGetAllTripsWithStopsAndStopTimes_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.route_planner.PlanGetTrips;
import pl.raldeza.androidmobill.main.use_cases.route_planner.PlanGetTrips_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.route_planner.PlanTrip;
import pl.raldeza.androidmobill.main.use_cases.route_planner.PlanTrip_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerBackendTripPlannerComponent implements BackendTripPlannerComponent {
  /**
   * This is held as a provider rather than a Retrofit, so construction waits for the first
   * injection and the result is then cached.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  private MembersInjector<PlanTrip> planTripMembersInjector;

  private MembersInjector<PlanGetAllLines> planGetAllLinesMembersInjector;

  private MembersInjector<PlanGetTrips> planGetTripsMembersInjector;

  /**
   * Each injector is set once in initialize and not reassigned afterwards; the inject methods only
   * delegate to them.
   */
  private MembersInjector<PlanGetAllTripsWithStopsAndStopTimes>
      planGetAllTripsWithStopsAndStopTimesMembersInjector;

  private DaggerBackendTripPlannerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static BackendTripPlannerComponent create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Wrapping the factory in DoubleCheck is what gives the @Singleton scope; without it, each
    // get() would call the module's provide method again.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            BackendTripPlannerModule_ProvideRetrofitFactory.create(builder.backendTripPlannerModule));

    // The provider is assigned before this point, since an injector created earlier would capture
    // a null provider.
    this.planTripMembersInjector = PlanTrip_MembersInjector.create(provideRetrofitProvider);

    this.planGetAllLinesMembersInjector = PlanGetAllLines_MembersInjector.create(provideRetrofitProvider);

    this.planGetTripsMembersInjector = PlanGetTrips_MembersInjector.create(provideRetrofitProvider);

    this.planGetAllTripsWithStopsAndStopTimesMembersInjector =
        PlanGetAllTripsWithStopsAndStopTimes_MembersInjector.create(provideRetrofitProvider);
  }

  @Override
  public void inject(PlanTrip useCase) {
    planTripMembersInjector.injectMembers(useCase);
  }

  @Override
  public void inject(PlanGetAllLines useCase) {
    planGetAllLinesMembersInjector.injectMembers(useCase);
  }

  @Override
  public void inject(PlanGetTrips useCase) {
    planGetTripsMembersInjector.injectMembers(useCase);
  }

  @Override
  public void inject(PlanGetAllTripsWithStopsAndStopTimes useCase) {
    planGetAllTripsWithStopsAndStopTimesMembersInjector.injectMembers(useCase);
  }

  public static final class Builder {
    private BackendTripPlannerModule backendTripPlannerModule;

    private Builder() {}

    /**
     * The module is defaulted when absent, so create() and builder().build() are equivalent.
     */
    public BackendTripPlannerComponent build() {
      if (backendTripPlannerModule == null) {
       this.backendTripPlannerModule = new BackendTripPlannerModule();
      }
      return new DaggerBackendTripPlannerComponent(this);
    }

    public Builder backendTripPlannerModule(BackendTripPlannerModule backendTripPlannerModule) {
      // This fails fast on null, so build only defaults a module that was never set.
      this.backendTripPlannerModule = Preconditions.checkNotNull(backendTripPlannerModule);
      return this;
    }
  }
}
