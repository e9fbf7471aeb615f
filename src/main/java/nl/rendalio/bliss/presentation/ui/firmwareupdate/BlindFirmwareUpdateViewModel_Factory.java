/*
 * Builds BlindFirmwareUpdateViewModel instances for Dagger from seven Providers, one for each
 * constructor parameter. The constructor or create only stores the Providers. Each later get call
 * asks every Provider for a value and hands the results to newInstance, which calls the view model
 * constructor. The constructor, create, get and newInstance all list the parameters in the view
 * model constructor's order, so adding, removing or reordering a constructor parameter means
 * changing all four together.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor;
import nl.rendalio.bliss.domain.interactors.UpdateFirmwareVersionInteractor;
import nl.rendalio.bliss.domain.managers.TrackingManager;
import nl.rendalio.bliss.repositories.FileManager;
import nl.rendalio.bluetooth.connection.ConnectionManager;
import nl.rendalio.bluetooth.scan.ScanManager;

/**
 * Implementing Dagger's Factory lets this object be used wherever a Provider of the view model is
 * expected.
 */
public final class BlindFirmwareUpdateViewModel_Factory implements Factory<BlindFirmwareUpdateViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScanManager> scanManagerProvider;

  private final Provider<ConnectionManager> conManProvider;

  private final Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider;

  private final Provider<UpdateFirmwareVersionInteractor> updateFirmwareVersionInteractorProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  /**
   * Only stores the Providers and calls none of them, so building the factory creates no
   * dependency.
   */
  public BlindFirmwareUpdateViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScanManager> scanManagerProvider, Provider<ConnectionManager> conManProvider,
      Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider,
      Provider<UpdateFirmwareVersionInteractor> updateFirmwareVersionInteractorProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scanManagerProvider = scanManagerProvider;
    this.conManProvider = conManProvider;
    this.setBlindNotSyncronizedInteractorProvider = setBlindNotSyncronizedInteractorProvider;
    this.updateFirmwareVersionInteractorProvider = updateFirmwareVersionInteractorProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public BlindFirmwareUpdateViewModel get() {
    // Resolves every Provider once, in constructor-parameter order, and returns a new view model
    // on each call. Whether two view models share a ScanManager, ConnectionManager or other
    // dependency depends only on what each Provider returns.
    return newInstance(savedStateHandleProvider.get(), scanManagerProvider.get(), conManProvider.get(), setBlindNotSyncronizedInteractorProvider.get(), updateFirmwareVersionInteractorProvider.get(), fileManagerProvider.get(), trackingManagerProvider.get());
  }

  /**
   * Same as calling the constructor directly, with no caching, so each call yields a separate
   * factory around the given Providers.
   */
  public static BlindFirmwareUpdateViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScanManager> scanManagerProvider, Provider<ConnectionManager> conManProvider,
      Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider,
      Provider<UpdateFirmwareVersionInteractor> updateFirmwareVersionInteractorProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new BlindFirmwareUpdateViewModel_Factory(savedStateHandleProvider, scanManagerProvider, conManProvider, setBlindNotSyncronizedInteractorProvider, updateFirmwareVersionInteractorProvider, fileManagerProvider, trackingManagerProvider);
  }

  /**
   * Lets callers that already hold the seven values build the view model without Providers.
   * Nothing is checked here, so a null argument reaches the constructor as given.
   */
  public static BlindFirmwareUpdateViewModel newInstance(SavedStateHandle savedStateHandle,
      ScanManager scanManager, ConnectionManager conMan,
      SetBlindNotSyncronizedInteractor setBlindNotSyncronizedInteractor,
      UpdateFirmwareVersionInteractor updateFirmwareVersionInteractor, FileManager fileManager,
      TrackingManager trackingManager) {
    return new BlindFirmwareUpdateViewModel(savedStateHandle, scanManager, conMan, setBlindNotSyncronizedInteractor, updateFirmwareVersionInteractor, fileManager, trackingManager);
  }
}
