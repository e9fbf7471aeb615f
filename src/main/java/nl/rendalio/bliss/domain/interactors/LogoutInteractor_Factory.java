/*
 * Produces LogoutInteractor objects for Dagger from an auth manager and a preference manager. The
 * two providers are captured once and resolved anew on each get(), which delegates construction to
 * newInstance().
 */
package nl.rendalio.bliss.domain.interactors;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.managers.PrefManager;
import nl.rendalio.bliss.repositories.AuthManager;

public final class LogoutInteractor_Factory implements Factory<LogoutInteractor> {
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public LogoutInteractor_Factory(Provider<AuthManager> authManagerProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.authManagerProvider = authManagerProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public LogoutInteractor get() {
    return newInstance(authManagerProvider.get(), prefManagerProvider.get());
  }

  /**
   * Each create() call returns a separate factory bound to the given providers; nothing is cached.
   */
  public static LogoutInteractor_Factory create(Provider<AuthManager> authManagerProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new LogoutInteractor_Factory(authManagerProvider, prefManagerProvider);
  }

  public static LogoutInteractor newInstance(AuthManager authManager, PrefManager prefManager) {
    return new LogoutInteractor(authManager, prefManager);
  }
}
