package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.domain.managers.DealerThemeManager
import nl.rendalio.bliss.models.DealerTheme

/**
 * The kept dealer theme; throws when the user has none.
 */
class GetDealerThemeInteractor @Inject constructor(private val dealerThemeManager: DealerThemeManager) :
    BaseAsyncInteractor<DealerTheme> {

    override suspend fun invoke(): DealerTheme = dealerThemeManager.getDealerTheme()
}
