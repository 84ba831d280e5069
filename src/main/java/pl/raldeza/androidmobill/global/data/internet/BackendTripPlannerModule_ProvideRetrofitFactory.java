/*
 * Gives Dagger the Retrofit of BackendTripPlannerModule, built for R.string.trip_planner_backend;
 * the factory keeps no instance, so each get asks the module for a new one.
 */
package pl.raldeza.androidmobill.global.data.internet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class BackendTripPlannerModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final BackendTripPlannerModule module;

  public BackendTripPlannerModule_ProvideRetrofitFactory(BackendTripPlannerModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    // A null from provideRetrofit stops here with this message instead of being injected.
    return Preconditions.checkNotNull(
        module.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(BackendTripPlannerModule module) {
    return new BackendTripPlannerModule_ProvideRetrofitFactory(module);
  }
}
