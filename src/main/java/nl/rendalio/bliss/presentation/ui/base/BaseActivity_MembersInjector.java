/*
 * Fills BaseActivity's five injected fields. It is built, through create or its constructor, with
 * one Provider per field. injectMembers takes a value from each provider and writes it with the
 * matching static setter. The setters can also fill a single field without an injector instance.
 */
package nl.rendalio.bliss.presentation.ui.base;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.GetAppConfigInteractor;
import nl.rendalio.bliss.domain.managers.AppConfigManager;
import nl.rendalio.bliss.domain.managers.ITranslationManager;
import nl.rendalio.bliss.domain.managers.PrefManager;
import nl.rendalio.bliss.repositories.AuthManager;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * The providers are kept rather than their values, so each injectMembers call asks every
   * provider again.
   */
  private final Provider<PrefManager> prefManProvider;

  private final Provider<ITranslationManager> translationManagerProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<GetAppConfigInteractor> getAppConfigInteractorProvider;

  public BaseActivity_MembersInjector(Provider<PrefManager> prefManProvider,
      Provider<ITranslationManager> translationManagerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<GetAppConfigInteractor> getAppConfigInteractorProvider) {
    this.prefManProvider = prefManProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.authManagerProvider = authManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.getAppConfigInteractorProvider = getAppConfigInteractorProvider;
  }

  /**
   * Does the same as the constructor, but returns the injector typed as MembersInjector.
   */
  public static MembersInjector<BaseActivity> create(Provider<PrefManager> prefManProvider,
      Provider<ITranslationManager> translationManagerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<GetAppConfigInteractor> getAppConfigInteractorProvider) {
    return new BaseActivity_MembersInjector(prefManProvider, translationManagerProvider, authManagerProvider, appConfigManagerProvider, getAppConfigInteractorProvider);
  }

  /**
   * Fields are filled in declaration order, prefMan first. BaseActivity's lateinit fields throw
   * UninitializedPropertyAccessException if read before this runs.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    injectPrefMan(instance, prefManProvider.get());
    injectTranslationManager(instance, translationManagerProvider.get());
    injectAuthManager(instance, authManagerProvider.get());
    injectAppConfigManager(instance, appConfigManagerProvider.get());
    injectGetAppConfigInteractor(instance, getAppConfigInteractorProvider.get());
  }

  /**
   * Writes straight to the field, which works because a Kotlin lateinit property exposes its
   * backing field with the setter's public visibility. InjectedFieldSignature gives the full name
   * of the field it fills.
   */
  @InjectedFieldSignature("nl.rendalio.bliss.presentation.ui.base.BaseActivity.prefMan")
  public static void injectPrefMan(BaseActivity instance, PrefManager prefMan) {
    instance.prefMan = prefMan;
  }

  @InjectedFieldSignature("nl.rendalio.bliss.presentation.ui.base.BaseActivity.translationManager")
  public static void injectTranslationManager(BaseActivity instance,
      ITranslationManager translationManager) {
    instance.translationManager = translationManager;
  }

  @InjectedFieldSignature("nl.rendalio.bliss.presentation.ui.base.BaseActivity.authManager")
  public static void injectAuthManager(BaseActivity instance, AuthManager authManager) {
    instance.authManager = authManager;
  }

  @InjectedFieldSignature("nl.rendalio.bliss.presentation.ui.base.BaseActivity.appConfigManager")
  public static void injectAppConfigManager(BaseActivity instance,
      AppConfigManager appConfigManager) {
    instance.appConfigManager = appConfigManager;
  }

  @InjectedFieldSignature("nl.rendalio.bliss.presentation.ui.base.BaseActivity.getAppConfigInteractor")
  public static void injectGetAppConfigInteractor(BaseActivity instance,
      GetAppConfigInteractor getAppConfigInteractor) {
    instance.getAppConfigInteractor = getAppConfigInteractor;
  }
}
