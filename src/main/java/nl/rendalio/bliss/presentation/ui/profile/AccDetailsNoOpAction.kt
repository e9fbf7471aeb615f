package nl.rendalio.bliss.presentation.ui.profile

/**
 * Empty click action used by the account details navigation buttons.
 */
private object AccDetailsNoOpAction : () -> Unit {
    /**
     * Does nothing and returns Unit, so a button using this reacts to no tap.
     */
    override fun invoke() = Unit
}
