/*
 * Creates ForgotPasswordInteractor objects for Dagger by combining three collaborators resolved on
 * demand: a user repository, an auth manager and a preference manager. create() stores the
 * providers in a new factory, and get() resolves them and passes the results to newInstance().
 * newInstance() can also be called directly when the collaborators are already at hand.
 */
package nl.rendalio.bliss.domain.interactors;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.managers.PrefManager;
import nl.rendalio.bliss.repositories.AuthManager;
import nl.rendalio.bliss.repositories.UserRepository;

public final class ForgotPasswordInteractor_Factory implements Factory<ForgotPasswordInteractor> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public ForgotPasswordInteractor_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<AuthManager> authManagerProvider, Provider<PrefManager> prefManagerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.authManagerProvider = authManagerProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public ForgotPasswordInteractor get() {
    // Providers are read in constructor-argument order: user repository, then auth manager, then
    // preference manager. Each call resolves all three again.
    return newInstance(userRepositoryProvider.get(), authManagerProvider.get(), prefManagerProvider.get());
  }

  public static ForgotPasswordInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider, Provider<AuthManager> authManagerProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new ForgotPasswordInteractor_Factory(userRepositoryProvider, authManagerProvider, prefManagerProvider);
  }

  public static ForgotPasswordInteractor newInstance(UserRepository userRepository,
      AuthManager authManager, PrefManager prefManager) {
    return new ForgotPasswordInteractor(userRepository, authManager, prefManager);
  }
}
