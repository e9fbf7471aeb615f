package nl.rendalio.bliss.domain.managers

import nl.rendalio.bliss.models.Blind

interface OnboardingManager {
    /** Set after sign-up, cleared once Home has shown the new-user onboarding. */
    var shouldShowNewUser: Boolean
    val isNewUser: Boolean
    fun resetOnboardingList()
    fun markBlindsOnboarded(blinds: List<Blind>)
}
