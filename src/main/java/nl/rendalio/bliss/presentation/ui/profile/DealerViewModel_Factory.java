/*
 * Builds DealerViewModel instances. Three providers (tracking, dealer info, preferences) are
 * stored at construction, and each get() pulls one value from each and forwards them to
 * newInstance, which calls the DealerViewModel constructor. The static create() builds the factory
 * from providers.
 */
package nl.rendalio.bliss.presentation.ui.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.GetDealerInfoInteractor;
import nl.rendalio.bliss.domain.managers.PrefManager;
import nl.rendalio.bliss.domain.managers.TrackingManager;

public final class DealerViewModel_Factory implements Factory<DealerViewModel> {
  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<GetDealerInfoInteractor> dealerInteractorProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public DealerViewModel_Factory(Provider<TrackingManager> trackingManagerProvider,
      Provider<GetDealerInfoInteractor> dealerInteractorProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.trackingManagerProvider = trackingManagerProvider;
    this.dealerInteractorProvider = dealerInteractorProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public DealerViewModel get() {
    // Each call reads all three providers again and returns a new DealerViewModel. The arguments
    // are evaluated left to right.
    return newInstance(trackingManagerProvider.get(), dealerInteractorProvider.get(), prefManagerProvider.get());
  }

  public static DealerViewModel_Factory create(
      Provider<TrackingManager> trackingManagerProvider,
      Provider<GetDealerInfoInteractor> dealerInteractorProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new DealerViewModel_Factory(trackingManagerProvider, dealerInteractorProvider, prefManagerProvider);
  }

  public static DealerViewModel newInstance(TrackingManager trackingManager,
      GetDealerInfoInteractor dealerInteractor, PrefManager prefManager) {
    // Creates the view model from already resolved dependencies without consulting any provider.
    return new DealerViewModel(trackingManager, dealerInteractor, prefManager);
  }
}
