/*
 * Each theme choice carries the Android style resource it applies.
 */
package nl.rendalio.bliss.presentation.ui.profile

import nl.rendalio.bliss.presentation.R

enum class AppTheme(val id: Int) {
    Light(R.style.LightTheme), Dark(R.style.DarkTheme)
}
