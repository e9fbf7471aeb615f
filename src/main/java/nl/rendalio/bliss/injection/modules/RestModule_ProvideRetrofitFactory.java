/*
 * Assembles Retrofit, the step before Api. get fetches the OkHttpClient, the Converter.Factory and
 * the base URL string from their providers and passes them to RestModule.provideRetrofit. These
 * come from RestModule_ProvideHttpClientFactory, RestModule_ProvideGsonConverterFactory and
 * RestModule_ProvideBaseUrlStringFactory. Building Retrofit therefore pulls in the auth,
 * translation, Gson and URL chain beneath them.
 */
package nl.rendalio.bliss.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class RestModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final RestModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Converter.Factory> converterProvider;

  private final Provider<String> baseUrlProvider;

  public RestModule_ProvideRetrofitFactory(RestModule module, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterProvider, Provider<String> baseUrlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterProvider = converterProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, clientProvider.get(), converterProvider.get(), baseUrlProvider.get());
  }

  public static RestModule_ProvideRetrofitFactory create(RestModule module, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterProvider, Provider<String> baseUrlProvider) {
    return new RestModule_ProvideRetrofitFactory(module, clientProvider, converterProvider, baseUrlProvider);
  }

  public static Retrofit provideRetrofit(RestModule instance, OkHttpClient client, Converter.Factory converter, String baseUrl) {
    // A null from the module throws here, so RestModule_ProvideApiFactory never receives a null
    // Retrofit.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(client, converter, baseUrl));
  }
}
