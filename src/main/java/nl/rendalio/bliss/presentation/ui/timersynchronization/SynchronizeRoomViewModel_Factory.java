/*
 * Builds SynchronizeRoomViewModel instances for Dagger by holding one Provider per constructor
 * dependency and resolving them only when get is called. The constructor and create just store the
 * six providers, get pulls one value from each, and newInstance does the actual construction.
 * There is no shared mutable state beyond the final provider references.
 */
package nl.rendalio.bliss.presentation.ui.timersynchronization;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.GetRoomSynchronizeData;
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor;
import nl.rendalio.bliss.domain.interactors.SynchronizeBlindTimer;
import nl.rendalio.bliss.domain.managers.TrackingManager;
import nl.rendalio.bluetooth.connection.ConnectionManager;
import nl.rendalio.bluetooth.scan.ScanManager;

public final class SynchronizeRoomViewModel_Factory implements Factory<SynchronizeRoomViewModel> {
  /**
   * Each provider field maps one-to-one to a view model constructor parameter, and all are final
   * so the factory can be reused for any number of get calls.
   */
  private final Provider<ScanManager> scanManagerProvider;

  private final Provider<ConnectionManager> conManProvider;

  private final Provider<GetRoomSynchronizeData> getRoomSynchronizeDataProvider;

  private final Provider<SynchronizeBlindTimer> synchronizeBlindTimerProvider;

  private final Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  /**
   * Only stores the providers; none is called here, so dependency lookup is deferred until get.
   */
  public SynchronizeRoomViewModel_Factory(Provider<ScanManager> scanManagerProvider, Provider<ConnectionManager> conManProvider, Provider<GetRoomSynchronizeData> getRoomSynchronizeDataProvider, Provider<SynchronizeBlindTimer> synchronizeBlindTimerProvider, Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider, Provider<TrackingManager> trackingManagerProvider) {
    this.scanManagerProvider = scanManagerProvider;
    this.conManProvider = conManProvider;
    this.getRoomSynchronizeDataProvider = getRoomSynchronizeDataProvider;
    this.synchronizeBlindTimerProvider = synchronizeBlindTimerProvider;
    this.setBlindNotSyncronizedInteractorProvider = setBlindNotSyncronizedInteractorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public SynchronizeRoomViewModel get() {
    // Calls each provider once per get, in constructor-parameter order, so every call yields a new
    // view model; whether the injected managers are shared depends on how each provider is scoped.
    return newInstance(scanManagerProvider.get(), conManProvider.get(), getRoomSynchronizeDataProvider.get(), synchronizeBlindTimerProvider.get(), setBlindNotSyncronizedInteractorProvider.get(), trackingManagerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, letting callers obtain the factory without
   * naming its constructor.
   */
  public static SynchronizeRoomViewModel_Factory create(Provider<ScanManager> scanManagerProvider, Provider<ConnectionManager> conManProvider, Provider<GetRoomSynchronizeData> getRoomSynchronizeDataProvider, Provider<SynchronizeBlindTimer> synchronizeBlindTimerProvider, Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider, Provider<TrackingManager> trackingManagerProvider) {
    return new SynchronizeRoomViewModel_Factory(scanManagerProvider, conManProvider, getRoomSynchronizeDataProvider, synchronizeBlindTimerProvider, setBlindNotSyncronizedInteractorProvider, trackingManagerProvider);
  }

  /**
   * Takes already-resolved dependencies, so it can build the view model without any Provider.
   */
  public static SynchronizeRoomViewModel newInstance(ScanManager scanManager,
      ConnectionManager conManager, GetRoomSynchronizeData getRoomSynchronizeData,
      SynchronizeBlindTimer synchronizeBlindTimer,
      SetBlindNotSyncronizedInteractor setBlindNotSyncronizedInteractor,
      TrackingManager trackingManager) {
    // Argument order must match the view model constructor exactly, since the types are distinct
    // but positional.
    return new SynchronizeRoomViewModel(scanManager, conManager, getRoomSynchronizeData, synchronizeBlindTimer, setBlindNotSyncronizedInteractor, trackingManager);
  }
}
