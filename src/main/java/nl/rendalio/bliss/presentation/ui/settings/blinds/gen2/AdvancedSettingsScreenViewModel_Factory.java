/*
 * Supplies AdvancedSettingsScreenViewModel objects. Five providers, including one for the Android
 * SavedStateHandle, are kept in final fields. Every get() asks each of them once and passes the
 * results, in constructor order, to newInstance. create wraps a set of providers in a new factory,
 * and newInstance builds a view model straight from ready dependencies without consulting any
 * provider.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.DeleteBlindInteractor;
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor;
import nl.rendalio.bliss.domain.managers.TrackingManager;
import nl.rendalio.bluetooth.connection.ConnectionManager;

public final class AdvancedSettingsScreenViewModel_Factory implements Factory<AdvancedSettingsScreenViewModel> {
  /**
   * The SavedStateHandle comes from a provider like the other dependencies, so each view model
   * receives whatever handle that provider returns at the time of the get() call.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ConnectionManager> conManProvider;

  private final Provider<DeleteBlindInteractor> deleteBlindInteractorProvider;

  private final Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public AdvancedSettingsScreenViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ConnectionManager> conManProvider,
      Provider<DeleteBlindInteractor> deleteBlindInteractorProvider,
      Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    // Fields are assigned once here and never changed, so one factory can be shared and called
    // repeatedly; null providers are not rejected until get() uses them.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.conManProvider = conManProvider;
    this.deleteBlindInteractorProvider = deleteBlindInteractorProvider;
    this.setBlindNotSyncronizedInteractorProvider = setBlindNotSyncronizedInteractorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public AdvancedSettingsScreenViewModel get() {
    // Arguments are evaluated left to right, so the saved state handle is fetched before the
    // connection manager and the rest; an exception from any provider stops construction.
    return newInstance(savedStateHandleProvider.get(), conManProvider.get(), deleteBlindInteractorProvider.get(), setBlindNotSyncronizedInteractorProvider.get(), trackingManagerProvider.get());
  }

  public static AdvancedSettingsScreenViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ConnectionManager> conManProvider,
      Provider<DeleteBlindInteractor> deleteBlindInteractorProvider,
      Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new AdvancedSettingsScreenViewModel_Factory(savedStateHandleProvider, conManProvider, deleteBlindInteractorProvider, setBlindNotSyncronizedInteractorProvider, trackingManagerProvider);
  }

  public static AdvancedSettingsScreenViewModel newInstance(SavedStateHandle savedStateHandle,
      ConnectionManager conManager, DeleteBlindInteractor deleteBlindInteractor,
      SetBlindNotSyncronizedInteractor setBlindNotSyncronizedInteractor,
      TrackingManager trackingManager) {
    return new AdvancedSettingsScreenViewModel(savedStateHandle, conManager, deleteBlindInteractor, setBlindNotSyncronizedInteractor, trackingManager);
  }
}
