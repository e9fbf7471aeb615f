/*
 * Supplies Dagger with the Api interface. get fetches a Retrofit from its provider and passes it
 * to RestModule.provideApi. If the module returns null, the static provideApi stops with an
 * exception.
 */
package nl.rendalio.bliss.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import nl.rendalio.bliss.network.Api;
import retrofit2.Retrofit;

public final class RestModule_ProvideApiFactory implements Factory<Api> {
  private final RestModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RestModule_ProvideApiFactory(RestModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Api get() {
    return provideApi(module, retrofitProvider.get());
  }

  public static RestModule_ProvideApiFactory create(RestModule module, Provider<Retrofit> retrofitProvider) {
    return new RestModule_ProvideApiFactory(module, retrofitProvider);
  }

  public static Api provideApi(RestModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideApi(retrofit));
  }
}
