/*
 * Supplies the base URL string that RestModule_ProvideRetrofitFactory takes. get calls
 * RestModule.provideBaseUrlString on the held module each time, and checkNotNullFromProvides
 * throws if that returns null.
 */
package nl.rendalio.bliss.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideBaseUrlStringFactory implements Factory<String> {
  private final RestModule module;

  public RestModule_ProvideBaseUrlStringFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideBaseUrlString(module);
  }

  public static RestModule_ProvideBaseUrlStringFactory create(RestModule module) {
    return new RestModule_ProvideBaseUrlStringFactory(module);
  }

  public static String provideBaseUrlString(RestModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBaseUrlString());
  }
}
