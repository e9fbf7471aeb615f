/*
 * Sets the injected field of an AppInitializerImpl that already exists. injectMembers asks the
 * provider for an ITranslationManager on each call and hands it to the static
 * injectTranslationManager, which AppInitializerImpl_Factory also calls directly after
 * construction.
 */
package nl.rendalio.bliss.inititializers;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.managers.ITranslationManager;

public final class AppInitializerImpl_MembersInjector implements MembersInjector<AppInitializerImpl> {
  private final Provider<ITranslationManager> translationManagerProvider;

  public AppInitializerImpl_MembersInjector(
      Provider<ITranslationManager> translationManagerProvider) {
    this.translationManagerProvider = translationManagerProvider;
  }

  public static MembersInjector<AppInitializerImpl> create(
      Provider<ITranslationManager> translationManagerProvider) {
    return new AppInitializerImpl_MembersInjector(translationManagerProvider);
  }

  @Override
  public void injectMembers(AppInitializerImpl instance) {
    injectTranslationManager(instance, translationManagerProvider.get());
  }

  /**
   * Writes the lateinit field directly. It must run before AppInitializerImpl.init, which would
   * otherwise throw for an unset lateinit property.
   */
  @InjectedFieldSignature("nl.rendalio.bliss.inititializers.AppInitializerImpl.translationManager")
  public static void injectTranslationManager(AppInitializerImpl instance,
      ITranslationManager translationManager) {
    instance.translationManager = translationManager;
  }
}
