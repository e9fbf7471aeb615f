/*
 * Builds ForgotViewModel instances from three providers that the constructor stores in final
 * fields. Each get() takes one ForgotPasswordInteractor, one GetLastLoggedEmailInteractor and one
 * TrackingManager from those providers and passes them to newInstance, which calls the
 * ForgotViewModel constructor. The static create() wraps a set of providers in a new factory.
 */
package nl.rendalio.bliss.presentation.ui.onboarding;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.ForgotPasswordInteractor;
import nl.rendalio.bliss.domain.interactors.GetLastLoggedEmailInteractor;
import nl.rendalio.bliss.domain.managers.TrackingManager;

public final class ForgotViewModel_Factory implements Factory<ForgotViewModel> {
  private final Provider<ForgotPasswordInteractor> forgotInteractorProvider;

  private final Provider<GetLastLoggedEmailInteractor> getLastLoggedEmailInteractorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public ForgotViewModel_Factory(
      Provider<ForgotPasswordInteractor> forgotInteractorProvider,
      Provider<GetLastLoggedEmailInteractor> getLastLoggedEmailInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.forgotInteractorProvider = forgotInteractorProvider;
    this.getLastLoggedEmailInteractorProvider = getLastLoggedEmailInteractorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public ForgotViewModel get() {
    // The providers are asked again on every call, left to right in argument order, so each get()
    // returns a new ForgotViewModel. Whether the dependencies it receives are shared depends on
    // the providers that were passed in.
    return newInstance(forgotInteractorProvider.get(), getLastLoggedEmailInteractorProvider.get(), trackingManagerProvider.get());
  }

  public static ForgotViewModel_Factory create(
      Provider<ForgotPasswordInteractor> forgotInteractorProvider,
      Provider<GetLastLoggedEmailInteractor> getLastLoggedEmailInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new ForgotViewModel_Factory(forgotInteractorProvider, getLastLoggedEmailInteractorProvider, trackingManagerProvider);
  }

  /**
   * Skips the providers, for callers that already hold the three dependencies. The parameter order
   * must match the ForgotViewModel constructor.
   */
  public static ForgotViewModel newInstance(ForgotPasswordInteractor forgotInteractor,
      GetLastLoggedEmailInteractor getLastLoggedEmailInteractor,
      TrackingManager trackingManager) {
    return new ForgotViewModel(forgotInteractor, getLastLoggedEmailInteractor, trackingManager);
  }
}
