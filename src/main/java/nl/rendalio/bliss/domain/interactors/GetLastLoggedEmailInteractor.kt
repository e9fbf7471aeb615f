package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.domain.managers.PrefManager

/**
 * The e-mail of the last user who logged out on this device (LogoutInteractor keeps it).
 */
class GetLastLoggedEmailInteractor @Inject constructor(private val prefManager: PrefManager) :
    BaseAsyncInteractor<String?> {

    override suspend fun invoke(): String? = prefManager.getString("lastLoggedInEmail", null)
}
