/*
 * Sets App's two @Inject fields from providers. injectMembers takes one value from each provider,
 * the initializer first and then appConfigManager, and writes them through the static setters,
 * which other injectors can also call directly.
 */
package nl.rendalio.bliss;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.managers.AppConfigManager;
import nl.rendalio.bliss.inititializers.AppInitializerImpl;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<AppInitializerImpl> initializerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  public App_MembersInjector(Provider<AppInitializerImpl> initializerProvider,
      Provider<AppConfigManager> appConfigManagerProvider) {
    this.initializerProvider = initializerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
  }

  public static MembersInjector<App> create(Provider<AppInitializerImpl> initializerProvider,
      Provider<AppConfigManager> appConfigManagerProvider) {
    return new App_MembersInjector(initializerProvider, appConfigManagerProvider);
  }

  /**
   * get() is called at injection time, so the binding's scope decides whether App receives a
   * shared or a new instance.
   */
  @Override
  public void injectMembers(App instance) {
    injectInitializer(instance, initializerProvider.get());
    injectAppConfigManager(instance, appConfigManagerProvider.get());
  }

  /**
   * The annotation records which Kotlin field this setter fills; the direct assignment needs that
   * field to be visible here.
   */
  @InjectedFieldSignature("nl.rendalio.bliss.App.initializer")
  public static void injectInitializer(App instance, AppInitializerImpl initializer) {
    instance.initializer = initializer;
  }

  @InjectedFieldSignature("nl.rendalio.bliss.App.appConfigManager")
  public static void injectAppConfigManager(App instance, AppConfigManager appConfigManager) {
    instance.appConfigManager = appConfigManager;
  }
}
