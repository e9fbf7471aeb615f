/*
 * Maps each stage or outcome of connecting to a blind to the title, message and help and retry
 * button flags a setup screen shows. Titles combine a string resource with descriptionTitleArgs,
 * so callers set those arguments on the constant before asking for the title.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.util.UiText

enum class BlindConnectionStatus {
    Connecting,
    ExistingBlind,
    BlindNotFound,
    BlindNotSupported,
    BlindNotScanable,
    Error;

    // Format arguments inserted in the description title
    var descriptionTitleArgs: Array<out Any> = emptyArray()

    /**
     * Enum constants are single shared instances, so arguments set here stay on that constant for
     * every later caller until replaced; they are spread into the resource as format arguments.
     */
    fun getDescriptionTitle(): UiText.StringResource = UiText.StringResource(when(this) {
        Connecting -> R.string.drawer_identifyTitle
        ExistingBlind -> R.string.setup_duplicateWarningTitle
        BlindNotFound -> R.string.drawer_identifyFailedTitle
        BlindNotSupported -> R.string.setup_notSupportedTitle
        BlindNotScanable -> R.string.setup_notScannableTitle
        Error -> R.string.roomSync_connectingBlindErrorBody
    }, *descriptionTitleArgs)

    /**
     * Messages take no arguments; BlindNotScanable reuses the not-supported message and Error
     * reuses the identify-failed one.
     */
    fun getDescriptionMessage() = when(this) {
        Connecting -> UiText.StringResource(R.string.drawer_identifyMsg)
        ExistingBlind -> UiText.StringResource(R.string.setup_duplicateWarningMsg)
        BlindNotFound -> UiText.StringResource(R.string.drawer_identifyFailedMsg)
        BlindNotSupported -> UiText.StringResource(R.string.setup_notSupportedMsg)
        BlindNotScanable -> UiText.StringResource(R.string.setup_notSupportedMsg)
        Error -> UiText.StringResource(R.string.drawer_identifyFailedMsg)
    }

    /**
     * ExistingBlind is the only status that hides help.
     */
    val showHelpButton: Boolean
        get() = when(this) {
            Connecting -> true
            ExistingBlind -> false
            BlindNotFound -> true
            BlindNotSupported -> true
            BlindNotScanable -> true
            Error -> true
        }

    /**
     * Retry shows only for BlindNotFound and Error.
     */
    val showRetryButton: Boolean
        get() = when(this) {
            Connecting -> false
            ExistingBlind -> false
            BlindNotFound -> true
            BlindNotSupported -> false
            BlindNotScanable -> false
            Error -> true
        }
}
