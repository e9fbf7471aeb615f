/*
 * Supplies the DateDeserializer that RestModule_ProvideGsonFactory passes into
 * RestModule.provideGson. get needs no other dependency: it calls provideDateDeserializer on the
 * held module, and the static method throws when that returns null.
 */
package nl.rendalio.bliss.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import nl.rendalio.bliss.network.util.DateDeserializer;

public final class RestModule_ProvideDateDeserializerFactory implements Factory<DateDeserializer> {
  private final RestModule module;

  public RestModule_ProvideDateDeserializerFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public DateDeserializer get() {
    return provideDateDeserializer(module);
  }

  public static RestModule_ProvideDateDeserializerFactory create(RestModule module) {
    return new RestModule_ProvideDateDeserializerFactory(module);
  }

  public static DateDeserializer provideDateDeserializer(RestModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDateDeserializer());
  }
}
