/*
 * Builds BlindNameAndRoomViewModel from nine dependencies. They are a saved-state handle, a
 * Bluetooth ConnectionManager, six interactors for blind and room data, and a TrackingManager. The
 * constructor only stores a provider for each. get resolves all nine in constructor order and
 * hands them to newInstance, which calls the view model constructor. The static create and
 * newInstance allow building the factory, or the view model from ready values, without going
 * through get.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.AddBlindInteractor;
import nl.rendalio.bliss.domain.interactors.CreateRoomInteractor;
import nl.rendalio.bliss.domain.interactors.GetExistingBlindInteractor;
import nl.rendalio.bliss.domain.interactors.GetRoomsInteractor;
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor;
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor;
import nl.rendalio.bliss.domain.managers.TrackingManager;
import nl.rendalio.bluetooth.connection.ConnectionManager;

public final class BlindNameAndRoomViewModel_Factory implements Factory<BlindNameAndRoomViewModel> {
  /**
   * Read first in get, so the saved-state handle is the first argument the view model receives.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Supplies the ConnectionManager that newInstance passes on as conMan.
   */
  private final Provider<ConnectionManager> conManProvider;

  /**
   * Supplies the interactor type spelled SetBlindNotSyncronizedInteractor; the name is kept as
   * declared.
   */
  private final Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider;

  private final Provider<GetRoomsInteractor> getRoomsInteractorProvider;

  private final Provider<CreateRoomInteractor> createRoomInteractorProvider;

  private final Provider<AddBlindInteractor> addBlindInteractorProvider;

  private final Provider<UpdateBlindInteractor> updateBlindInteractorProvider;

  private final Provider<GetExistingBlindInteractor> getExistingBlindInteractorProvider;

  /**
   * Read last in get, matching the last constructor parameter.
   */
  private final Provider<TrackingManager> trackingManagerProvider;

  /**
   * The providers are stored without being called or checked. A null provider only shows up as an
   * exception when get calls it.
   */
  public BlindNameAndRoomViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ConnectionManager> conManProvider,
      Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider,
      Provider<GetRoomsInteractor> getRoomsInteractorProvider,
      Provider<CreateRoomInteractor> createRoomInteractorProvider,
      Provider<AddBlindInteractor> addBlindInteractorProvider,
      Provider<UpdateBlindInteractor> updateBlindInteractorProvider,
      Provider<GetExistingBlindInteractor> getExistingBlindInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.conManProvider = conManProvider;
    this.setBlindNotSyncronizedInteractorProvider = setBlindNotSyncronizedInteractorProvider;
    this.getRoomsInteractorProvider = getRoomsInteractorProvider;
    this.createRoomInteractorProvider = createRoomInteractorProvider;
    this.addBlindInteractorProvider = addBlindInteractorProvider;
    this.updateBlindInteractorProvider = updateBlindInteractorProvider;
    this.getExistingBlindInteractorProvider = getExistingBlindInteractorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public BlindNameAndRoomViewModel get() {
    // All nine values are resolved left to right in constructor order. The nine parameter types
    // all differ, so swapping two arguments fails to compile rather than passing the wrong object.
    // If any provider throws, the providers not yet called are skipped and no view model is built.
    return newInstance(savedStateHandleProvider.get(), conManProvider.get(), setBlindNotSyncronizedInteractorProvider.get(), getRoomsInteractorProvider.get(), createRoomInteractorProvider.get(), addBlindInteractorProvider.get(), updateBlindInteractorProvider.get(), getExistingBlindInteractorProvider.get(), trackingManagerProvider.get());
  }

  public static BlindNameAndRoomViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ConnectionManager> conManProvider,
      Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider,
      Provider<GetRoomsInteractor> getRoomsInteractorProvider,
      Provider<CreateRoomInteractor> createRoomInteractorProvider,
      Provider<AddBlindInteractor> addBlindInteractorProvider,
      Provider<UpdateBlindInteractor> updateBlindInteractorProvider,
      Provider<GetExistingBlindInteractor> getExistingBlindInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    // Nothing is resolved here, so a failing dependency surfaces at get rather than at create.
    return new BlindNameAndRoomViewModel_Factory(savedStateHandleProvider, conManProvider, setBlindNotSyncronizedInteractorProvider, getRoomsInteractorProvider, createRoomInteractorProvider, addBlindInteractorProvider, updateBlindInteractorProvider, getExistingBlindInteractorProvider, trackingManagerProvider);
  }

  public static BlindNameAndRoomViewModel newInstance(SavedStateHandle savedStateHandle,
      ConnectionManager conMan,
      SetBlindNotSyncronizedInteractor setBlindNotSyncronizedInteractor,
      GetRoomsInteractor getRoomsInteractor, CreateRoomInteractor createRoomInteractor,
      AddBlindInteractor addBlindInteractor, UpdateBlindInteractor updateBlindInteractor,
      GetExistingBlindInteractor getExistingBlindInteractor, TrackingManager trackingManager) {
    // Argument order must match BlindNameAndRoomViewModel's constructor. A change to that
    // signature needs matching edits here, in get, and in the constructor and create parameter
    // lists.
    return new BlindNameAndRoomViewModel(savedStateHandle, conMan, setBlindNotSyncronizedInteractor, getRoomsInteractor, createRoomInteractor, addBlindInteractor, updateBlindInteractor, getExistingBlindInteractor, trackingManager);
  }
}
