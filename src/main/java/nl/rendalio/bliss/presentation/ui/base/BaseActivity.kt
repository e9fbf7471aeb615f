package nl.rendalio.bliss.presentation.ui.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.rendalio.bliss.domain.interactors.GetAppConfigInteractor
import nl.rendalio.bliss.domain.managers.AppConfigManager
import nl.rendalio.bliss.domain.managers.ITranslationManager
import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.repositories.AuthManager

/**
 * Every activity of the app extends this: it is injected from the Hilt graph, applies the theme the
 * user chose (pref "theme") and hands out the graph's ViewModel factory.
 */
@AndroidEntryPoint
abstract class BaseActivity : Hilt_BaseActivity() {

    @Inject
    lateinit var prefMan: PrefManager

    @Inject
    lateinit var translationManager: ITranslationManager

    @Inject
    lateinit var authManager: AuthManager

    @Inject
    lateinit var appConfigManager: AppConfigManager

    @Inject
    lateinit var getAppConfigInteractor: GetAppConfigInteractor

    val viewModelFactory: ViewModelProvider.Factory
        get() = defaultViewModelProviderFactory

    /** The style the user chose; the light theme until one is stored. */
    val dealerTheme: Int
        get() = prefMan.getInt("theme", -1).takeIf { it > 0 } ?: R.style.LightTheme

    private var shouldHandleAppConfig = true

    fun setShouldHandleAppConfig(shouldHandle: Boolean) {
        shouldHandleAppConfig = shouldHandle
    }

    fun isDarkTheme(): Boolean = prefMan.getInt("theme", 0) == R.style.DarkTheme

    /** The screen's progress indicator, if it has one. */
    open fun progressBar(): View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(dealerTheme)
    }
}

/**
 * Shows or hides the activity's progress indicator.
 */
fun handleProgress(activity: Activity, show: Boolean) {
    (activity as? BaseActivity)?.progressBar()?.visibility = if (show) View.VISIBLE else View.GONE
}
