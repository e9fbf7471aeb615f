/*
 * Builds DeleteUserInteractor objects for Dagger from two providers, a user repository and a
 * dealer theme manager. The providers are stored at construction and read only when get() is
 * called, so each interactor receives whatever the providers yield at that moment.
 */
package nl.rendalio.bliss.domain.interactors;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.managers.DealerThemeManager;
import nl.rendalio.bliss.repositories.UserRepository;

public final class DeleteUserInteractor_Factory implements Factory<DeleteUserInteractor> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DealerThemeManager> dealerThemeManagerProvider;

  public DeleteUserInteractor_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<DealerThemeManager> dealerThemeManagerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.dealerThemeManagerProvider = dealerThemeManagerProvider;
  }

  @Override
  public DeleteUserInteractor get() {
    // Both providers are queried on every call. Whether the interactor gets shared or new
    // collaborators depends on how those providers are bound.
    return newInstance(userRepositoryProvider.get(), dealerThemeManagerProvider.get());
  }

  public static DeleteUserInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DealerThemeManager> dealerThemeManagerProvider) {
    return new DeleteUserInteractor_Factory(userRepositoryProvider, dealerThemeManagerProvider);
  }

  public static DeleteUserInteractor newInstance(UserRepository userRepository,
      DealerThemeManager dealerThemeManager) {
    return new DeleteUserInteractor(userRepository, dealerThemeManager);
  }
}
