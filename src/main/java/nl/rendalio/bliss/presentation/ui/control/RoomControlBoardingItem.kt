package nl.rendalio.bliss.presentation.ui.control

/** One step of the manual-control onboarding: what a button of the control screen does. */
data class RoomControlBoardingItem(val header: String, val description: String)
