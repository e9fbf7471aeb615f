package nl.rendalio.bliss.presentation.ui.setup.gen2

import nl.rendalio.bliss.models.BlindType

/**
 * Shared callback that ignores the chosen BlindType. Invoking it does nothing.
 */
internal object ComposableSingletonsBlindTypeDirectionGen1Screen31 : Function1<BlindType, Unit> {
    override operator fun invoke(it: BlindType) {
    }
}
