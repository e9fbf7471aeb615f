/*
 * Sets the onboarding manager field on an already built MultiConnectViewModel. injectMembers takes
 * a fresh value from the provider on each call. The static injectOnboardingManager takes the value
 * directly and is what MultiConnectViewModel_Factory.get() calls after construction.
 */
package nl.rendalio.bliss.presentation.ui.control;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.managers.OnboardingManager;

public final class MultiConnectViewModel_MembersInjector implements MembersInjector<MultiConnectViewModel> {
  private final Provider<OnboardingManager> onboardingManagerProvider;

  public MultiConnectViewModel_MembersInjector(Provider<OnboardingManager> onboardingManagerProvider) {
    this.onboardingManagerProvider = onboardingManagerProvider;
  }

  public static MembersInjector<MultiConnectViewModel> create(
      Provider<OnboardingManager> onboardingManagerProvider) {
    return new MultiConnectViewModel_MembersInjector(onboardingManagerProvider);
  }

  @Override
  public void injectMembers(MultiConnectViewModel instance) {
    injectOnboardingManager(instance, onboardingManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the field has to stay reachable from this package; the
   * annotation names the field being written.
   */
  @InjectedFieldSignature("nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel.onboardingManager")
  public static void injectOnboardingManager(MultiConnectViewModel instance,
      OnboardingManager onboardingManager) {
    instance.onboardingManager = onboardingManager;
  }
}
