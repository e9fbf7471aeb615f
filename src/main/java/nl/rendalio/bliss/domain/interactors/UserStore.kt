package nl.rendalio.bliss.domain.interactors

import com.google.gson.Gson

import nl.rendalio.bliss.domain.managers.DealerThemeManager
import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.models.User

/**
 * Keeps the signed-in user (pref "user", read by LogoutInteractor) and the code of the user's dealer
 * (pref "dealer"). A change of dealer drops the kept dealer theme, which belonged to the other one.
 */
internal fun keepUser(user: User, prefManager: PrefManager, dealerThemeManager: DealerThemeManager) {
    prefManager.setString("user", Gson().toJson(user))
    val code = user.dealer?.code?.lowercase()
    if (code != prefManager.getString("dealer", null)) {
        dealerThemeManager.reset()
        if (code == null) prefManager.remove("dealer") else prefManager.setString("dealer", code)
    }
}

internal fun keptUser(prefManager: PrefManager): User? =
    prefManager.getString("user", null)?.let { Gson().fromJson(it, User::class.java) }
