/*
 * Supplies the ItemTypeAdapterFactory that RestModule_ProvideGsonFactory passes into
 * RestModule.provideGson. It has no dependency of its own: get calls provideTypeFactory on the
 * held module, and checkNotNullFromProvides throws when that returns null.
 */
package nl.rendalio.bliss.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import nl.rendalio.bliss.network.util.ItemTypeAdapterFactory;

public final class RestModule_ProvideTypeFactoryFactory implements Factory<ItemTypeAdapterFactory> {
  private final RestModule module;

  public RestModule_ProvideTypeFactoryFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public ItemTypeAdapterFactory get() {
    return provideTypeFactory(module);
  }

  public static RestModule_ProvideTypeFactoryFactory create(RestModule module) {
    return new RestModule_ProvideTypeFactoryFactory(module);
  }

  public static ItemTypeAdapterFactory provideTypeFactory(RestModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTypeFactory());
  }
}
