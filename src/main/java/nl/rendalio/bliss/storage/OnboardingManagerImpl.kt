/*
 * Stores onboarding state in PrefManager. A new-user flag sits in a boolean preference, and the
 * MACs of onboarded blinds sit in one comma-joined string that markBlindsOnboarded extends and
 * resetOnboardingList removes.
 */
package nl.rendalio.bliss.storage

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import nl.rendalio.bliss.domain.managers.OnboardingManager
import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.models.Blind

/**
 * The onboarded blinds are kept as a comma-separated list of MAC addresses.
 */
class OnboardingManagerImpl @Inject constructor(
    @ApplicationContext val context: Context,
    private val prefManager: PrefManager
) : OnboardingManager {

    override var shouldShowNewUser: Boolean
        get() = prefManager.getBoolean(KEY_NEW_USER, false)
        set(value) = prefManager.setBoolean(KEY_NEW_USER, value)

    /**
     * Reads the same preference as shouldShowNewUser.
     */
    override val isNewUser: Boolean
        get() = shouldShowNewUser

    override fun resetOnboardingList() = prefManager.remove(KEY_ONBOARDED)

    override fun markBlindsOnboarded(blinds: List<Blind>) {
        // A missing key defaults to an empty string, and filtering out empties keeps its split
        // from yielding a blank entry.
        val onboarded = prefManager.getString(KEY_ONBOARDED, "")!!.split(',').filter { it.isNotEmpty() }
        // Appends the new MACs and drops duplicates in first-seen order: stored "A,B" plus blinds
        // with B and C gives "A,B,C".
        prefManager.setString(KEY_ONBOARDED, (onboarded + blinds.map { it.mac }).distinct().joinToString(","))
    }

    companion object {
        private const val KEY_NEW_USER = "shouldShowNewUser"
        private const val KEY_ONBOARDED = "onboardedBlinds"
    }
}
