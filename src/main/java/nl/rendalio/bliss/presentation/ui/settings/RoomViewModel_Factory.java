/*
 * Builds RoomViewModel instances from seven providers held in final fields. They cover reading the
 * home, reading and updating a room, reading and updating a blind, creating a room, and tracking.
 * Each get() pulls one value from every provider and forwards them to newInstance, which calls the
 * RoomViewModel constructor with the same seven values in the same order. The static create()
 * builds the factory from providers, and newInstance lets callers that already hold the
 * dependencies skip the providers.
 */
package nl.rendalio.bliss.presentation.ui.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.CreateRoomInteractor;
import nl.rendalio.bliss.domain.interactors.GetBlindInteractor;
import nl.rendalio.bliss.domain.interactors.GetHomeInteractor;
import nl.rendalio.bliss.domain.interactors.GetRoomInteractor;
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor;
import nl.rendalio.bliss.domain.interactors.UpdateRoomInteractor;
import nl.rendalio.bliss.domain.managers.TrackingManager;

public final class RoomViewModel_Factory implements Factory<RoomViewModel> {
  private final Provider<GetHomeInteractor> getHomeInteractorProvider;

  private final Provider<GetRoomInteractor> getRoomInteractorProvider;

  private final Provider<UpdateRoomInteractor> updateRoomInteractorProvider;

  private final Provider<GetBlindInteractor> getBlindInteractorProvider;

  private final Provider<UpdateBlindInteractor> updateBlindInteractorProvider;

  private final Provider<CreateRoomInteractor> createRoomInteractorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  /**
   * The parameter order here, in create() and in newInstance must agree. Get and update
   * interactors for rooms and blinds sit next to each other but have different types, so a
   * mismatch fails at compile time and does not silently swap them.
   */
  public RoomViewModel_Factory(Provider<GetHomeInteractor> getHomeInteractorProvider,
      Provider<GetRoomInteractor> getRoomInteractorProvider,
      Provider<UpdateRoomInteractor> updateRoomInteractorProvider,
      Provider<GetBlindInteractor> getBlindInteractorProvider,
      Provider<UpdateBlindInteractor> updateBlindInteractorProvider,
      Provider<CreateRoomInteractor> createRoomInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.getHomeInteractorProvider = getHomeInteractorProvider;
    this.getRoomInteractorProvider = getRoomInteractorProvider;
    this.updateRoomInteractorProvider = updateRoomInteractorProvider;
    this.getBlindInteractorProvider = getBlindInteractorProvider;
    this.updateBlindInteractorProvider = updateBlindInteractorProvider;
    this.createRoomInteractorProvider = createRoomInteractorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public RoomViewModel get() {
    // All seven providers are queried on every call, left to right, and a new RoomViewModel is
    // returned each time. If one provider throws, the providers after it are not called and no
    // view model is built.
    return newInstance(getHomeInteractorProvider.get(), getRoomInteractorProvider.get(), updateRoomInteractorProvider.get(), getBlindInteractorProvider.get(), updateBlindInteractorProvider.get(), createRoomInteractorProvider.get(), trackingManagerProvider.get());
  }

  public static RoomViewModel_Factory create(
      Provider<GetHomeInteractor> getHomeInteractorProvider,
      Provider<GetRoomInteractor> getRoomInteractorProvider,
      Provider<UpdateRoomInteractor> updateRoomInteractorProvider,
      Provider<GetBlindInteractor> getBlindInteractorProvider,
      Provider<UpdateBlindInteractor> updateBlindInteractorProvider,
      Provider<CreateRoomInteractor> createRoomInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new RoomViewModel_Factory(getHomeInteractorProvider, getRoomInteractorProvider, updateRoomInteractorProvider, getBlindInteractorProvider, updateBlindInteractorProvider, createRoomInteractorProvider, trackingManagerProvider);
  }

  /**
   * Does not use the providers. The view model receives exactly the instances passed in, in
   * constructor order.
   */
  public static RoomViewModel newInstance(GetHomeInteractor getHomeInteractor,
      GetRoomInteractor getRoomInteractor, UpdateRoomInteractor updateRoomInteractor,
      GetBlindInteractor getBlindInteractor, UpdateBlindInteractor updateBlindInteractor,
      CreateRoomInteractor createRoomInteractor, TrackingManager trackingManager) {
    return new RoomViewModel(getHomeInteractor, getRoomInteractor, updateRoomInteractor, getBlindInteractor, updateBlindInteractor, createRoomInteractor, trackingManager);
  }
}
