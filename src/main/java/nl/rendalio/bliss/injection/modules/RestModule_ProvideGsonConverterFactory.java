/*
 * Turns the app's Gson into the Retrofit Converter.Factory that RestModule_ProvideRetrofitFactory
 * takes. get fetches the Gson from its provider and passes it to RestModule.provideGsonConverter.
 * A null converter stops with an exception in the static provideGsonConverter.
 */
package nl.rendalio.bliss.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.google.gson.Gson;
import retrofit2.Converter;

public final class RestModule_ProvideGsonConverterFactory implements Factory<Converter.Factory> {
  private final RestModule module;

  private final Provider<Gson> gsonProvider;

  public RestModule_ProvideGsonConverterFactory(RestModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Converter.Factory get() {
    return provideGsonConverter(module, gsonProvider.get());
  }

  public static RestModule_ProvideGsonConverterFactory create(RestModule module, Provider<Gson> gsonProvider) {
    return new RestModule_ProvideGsonConverterFactory(module, gsonProvider);
  }

  public static Converter.Factory provideGsonConverter(RestModule instance, Gson gson) {
    return Preconditions.checkNotNullFromProvides(instance.provideGsonConverter(gson));
  }
}
