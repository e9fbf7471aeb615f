/*
 * Builds RoomsFirmwareUpdateViewModel instances for Dagger from three Providers that match its
 * constructor parameters. The constructor or create only stores the Providers. get resolves them
 * in order and passes the values to newInstance, which calls the view model constructor, so the
 * parameter order in all these places must follow that constructor.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate;

import androidx.lifecycle.SavedStateHandle;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.managers.TrackingManager;

public final class RoomsFirmwareUpdateViewModel_Factory implements Factory<RoomsFirmwareUpdateViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public RoomsFirmwareUpdateViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Gson> gsonProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.gsonProvider = gsonProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public RoomsFirmwareUpdateViewModel get() {
    // Each call builds a new view model. The SavedStateHandle, Gson and TrackingManager it
    // receives are whatever the Providers return at that moment.
    return newInstance(savedStateHandleProvider.get(), gsonProvider.get(), trackingManagerProvider.get());
  }

  public static RoomsFirmwareUpdateViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Gson> gsonProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new RoomsFirmwareUpdateViewModel_Factory(savedStateHandleProvider, gsonProvider, trackingManagerProvider);
  }

  public static RoomsFirmwareUpdateViewModel newInstance(SavedStateHandle savedStateHandle,
      Gson gson, TrackingManager trackingManager) {
    // No null checks happen here; the arguments go straight to the constructor.
    return new RoomsFirmwareUpdateViewModel(savedStateHandle, gson, trackingManager);
  }
}
