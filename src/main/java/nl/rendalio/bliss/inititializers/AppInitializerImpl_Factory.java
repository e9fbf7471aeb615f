/*
 * Builds a ready AppInitializerImpl for Dagger. get creates the object with its no-argument
 * constructor, then sets its translationManager field through AppInitializerImpl_MembersInjector,
 * using a value fetched from the provider. The field has to be set before init is called, because
 * init uses it at once.
 */
package nl.rendalio.bliss.inititializers;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.managers.ITranslationManager;

public final class AppInitializerImpl_Factory implements Factory<AppInitializerImpl> {
  private final Provider<ITranslationManager> translationManagerProvider;

  public AppInitializerImpl_Factory(Provider<ITranslationManager> translationManagerProvider) {
    this.translationManagerProvider = translationManagerProvider;
  }

  @Override
  public AppInitializerImpl get() {
    AppInitializerImpl instance = newInstance();
    AppInitializerImpl_MembersInjector.injectTranslationManager(instance, translationManagerProvider.get());
    return instance;
  }

  public static AppInitializerImpl_Factory create(
      Provider<ITranslationManager> translationManagerProvider) {
    return new AppInitializerImpl_Factory(translationManagerProvider);
  }

  public static AppInitializerImpl newInstance() {
    return new AppInitializerImpl();
  }
}
