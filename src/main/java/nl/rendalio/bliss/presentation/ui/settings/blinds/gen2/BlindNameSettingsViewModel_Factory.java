/*
 * Creates BlindNameSettingsViewModel instances from four providers: a SavedStateHandle, a
 * GetRoomsInteractor, an UpdateBlindInteractor and a TrackingManager. get() resolves each provider
 * once per call and forwards the values to newInstance, which only invokes the constructor. create
 * is the static way to build the factory itself.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.GetRoomsInteractor;
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor;
import nl.rendalio.bliss.domain.managers.TrackingManager;

public final class BlindNameSettingsViewModel_Factory implements Factory<BlindNameSettingsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetRoomsInteractor> getRoomsInteractorProvider;

  private final Provider<UpdateBlindInteractor> updateBlindInteractorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public BlindNameSettingsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetRoomsInteractor> getRoomsInteractorProvider,
      Provider<UpdateBlindInteractor> updateBlindInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    // No checks are made on the providers; a null one surfaces as a NullPointerException on the
    // first get(), not here.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getRoomsInteractorProvider = getRoomsInteractorProvider;
    this.updateBlindInteractorProvider = updateBlindInteractorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public BlindNameSettingsViewModel get() {
    // A new view model is returned on every call, because newInstance always uses new; the
    // providers are called in the order written here.
    return newInstance(savedStateHandleProvider.get(), getRoomsInteractorProvider.get(), updateBlindInteractorProvider.get(), trackingManagerProvider.get());
  }

  public static BlindNameSettingsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetRoomsInteractor> getRoomsInteractorProvider,
      Provider<UpdateBlindInteractor> updateBlindInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new BlindNameSettingsViewModel_Factory(savedStateHandleProvider, getRoomsInteractorProvider, updateBlindInteractorProvider, trackingManagerProvider);
  }

  /**
   * Used when the four dependencies are already at hand, so no provider is consulted.
   */
  public static BlindNameSettingsViewModel newInstance(SavedStateHandle savedStateHandle,
      GetRoomsInteractor getRoomsInteractor, UpdateBlindInteractor updateBlindInteractor,
      TrackingManager trackingManager) {
    return new BlindNameSettingsViewModel(savedStateHandle, getRoomsInteractor, updateBlindInteractor, trackingManager);
  }
}
