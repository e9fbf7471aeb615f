/*
 * Hosts the sign-up flow as a Compose screen, themed with the stored "dealertheme" value and the
 * dark-mode setting.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme

class SignUpActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            HDTheme(
                prefMan.getString("dealertheme", null),
                isDarkTheme(),
            ) {
                // The screen gets two callbacks: one closes only this activity, and the other
                // closes the whole task with finishAffinity.
                val vm: SignUpViewModel = hiltViewModel()
                SignUpScreen(vm, { finish() }, { finishAffinity() })
            }
        }
    }
}
