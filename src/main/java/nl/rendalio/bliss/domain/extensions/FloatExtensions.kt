package nl.rendalio.bliss.domain.extensions

/** True when the value has no fractional part, e.g. 3.0f. */
fun Float.isWhole(): Boolean = this % 1f == 0f
