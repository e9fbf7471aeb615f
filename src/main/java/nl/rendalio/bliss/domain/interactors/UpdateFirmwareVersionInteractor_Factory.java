/*
 * Supplies UpdateFirmwareVersionInteractor objects for Dagger, each built around a home repository
 * taken from a provider that the factory holds.
 */
package nl.rendalio.bliss.domain.interactors;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.repositories.HomeRepository;

public final class UpdateFirmwareVersionInteractor_Factory implements Factory<UpdateFirmwareVersionInteractor> {
  private final Provider<HomeRepository> homeRepositoryProvider;

  public UpdateFirmwareVersionInteractor_Factory(
      Provider<HomeRepository> homeRepositoryProvider) {
    this.homeRepositoryProvider = homeRepositoryProvider;
  }

  @Override
  public UpdateFirmwareVersionInteractor get() {
    // The repository provider is resolved per call, so a repository is fetched only when an
    // interactor is requested, not when the factory is made.
    return newInstance(homeRepositoryProvider.get());
  }

  public static UpdateFirmwareVersionInteractor_Factory create(
      Provider<HomeRepository> homeRepositoryProvider) {
    return new UpdateFirmwareVersionInteractor_Factory(homeRepositoryProvider);
  }

  public static UpdateFirmwareVersionInteractor newInstance(HomeRepository homeRepository) {
    return new UpdateFirmwareVersionInteractor(homeRepository);
  }
}
