/*
 * Builds SignUpViewModel instances from providers for a TrackingManager, a CreateUserInteractor
 * and an OnboardingManager, kept in final fields. Each get() pulls one value from each provider
 * and passes them to newInstance, which calls the SignUpViewModel constructor. The static create()
 * builds a factory from three providers.
 */
package nl.rendalio.bliss.presentation.ui.onboarding;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.CreateUserInteractor;
import nl.rendalio.bliss.domain.managers.OnboardingManager;
import nl.rendalio.bliss.domain.managers.TrackingManager;

public final class SignUpViewModel_Factory implements Factory<SignUpViewModel> {
  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<CreateUserInteractor> createUserInteractorProvider;

  private final Provider<OnboardingManager> onboardingManagerProvider;

  public SignUpViewModel_Factory(Provider<TrackingManager> trackingManagerProvider,
      Provider<CreateUserInteractor> createUserInteractorProvider,
      Provider<OnboardingManager> onboardingManagerProvider) {
    this.trackingManagerProvider = trackingManagerProvider;
    this.createUserInteractorProvider = createUserInteractorProvider;
    this.onboardingManagerProvider = onboardingManagerProvider;
  }

  @Override
  public SignUpViewModel get() {
    // Providers are read on every call in the order tracking, create-user, onboarding, so each
    // call returns a new SignUpViewModel.
    return newInstance(trackingManagerProvider.get(), createUserInteractorProvider.get(), onboardingManagerProvider.get());
  }

  public static SignUpViewModel_Factory create(
      Provider<TrackingManager> trackingManagerProvider,
      Provider<CreateUserInteractor> createUserInteractorProvider,
      Provider<OnboardingManager> onboardingManagerProvider) {
    return new SignUpViewModel_Factory(trackingManagerProvider, createUserInteractorProvider, onboardingManagerProvider);
  }

  public static SignUpViewModel newInstance(TrackingManager trackingManager,
      CreateUserInteractor createUserInteractor, OnboardingManager onboardingManager) {
    // Takes ready dependencies directly and does not touch any provider. The argument order
    // follows the SignUpViewModel constructor.
    return new SignUpViewModel(trackingManager, createUserInteractor, onboardingManager);
  }
}
