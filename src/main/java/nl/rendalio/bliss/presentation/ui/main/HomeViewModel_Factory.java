/*
 * Builds HomeViewModel instances for Dagger from eight Providers, one for each constructor
 * parameter: a ScanManager, five interactors and two managers. The constructor and create only
 * keep the Providers. get resolves all eight in constructor-parameter order and passes the values
 * to newInstance, which calls the HomeViewModel constructor. No value is cached, so each get
 * returns a new view model. Any change to the HomeViewModel constructor, whether a new dependency
 * or a changed order, must be mirrored in the fields, both parameter lists, get and newInstance.
 */
package nl.rendalio.bliss.presentation.ui.main;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.CheckIfAvailableFirmwareUpdateInteractor;
import nl.rendalio.bliss.domain.interactors.GetDealerThemeInteractor;
import nl.rendalio.bliss.domain.interactors.GetHomeInteractor;
import nl.rendalio.bliss.domain.interactors.SetPendingBlindsNotSyncedInteractor;
import nl.rendalio.bliss.domain.interactors.UpdateFirmwareVersionInteractor;
import nl.rendalio.bliss.domain.managers.OnboardingManager;
import nl.rendalio.bliss.domain.managers.TrackingManager;
import nl.rendalio.bluetooth.scan.ScanManager;

/**
 * Being a Dagger Factory, it also serves as a Provider of HomeViewModel.
 */
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Each field is final and set once in the constructor, so one factory keeps drawing dependencies
   * from the same Providers for its whole life.
   */
  private final Provider<ScanManager> scanManagerProvider;

  private final Provider<GetHomeInteractor> getHomeInteractorProvider;

  private final Provider<GetDealerThemeInteractor> getDealerThemeInteractorProvider;

  private final Provider<OnboardingManager> onboardingManagerProvider;

  private final Provider<SetPendingBlindsNotSyncedInteractor> setPendingBlindsNotSyncedInteractorProvider;

  private final Provider<UpdateFirmwareVersionInteractor> updateFirmwareVersionInteractorProvider;

  private final Provider<CheckIfAvailableFirmwareUpdateInteractor> checkIfAvailableFirmwareUpdateInteractorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  /**
   * Stores the Providers without calling them, so constructing the factory creates no dependency.
   */
  public HomeViewModel_Factory(Provider<ScanManager> scanManagerProvider,
      Provider<GetHomeInteractor> getHomeInteractorProvider,
      Provider<GetDealerThemeInteractor> getDealerThemeInteractorProvider,
      Provider<OnboardingManager> onboardingManagerProvider,
      Provider<SetPendingBlindsNotSyncedInteractor> setPendingBlindsNotSyncedInteractorProvider,
      Provider<UpdateFirmwareVersionInteractor> updateFirmwareVersionInteractorProvider,
      Provider<CheckIfAvailableFirmwareUpdateInteractor> checkIfAvailableFirmwareUpdateInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.scanManagerProvider = scanManagerProvider;
    this.getHomeInteractorProvider = getHomeInteractorProvider;
    this.getDealerThemeInteractorProvider = getDealerThemeInteractorProvider;
    this.onboardingManagerProvider = onboardingManagerProvider;
    this.setPendingBlindsNotSyncedInteractorProvider = setPendingBlindsNotSyncedInteractorProvider;
    this.updateFirmwareVersionInteractorProvider = updateFirmwareVersionInteractorProvider;
    this.checkIfAvailableFirmwareUpdateInteractorProvider = checkIfAvailableFirmwareUpdateInteractorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public HomeViewModel get() {
    // Calls every Provider exactly once per get, in the order of the HomeViewModel constructor.
    // Whether successive view models share a ScanManager or any other dependency depends only on
    // what each Provider returns.
    return newInstance(scanManagerProvider.get(), getHomeInteractorProvider.get(), getDealerThemeInteractorProvider.get(), onboardingManagerProvider.get(), setPendingBlindsNotSyncedInteractorProvider.get(), updateFirmwareVersionInteractorProvider.get(), checkIfAvailableFirmwareUpdateInteractorProvider.get(), trackingManagerProvider.get());
  }

  /**
   * Static shortcut for the constructor; each call returns a new factory holding the given
   * Providers.
   */
  public static HomeViewModel_Factory create(Provider<ScanManager> scanManagerProvider,
      Provider<GetHomeInteractor> getHomeInteractorProvider,
      Provider<GetDealerThemeInteractor> getDealerThemeInteractorProvider,
      Provider<OnboardingManager> onboardingManagerProvider,
      Provider<SetPendingBlindsNotSyncedInteractor> setPendingBlindsNotSyncedInteractorProvider,
      Provider<UpdateFirmwareVersionInteractor> updateFirmwareVersionInteractorProvider,
      Provider<CheckIfAvailableFirmwareUpdateInteractor> checkIfAvailableFirmwareUpdateInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new HomeViewModel_Factory(scanManagerProvider, getHomeInteractorProvider, getDealerThemeInteractorProvider, onboardingManagerProvider, setPendingBlindsNotSyncedInteractorProvider, updateFirmwareVersionInteractorProvider, checkIfAvailableFirmwareUpdateInteractorProvider, trackingManagerProvider);
  }

  /**
   * Lets callers that already have the eight values build a HomeViewModel without Providers. It
   * adds no checks, so nulls reach the constructor as given.
   */
  public static HomeViewModel newInstance(ScanManager scanManager,
      GetHomeInteractor getHomeInteractor, GetDealerThemeInteractor getDealerThemeInteractor,
      OnboardingManager onboardingManager,
      SetPendingBlindsNotSyncedInteractor setPendingBlindsNotSyncedInteractor,
      UpdateFirmwareVersionInteractor updateFirmwareVersionInteractor,
      CheckIfAvailableFirmwareUpdateInteractor checkIfAvailableFirmwareUpdateInteractor,
      TrackingManager trackingManager) {
    return new HomeViewModel(scanManager, getHomeInteractor, getDealerThemeInteractor, onboardingManager, setPendingBlindsNotSyncedInteractor, updateFirmwareVersionInteractor, checkIfAvailableFirmwareUpdateInteractor, trackingManager);
  }
}
