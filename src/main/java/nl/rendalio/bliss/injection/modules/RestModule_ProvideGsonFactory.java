/*
 * Builds the app's Gson from two parts. get fetches an ItemTypeAdapterFactory and a
 * DateDeserializer from their providers, in that order, and passes both to RestModule.provideGson.
 * They come from the same module's RestModule_ProvideTypeFactoryFactory and
 * RestModule_ProvideDateDeserializerFactory, and the resulting Gson feeds
 * RestModule_ProvideGsonConverterFactory.
 */
package nl.rendalio.bliss.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.google.gson.Gson;
import nl.rendalio.bliss.network.util.ItemTypeAdapterFactory;
import nl.rendalio.bliss.network.util.DateDeserializer;

public final class RestModule_ProvideGsonFactory implements Factory<Gson> {
  private final RestModule module;

  private final Provider<ItemTypeAdapterFactory> typeFactoryProvider;

  private final Provider<DateDeserializer> dateDeserializerProvider;

  public RestModule_ProvideGsonFactory(RestModule module, Provider<ItemTypeAdapterFactory> typeFactoryProvider, Provider<DateDeserializer> dateDeserializerProvider) {
    this.module = module;
    this.typeFactoryProvider = typeFactoryProvider;
    this.dateDeserializerProvider = dateDeserializerProvider;
  }

  @Override
  public Gson get() {
    return provideGson(module, typeFactoryProvider.get(), dateDeserializerProvider.get());
  }

  public static RestModule_ProvideGsonFactory create(RestModule module, Provider<ItemTypeAdapterFactory> typeFactoryProvider, Provider<DateDeserializer> dateDeserializerProvider) {
    return new RestModule_ProvideGsonFactory(module, typeFactoryProvider, dateDeserializerProvider);
  }

  public static Gson provideGson(RestModule instance, ItemTypeAdapterFactory typeFactory, DateDeserializer dateDeserializer) {
    // A null Gson from the module throws here instead of reaching the converter factory.
    return Preconditions.checkNotNullFromProvides(instance.provideGson(typeFactory, dateDeserializer));
  }
}
