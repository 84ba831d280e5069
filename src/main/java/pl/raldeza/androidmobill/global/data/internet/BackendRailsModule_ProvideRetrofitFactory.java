/*
 * Gives Dagger the Retrofit of BackendRailsModule, built for R.string.rails_backend; the factory
 * keeps no instance, so each get asks the module for a new one.
 */
package pl.raldeza.androidmobill.global.data.internet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class BackendRailsModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final BackendRailsModule module;

  public BackendRailsModule_ProvideRetrofitFactory(BackendRailsModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    // A null from provideRetrofit stops here with this message instead of being injected.
    return Preconditions.checkNotNull(
        module.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(BackendRailsModule module) {
    return new BackendRailsModule_ProvideRetrofitFactory(module);
  }
}
