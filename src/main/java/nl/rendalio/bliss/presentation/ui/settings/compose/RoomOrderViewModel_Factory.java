/*
 * Builds RoomOrderViewModel objects for injection. The constructor only stores four providers.
 * Each get call takes one value from every provider and passes them to newInstance, which calls
 * the view model constructor. The static create and newInstance let a caller build the factory, or
 * the view model directly from ready values, without going through get.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose;

import androidx.lifecycle.SavedStateHandle;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.ReorderRoomsInteractor;
import nl.rendalio.bliss.domain.managers.TrackingManager;

public final class RoomOrderViewModel_Factory implements Factory<RoomOrderViewModel> {
  /**
   * Read again on every get call, so the handle a view model receives is whatever this provider
   * returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ReorderRoomsInteractor> reorderRoomsInteractorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public RoomOrderViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Gson> gsonProvider,
      Provider<ReorderRoomsInteractor> reorderRoomsInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.gsonProvider = gsonProvider;
    this.reorderRoomsInteractorProvider = reorderRoomsInteractorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public RoomOrderViewModel get() {
    // Values are resolved left to right in constructor order. If a provider throws, no view model
    // is built and the exception leaves get.
    return newInstance(savedStateHandleProvider.get(), gsonProvider.get(), reorderRoomsInteractorProvider.get(), trackingManagerProvider.get());
  }

  public static RoomOrderViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Gson> gsonProvider,
      Provider<ReorderRoomsInteractor> reorderRoomsInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    // Nothing is resolved here; the providers are first used when get runs.
    return new RoomOrderViewModel_Factory(savedStateHandleProvider, gsonProvider, reorderRoomsInteractorProvider, trackingManagerProvider);
  }

  public static RoomOrderViewModel newInstance(SavedStateHandle savedStateHandle, Gson gson,
      ReorderRoomsInteractor reorderRoomsInteractor, TrackingManager trackingManager) {
    // The argument order must follow RoomOrderViewModel's constructor, so a change to that
    // signature has to be mirrored here and in get.
    return new RoomOrderViewModel(savedStateHandle, gson, reorderRoomsInteractor, trackingManager);
  }
}
