/*
 * Application entry point. Hilt injects the initializer and the config manager during
 * super.onCreate(), so initializer.init() runs only after both fields are set.
 */
package nl.rendalio.bliss

import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import nl.rendalio.bliss.domain.managers.AppConfigManager
import nl.rendalio.bliss.inititializers.AppInitializerImpl

@HiltAndroidApp
class App : Hilt_App() {

    @Inject
    lateinit var initializer: AppInitializerImpl

    @Inject
    lateinit var appConfigManager: AppConfigManager

    override fun onCreate() {
        super.onCreate()
        initializer.init()
    }
}
