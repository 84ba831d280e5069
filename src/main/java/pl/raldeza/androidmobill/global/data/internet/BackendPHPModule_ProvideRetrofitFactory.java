/*
 * Gives Dagger the Retrofit of BackendPHPModule, built for R.string.php_backend; the factory keeps
 * no instance, so each get asks the module for a new one.
 */
package pl.raldeza.androidmobill.global.data.internet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class BackendPHPModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final BackendPHPModule module;

  public BackendPHPModule_ProvideRetrofitFactory(BackendPHPModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    // A null from provideRetrofit stops here with this message instead of being injected.
    return Preconditions.checkNotNull(
        module.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(BackendPHPModule module) {
    return new BackendPHPModule_ProvideRetrofitFactory(module);
  }
}
