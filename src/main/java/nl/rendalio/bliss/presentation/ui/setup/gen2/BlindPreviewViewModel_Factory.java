/*
 * Builds BlindPreviewViewModel from a saved-state handle and a TrackingManager. Both providers are
 * stored at construction. get reads each one once per call and passes the values to newInstance,
 * which calls the constructor.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.managers.TrackingManager;

public final class BlindPreviewViewModel_Factory implements Factory<BlindPreviewViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public BlindPreviewViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    // The providers are only stored here; the first call to them happens in get.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public BlindPreviewViewModel get() {
    // The handle is resolved before the tracking manager, in constructor order. If either provider
    // throws, no view model is created.
    return newInstance(savedStateHandleProvider.get(), trackingManagerProvider.get());
  }

  public static BlindPreviewViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    // Resolution is deferred until get is called.
    return new BlindPreviewViewModel_Factory(savedStateHandleProvider, trackingManagerProvider);
  }

  public static BlindPreviewViewModel newInstance(SavedStateHandle savedStateHandle,
      TrackingManager trackingManager) {
    // Lets a caller that already holds both values build the view model directly.
    return new BlindPreviewViewModel(savedStateHandle, trackingManager);
  }
}
