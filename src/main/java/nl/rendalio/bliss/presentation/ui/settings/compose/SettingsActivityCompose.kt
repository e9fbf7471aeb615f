/*
 * Hosts the Compose settings screen, themed from the stored dealer theme and theme preferences.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent

import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme

class SettingsActivityCompose : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContent {
      // Dark mode applies only when the stored theme equals R.style.DarkTheme; a missing value
      // defaults to 0, giving light.
      HDTheme(
        dealerTheme = prefMan.getString("dealertheme", null),
        darkTheme = prefMan.getInt("theme", 0) == R.style.DarkTheme,
        content = ComposableSingletonsSettingsActivityCompose.`lambda-1`,
      )
    }
  }

  companion object {
    /**
     * Builds an explicit intent with no extras.
     */
    fun newIntent(context: Context): Intent = Intent(context, SettingsActivityCompose::class.java)
  }
}
