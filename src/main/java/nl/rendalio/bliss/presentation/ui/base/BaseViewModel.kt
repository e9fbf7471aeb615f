package nl.rendalio.bliss.presentation.ui.base

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * A ViewModel with one state object: `state` is read and set on the main thread, `stateAsync` is
 * set from any thread (at once on the main thread, so the next read sees it); screens observe
 * `viewState`.
 */
abstract class BaseViewModel<S> : ViewModel() {

    abstract val initState: S

    private val liveState by lazy { MutableLiveData(initState) }

    val viewState: LiveData<S>
        get() = liveState

    var state: S
        get() = liveState.value ?: initState
        set(value) {
            liveState.value = value
        }

    var stateAsync: S
        get() = state
        set(value) {
            if (Looper.myLooper() == Looper.getMainLooper()) liveState.value = value else liveState.postValue(value)
        }
}
