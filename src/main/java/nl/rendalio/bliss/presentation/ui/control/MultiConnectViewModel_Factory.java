/*
 * Builds MultiConnectViewModel for Dagger. The class holds one Provider per dependency. get() asks
 * seven of them for values and passes those to the view model's constructor through newInstance.
 * It then sets the remaining onboarding manager through MultiConnectViewModel_MembersInjector. The
 * static create() only wraps providers and resolves nothing, so dependencies are looked up at each
 * get(). Constructor injection comes before field injection, so the onboarding manager is not yet
 * set while the view model's constructor runs.
 */
package nl.rendalio.bliss.presentation.ui.control;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.GetRoomsInteractor;
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor;
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor;
import nl.rendalio.bliss.domain.managers.OnboardingManager;
import nl.rendalio.bliss.domain.managers.TrackingManager;
import nl.rendalio.bliss.repositories.HomeRepository;
import nl.rendalio.bluetooth.connection.ConnectionManager;
import nl.rendalio.bluetooth.scan.ScanManager;

public final class MultiConnectViewModel_Factory implements Factory<MultiConnectViewModel> {
  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ScanManager> scanManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<GetRoomsInteractor> getRoomsInteractorProvider;

  private final Provider<UpdateBlindInteractor> updateBlindInteractorProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider;

  /**
   * This is not a constructor argument of the view model: it is used only after construction, for
   * field injection in get().
   */
  private final Provider<OnboardingManager> onboardingManagerProvider;

  public MultiConnectViewModel_Factory(Provider<TrackingManager> trackingManagerProvider,
      Provider<ScanManager> scanManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<GetRoomsInteractor> getRoomsInteractorProvider,
      Provider<UpdateBlindInteractor> updateBlindInteractorProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider,
      Provider<OnboardingManager> onboardingManagerProvider) {
    this.trackingManagerProvider = trackingManagerProvider;
    this.scanManagerProvider = scanManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.getRoomsInteractorProvider = getRoomsInteractorProvider;
    this.updateBlindInteractorProvider = updateBlindInteractorProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.setBlindNotSyncronizedInteractorProvider = setBlindNotSyncronizedInteractorProvider;
    this.onboardingManagerProvider = onboardingManagerProvider;
  }

  @Override
  public MultiConnectViewModel get() {
    // Every call resolves all providers afresh and returns a new view model; whether the
    // dependencies themselves are shared depends on how each Provider is scoped. The argument
    // order must match the MultiConnectViewModel constructor.
    MultiConnectViewModel instance = newInstance(trackingManagerProvider.get(), scanManagerProvider.get(), connectionManagerProvider.get(), getRoomsInteractorProvider.get(), updateBlindInteractorProvider.get(), homeRepositoryProvider.get(), setBlindNotSyncronizedInteractorProvider.get());
    // This must follow construction; skipping it leaves onboardingManager unset on the returned
    // instance.
    MultiConnectViewModel_MembersInjector.injectOnboardingManager(instance, onboardingManagerProvider.get());
    return instance;
  }

  /**
   * Keeps the providers in the same order as the constructor and calls none of them, so building
   * the factory never creates a dependency.
   */
  public static MultiConnectViewModel_Factory create(
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ScanManager> scanManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<GetRoomsInteractor> getRoomsInteractorProvider,
      Provider<UpdateBlindInteractor> updateBlindInteractorProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider,
      Provider<OnboardingManager> onboardingManagerProvider) {
    return new MultiConnectViewModel_Factory(trackingManagerProvider, scanManagerProvider, connectionManagerProvider, getRoomsInteractorProvider, updateBlindInteractorProvider, homeRepositoryProvider, setBlindNotSyncronizedInteractorProvider, onboardingManagerProvider);
  }

  /**
   * Only calls the constructor, so an instance made here has no onboarding manager until
   * injectOnboardingManager is called on it.
   */
  public static MultiConnectViewModel newInstance(TrackingManager trackingManager,
      ScanManager scanManager, ConnectionManager connectionManager,
      GetRoomsInteractor getRoomsInteractor, UpdateBlindInteractor updateBlindInteractor,
      HomeRepository homeRepository,
      SetBlindNotSyncronizedInteractor setBlindNotSyncronizedInteractor) {
    return new MultiConnectViewModel(trackingManager, scanManager, connectionManager, getRoomsInteractor, updateBlindInteractor, homeRepository, setBlindNotSyncronizedInteractor);
  }
}
