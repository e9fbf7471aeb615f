package nl.rendalio.bliss.presentation.ui.profile

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme

class DealerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The dealer theme is read from the "dealertheme" preference, with null passed as the
            // default when it is absent.
            HDTheme(
                prefMan.getString("dealertheme", null),
                isDarkTheme(),
            ) {
                val model = hiltViewModel<DealerViewModel>()
                // Back finishes only this activity; once a valid code has opened Splash, the
                // activities beneath it in the task are finished too.
                DealerScreen(
                    model,
                    onNavigationClicked = {
                        finish()
                    },
                    onFinishAffinityClicked = {
                        finishAffinity()
                    },
                )
            }
        }
    }
}
