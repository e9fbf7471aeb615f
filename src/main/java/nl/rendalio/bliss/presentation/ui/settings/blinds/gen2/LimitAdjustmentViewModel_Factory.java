/*
 * Produces LimitAdjustmentViewModel objects, each built from a SavedStateHandle, a
 * ConnectionManager, a SetBlindNotSyncronizedInteractor and a TrackingManager. Providers for these
 * four are stored at construction. Each get() asks every provider once, in argument order, and
 * passes the results to newInstance, which calls the constructor. create builds a factory from
 * providers, and newInstance can also be called directly with ready values.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor;
import nl.rendalio.bliss.domain.managers.TrackingManager;
import nl.rendalio.bluetooth.connection.ConnectionManager;

public final class LimitAdjustmentViewModel_Factory implements Factory<LimitAdjustmentViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ConnectionManager> conManProvider;

  private final Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public LimitAdjustmentViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ConnectionManager> conManProvider,
      Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    // Assigned once; the final fields let a single factory serve any number of get() calls without
    // further setup.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.conManProvider = conManProvider;
    this.setBlindNotSyncronizedInteractorProvider = setBlindNotSyncronizedInteractorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public LimitAdjustmentViewModel get() {
    // Each call yields a separate view model; whether the dependencies inside it are shared with
    // other view models depends only on what the providers return.
    return newInstance(savedStateHandleProvider.get(), conManProvider.get(), setBlindNotSyncronizedInteractorProvider.get(), trackingManagerProvider.get());
  }

  public static LimitAdjustmentViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ConnectionManager> conManProvider,
      Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new LimitAdjustmentViewModel_Factory(savedStateHandleProvider, conManProvider, setBlindNotSyncronizedInteractorProvider, trackingManagerProvider);
  }

  /**
   * Parameter order mirrors the LimitAdjustmentViewModel constructor it forwards to.
   */
  public static LimitAdjustmentViewModel newInstance(SavedStateHandle savedStateHandle,
      ConnectionManager conManager,
      SetBlindNotSyncronizedInteractor setBlindNotSyncronizedInteractor,
      TrackingManager trackingManager) {
    return new LimitAdjustmentViewModel(savedStateHandle, conManager, setBlindNotSyncronizedInteractor, trackingManager);
  }
}
