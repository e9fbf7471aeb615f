/*
 * Creates RoomScenesViewModel from a GetRoomInteractor. Each get call takes a value from the
 * stored provider and passes it to newInstance, which calls the constructor.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.GetRoomInteractor;

public final class RoomScenesViewModel_Factory implements Factory<RoomScenesViewModel> {
  private final Provider<GetRoomInteractor> getRoomInteractorProvider;

  public RoomScenesViewModel_Factory(Provider<GetRoomInteractor> getRoomInteractorProvider) {
    this.getRoomInteractorProvider = getRoomInteractorProvider;
  }

  @Override
  public RoomScenesViewModel get() {
    // A provider failure propagates out of get without building a view model.
    return newInstance(getRoomInteractorProvider.get());
  }

  public static RoomScenesViewModel_Factory create(
      Provider<GetRoomInteractor> getRoomInteractorProvider) {
    return new RoomScenesViewModel_Factory(getRoomInteractorProvider);
  }

  /**
   * Lets a caller that already holds the interactor build the view model without a provider.
   */
  public static RoomScenesViewModel newInstance(GetRoomInteractor getRoomInteractor) {
    return new RoomScenesViewModel(getRoomInteractor);
  }
}
