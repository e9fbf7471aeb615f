/*
 * Builds BlindTypeSelectionGen1ViewModel from a saved-state handle and a TrackingManager. The
 * constructor stores a provider for each. Every get call resolves both and passes them to
 * newInstance, which runs the view model constructor.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.managers.TrackingManager;

public final class BlindTypeSelectionGen1ViewModel_Factory implements Factory<BlindTypeSelectionGen1ViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public BlindTypeSelectionGen1ViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    // No provider is called or null-checked while the factory is built.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public BlindTypeSelectionGen1ViewModel get() {
    // The handle is resolved first and the tracking manager second, matching the constructor. An
    // exception from either provider propagates out of get.
    return newInstance(savedStateHandleProvider.get(), trackingManagerProvider.get());
  }

  public static BlindTypeSelectionGen1ViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    // Only wraps the providers; the first use of them comes later in get.
    return new BlindTypeSelectionGen1ViewModel_Factory(savedStateHandleProvider, trackingManagerProvider);
  }

  public static BlindTypeSelectionGen1ViewModel newInstance(SavedStateHandle savedStateHandle,
      TrackingManager trackingManager) {
    // Parameter order must follow BlindTypeSelectionGen1ViewModel's constructor, so a change to
    // that signature needs the same edit here and in get.
    return new BlindTypeSelectionGen1ViewModel(savedStateHandle, trackingManager);
  }
}
