package nl.rendalio.bliss.presentation.util

/**
 * A value handed to the screen once: consume() returns it the first time and null after that.
 */
class SingleEvent<T>(private val content: T) {

    var consumed = false
        private set

    fun consume(): T? {
        if (consumed) return null
        consumed = true
        return content
    }
}
