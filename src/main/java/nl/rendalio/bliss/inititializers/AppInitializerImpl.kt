package nl.rendalio.bliss.inititializers

import javax.inject.Inject
import nl.rendalio.bliss.domain.managers.ITranslationManager

/**
 * Starts what the app needs at launch: the translations.
 */
class AppInitializerImpl @Inject constructor() {

    @Inject
    lateinit var translationManager: ITranslationManager

    fun init() {
        translationManager.init()
        translationManager.updateTranslations()
    }
}
