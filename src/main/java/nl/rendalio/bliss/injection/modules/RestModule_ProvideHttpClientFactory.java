/*
 * Builds the OkHttpClient that RestModule_ProvideRetrofitFactory sends requests through. get
 * fetches, in order, an AuthManager, a TokenAuthenticator and the concrete TranslationManager,
 * then passes all three to RestModule.provideHttpClient, whose body decides how each is used. The
 * AuthManager comes through the InteractorModule binding to AuthorizationManagerImpl.
 */
package nl.rendalio.bliss.injection.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import nl.rendalio.bliss.network.TokenAuthenticator;
import nl.rendalio.bliss.repositories.AuthManager;
import nl.rendalio.bliss.storage.TranslationManager;

public final class RestModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final RestModule module;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  public RestModule_ProvideHttpClientFactory(RestModule module, Provider<AuthManager> authManagerProvider, Provider<TokenAuthenticator> tokenAuthenticatorProvider, Provider<TranslationManager> translationManagerProvider) {
    this.module = module;
    this.authManagerProvider = authManagerProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.translationManagerProvider = translationManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(module, authManagerProvider.get(), tokenAuthenticatorProvider.get(), translationManagerProvider.get());
  }

  public static RestModule_ProvideHttpClientFactory create(RestModule module, Provider<AuthManager> authManagerProvider, Provider<TokenAuthenticator> tokenAuthenticatorProvider, Provider<TranslationManager> translationManagerProvider) {
    return new RestModule_ProvideHttpClientFactory(module, authManagerProvider, tokenAuthenticatorProvider, translationManagerProvider);
  }

  public static OkHttpClient provideHttpClient(RestModule instance, AuthManager authManager, TokenAuthenticator tokenAuthenticator, TranslationManager translationManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideHttpClient(authManager, tokenAuthenticator, translationManager));
  }
}
