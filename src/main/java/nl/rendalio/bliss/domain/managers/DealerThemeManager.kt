package nl.rendalio.bliss.domain.managers

import nl.rendalio.bliss.models.DealerTheme

/**
 * The theme (name and logos) of the user's dealer, kept on the device.
 */
interface DealerThemeManager {
    fun saveDealerTheme(dealerTheme: DealerTheme)

    /** Throws IllegalStateException when no dealer theme is kept. */
    fun getDealerTheme(): DealerTheme

    /** Forgets the dealer theme: the app shows its own look again. */
    fun reset()
}
