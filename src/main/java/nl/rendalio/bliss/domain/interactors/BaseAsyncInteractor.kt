package nl.rendalio.bliss.domain.interactors

/**
 * A use case. Its inputs are properties set before invoke().
 */
interface BaseAsyncInteractor<T> {
    suspend operator fun invoke(): T
}
