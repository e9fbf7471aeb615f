/*
 * Builds TiltViewModel instances on demand for the javax.inject and Dagger graph. Six providers
 * are stored once at construction. Each get() call pulls one value from every provider and hands
 * them to the view model constructor through newInstance. The static create method gives a factory
 * from providers, while newInstance lets a caller who already holds the six dependencies build a
 * view model directly. No state is kept between calls beyond the final provider fields.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.GetBlindInteractor;
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor;
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor;
import nl.rendalio.bliss.domain.managers.TrackingManager;
import nl.rendalio.bluetooth.connection.ConnectionManager;
import nl.rendalio.bluetooth.scan.ScanManager;

public final class TiltViewModel_Factory implements Factory<TiltViewModel> {
  /**
   * Providers are held rather than their values, so each get() resolves its dependencies at that
   * moment. Whether that yields a shared or a fresh object is decided by the provider's own
   * binding, not by this factory.
   */
  private final Provider<ScanManager> scanManagerProvider;

  private final Provider<ConnectionManager> conManProvider;

  private final Provider<GetBlindInteractor> getBlindInteractorProvider;

  private final Provider<UpdateBlindInteractor> updateBlindInteractorProvider;

  private final Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public TiltViewModel_Factory(Provider<ScanManager> scanManagerProvider,
      Provider<ConnectionManager> conManProvider,
      Provider<GetBlindInteractor> getBlindInteractorProvider,
      Provider<UpdateBlindInteractor> updateBlindInteractorProvider,
      Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    // Stored without null checks; a null provider only fails, with a NullPointerException, when
    // get() first dereferences it.
    this.scanManagerProvider = scanManagerProvider;
    this.conManProvider = conManProvider;
    this.getBlindInteractorProvider = getBlindInteractorProvider;
    this.updateBlindInteractorProvider = updateBlindInteractorProvider;
    this.setBlindNotSyncronizedInteractorProvider = setBlindNotSyncronizedInteractorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  @Override
  public TiltViewModel get() {
    // Java evaluates these arguments left to right, so the scan manager is requested first and the
    // tracking manager last. If any provider throws, the later ones are not asked and no view
    // model is made.
    return newInstance(scanManagerProvider.get(), conManProvider.get(), getBlindInteractorProvider.get(), updateBlindInteractorProvider.get(), setBlindNotSyncronizedInteractorProvider.get(), trackingManagerProvider.get());
  }

  public static TiltViewModel_Factory create(Provider<ScanManager> scanManagerProvider,
      Provider<ConnectionManager> conManProvider,
      Provider<GetBlindInteractor> getBlindInteractorProvider,
      Provider<UpdateBlindInteractor> updateBlindInteractorProvider,
      Provider<SetBlindNotSyncronizedInteractor> setBlindNotSyncronizedInteractorProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new TiltViewModel_Factory(scanManagerProvider, conManProvider, getBlindInteractorProvider, updateBlindInteractorProvider, setBlindNotSyncronizedInteractorProvider, trackingManagerProvider);
  }

  public static TiltViewModel newInstance(ScanManager scanManager, ConnectionManager conManager,
      GetBlindInteractor getBlindInteractor, UpdateBlindInteractor updateBlindInteractor,
      SetBlindNotSyncronizedInteractor setBlindNotSyncronizedInteractor,
      TrackingManager trackingManager) {
    return new TiltViewModel(scanManager, conManager, getBlindInteractor, updateBlindInteractor, setBlindNotSyncronizedInteractor, trackingManager);
  }
}
