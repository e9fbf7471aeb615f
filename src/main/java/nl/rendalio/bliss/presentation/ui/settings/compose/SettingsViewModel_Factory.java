/*
 * Builds SettingsViewModel from four dependencies: a rooms interactor, a firmware-update check
 * interactor, a Gson instance and a TrackingManager. The constructor stores a provider for each.
 * Every get call resolves all four and calls newInstance, which runs the view model constructor.
 * The static create and newInstance allow building the factory, or the view model from plain
 * values, without get.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.CheckIfAvailableFirmwareUpdateInteractor;
import nl.rendalio.bliss.domain.interactors.GetRoomsInteractor;
import nl.rendalio.bliss.domain.managers.TrackingManager;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<GetRoomsInteractor> getRoomsInteractorProvider;

  /**
   * Supplies the second constructor argument; it is read on each get call like the other
   * providers.
   */
  private final Provider<CheckIfAvailableFirmwareUpdateInteractor> checkIfAvailableFirmwareUpdateInteractorProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public SettingsViewModel_Factory(Provider<GetRoomsInteractor> getRoomsInteractorProvider,
      Provider<CheckIfAvailableFirmwareUpdateInteractor> checkIfAvailableFirmwareUpdateInteractorProvider,
      Provider<Gson> gsonProvider, Provider<TrackingManager> trackingManagerProvider) {
    this.getRoomsInteractorProvider = getRoomsInteractorProvider;
    this.checkIfAvailableFirmwareUpdateInteractorProvider = checkIfAvailableFirmwareUpdateInteractorProvider;
    this.gsonProvider = gsonProvider;
    // No provider is called or checked while the factory is being built.
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Arguments are resolved in constructor order. An exception from any provider stops
    // construction and leaves get.
    return newInstance(getRoomsInteractorProvider.get(), checkIfAvailableFirmwareUpdateInteractorProvider.get(), gsonProvider.get(), trackingManagerProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<GetRoomsInteractor> getRoomsInteractorProvider,
      Provider<CheckIfAvailableFirmwareUpdateInteractor> checkIfAvailableFirmwareUpdateInteractorProvider,
      Provider<Gson> gsonProvider, Provider<TrackingManager> trackingManagerProvider) {
    // Resolution of the providers is deferred until get is called.
    return new SettingsViewModel_Factory(getRoomsInteractorProvider, checkIfAvailableFirmwareUpdateInteractorProvider, gsonProvider, trackingManagerProvider);
  }

  public static SettingsViewModel newInstance(GetRoomsInteractor getRoomsInteractor,
      CheckIfAvailableFirmwareUpdateInteractor checkIfAvailableFirmwareUpdateInteractor,
      Gson gson, TrackingManager trackingManager) {
    // Parameter order here must follow SettingsViewModel's constructor, so a change to that
    // signature has to be made here and in get.
    return new SettingsViewModel(getRoomsInteractor, checkIfAvailableFirmwareUpdateInteractor, gson, trackingManager);
  }
}
