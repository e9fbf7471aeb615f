/*
 * Builds RemoteScreenViewModel instances for dependency injection from a SavedStateHandle, a
 * ConnectionManager, a SetBlindNotSyncronizedInteractor and a TrackingManager. get() resolves each
 * stored provider once per call and forwards the values to newInstance, which invokes the
 * constructor. create constructs the factory from providers.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor;
import nl.rendalio.bliss.domain.managers.TrackingManager;
import nl.rendalio.bluetooth.connection.ConnectionManager;

public final class RemoteScreenViewModel_Factory implements Factory<RemoteScreenViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ConnectionManager> conManProvider;

  private final Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public RemoteScreenViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ConnectionManager> conManProvider,
      Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    // Providers are stored as given, with no null checks; a null one fails only when get()
    // dereferences it.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.conManProvider = conManProvider;
    this.setBlindNotSyncronizedInteractorProvider = setBlindNotSyncronizedInteractorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public RemoteScreenViewModel get() {
    // Left-to-right argument evaluation fixes the order in which the providers are asked. An
    // exception from one leaves the later ones unasked, and no view model is returned.
    return newInstance(savedStateHandleProvider.get(), conManProvider.get(), setBlindNotSyncronizedInteractorProvider.get(), trackingManagerProvider.get());
  }

  public static RemoteScreenViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ConnectionManager> conManProvider,
      Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new RemoteScreenViewModel_Factory(savedStateHandleProvider, conManProvider, setBlindNotSyncronizedInteractorProvider, trackingManagerProvider);
  }

  /**
   * Builds a view model from dependencies the caller already holds, bypassing the providers
   * entirely.
   */
  public static RemoteScreenViewModel newInstance(SavedStateHandle savedStateHandle,
      ConnectionManager conManager,
      SetBlindNotSyncronizedInteractor setBlindNotSyncronizedInteractor,
      TrackingManager trackingManager) {
    return new RemoteScreenViewModel(savedStateHandle, conManager, setBlindNotSyncronizedInteractor, trackingManager);
  }
}
