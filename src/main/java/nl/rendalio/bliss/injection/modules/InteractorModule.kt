/*
 * Maps each interface the app injects to the one class that implements it, for Hilt's
 * application-wide component. No method has a body: Dagger reads each @Binds signature, so asking
 * for the return type yields the parameter's class, built by that class's own injectable
 * constructor. @Singleton on each binding keeps one instance per component, so every caller of,
 * say, PrefManager shares the same stored settings.
 */
package nl.rendalio.bliss.injection.modules

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import nl.rendalio.bliss.domain.managers.AppConfigManager
import nl.rendalio.bliss.domain.managers.DealerThemeManager
import nl.rendalio.bliss.domain.managers.ITranslationManager
import nl.rendalio.bliss.domain.managers.OnboardingManager
import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.network.RestAppConfigRepository
import nl.rendalio.bliss.network.RestDealerRepository
import nl.rendalio.bliss.network.RestHomeRepository
import nl.rendalio.bliss.network.RestUserRepository
import nl.rendalio.bliss.repositories.AppConfigRepository
import nl.rendalio.bliss.repositories.AuthManager
import nl.rendalio.bliss.repositories.DealerRepository
import nl.rendalio.bliss.repositories.FileManager
import nl.rendalio.bliss.repositories.HomeRepository
import nl.rendalio.bliss.repositories.UserRepository
import nl.rendalio.bliss.storage.AppConfigManagerImpl
import nl.rendalio.bliss.storage.AuthorizationManagerImpl
import nl.rendalio.bliss.storage.DealerThemeManagerImpl
import nl.rendalio.bliss.storage.FileManagerImpl
import nl.rendalio.bliss.storage.OnboardingManagerImpl
import nl.rendalio.bliss.storage.PrefManagerImpl
import nl.rendalio.bliss.storage.TrackingManagerImpl
import nl.rendalio.bliss.storage.TranslationManager

/**
 * Binds each interface the app asks for to its implementation.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class InteractorModule {

    /**
     * Changing an implementation here swaps it for every injected caller at once. The parameter
     * type must be a subtype of the return type, or Dagger rejects the module.
     */
    @Binds @Singleton
    abstract fun bindPrefManager(impl: PrefManagerImpl): PrefManager

    /**
     * AppInitializerImpl receives its ITranslationManager through this binding. The HTTP client
     * factory instead asks for the TranslationManager class itself, which this binding does not
     * cover.
     */
    @Binds @Singleton
    abstract fun bindTranslationManager(impl: TranslationManager): ITranslationManager

    @Binds @Singleton
    abstract fun bindAppConfigsManager(impl: AppConfigManagerImpl): AppConfigManager

    /**
     * AuthManager is also what RestModule_ProvideHttpClientFactory fetches to build the
     * OkHttpClient, so the client gets AuthorizationManagerImpl through this binding.
     */
    @Binds @Singleton
    abstract fun bindAuthManager(impl: AuthorizationManagerImpl): AuthManager

    @Binds @Singleton
    abstract fun bindAppConfigRepository(impl: RestAppConfigRepository): AppConfigRepository

    @Binds @Singleton
    abstract fun bindHomeRepository(impl: RestHomeRepository): HomeRepository

    @Binds @Singleton
    abstract fun bindTrackingManager(impl: TrackingManagerImpl): TrackingManager

    @Binds @Singleton
    abstract fun bindFileManager(impl: FileManagerImpl): FileManager

    @Binds @Singleton
    abstract fun bindDealerRepository(impl: RestDealerRepository): DealerRepository

    @Binds @Singleton
    abstract fun bindDealerThemeManager(impl: DealerThemeManagerImpl): DealerThemeManager

    @Binds @Singleton
    abstract fun bindUserRepository(impl: RestUserRepository): UserRepository

    @Binds @Singleton
    abstract fun bindOnboardingManager(impl: OnboardingManagerImpl): OnboardingManager
}
