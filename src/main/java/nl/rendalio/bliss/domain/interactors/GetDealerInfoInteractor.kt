package nl.rendalio.bliss.domain.interactors

import com.google.gson.Gson

import javax.inject.Inject

import nl.rendalio.bliss.domain.managers.DealerThemeManager
import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.models.Dealer
import nl.rendalio.bliss.network.util.onSuccess
import nl.rendalio.bliss.repositories.DealerRepository
import nl.rendalio.bliss.repositories.UserRepository

/**
 * Looks up the dealer of a code and keeps its theme; the signed-in user is read again so that it
 * shows the new dealer. Throws RepositoryException (404 for an unknown code).
 */
class GetDealerInfoInteractor @Inject constructor(
    private val dealerRepository: DealerRepository,
    private val prefManager: PrefManager,
    private val dealerThemeManager: DealerThemeManager,
    private val userRepository: UserRepository
) : BaseAsyncInteractor<Dealer> {

    lateinit var input: Input

    override suspend fun invoke(): Dealer {
        val dealer = dealerRepository.getDealer(input.code)
        dealerThemeManager.saveDealerTheme(dealerRepository.getDealerTheme(input.code))
        prefManager.setString("dealer", input.code.lowercase())
        if (userRepository.isLoggedIn()) {
            userRepository.getUser().onSuccess { prefManager.setString("user", Gson().toJson(it)) }
        }
        return dealer
    }

    data class Input(val code: String)
}
