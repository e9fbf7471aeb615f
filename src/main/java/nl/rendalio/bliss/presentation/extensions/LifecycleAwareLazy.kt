package nl.rendalio.bliss.presentation.extensions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import nl.rendalio.bliss.presentation.ui.base.BaseActivity

/**
 * A lazy value that is created at the latest when its owner is created, so it is ready in onCreate.
 */
class lifecycleAwareLazy<out T>(owner: LifecycleOwner, private val initializer: () -> T) : Lazy<T>,
    DefaultLifecycleObserver {

    private var cached: Any? = UNINITIALIZED

    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        if (!isInitialized()) value
        owner.lifecycle.removeObserver(this)
    }

    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() {
            if (cached === UNINITIALIZED) cached = initializer()
            return cached as T
        }

    override fun isInitialized(): Boolean = cached !== UNINITIALIZED

    private object UNINITIALIZED
}

/**
 * The activity's ViewModel from the app's Hilt graph.
 */
inline fun <reified VM : ViewModel> BaseActivity.viewModel(): Lazy<VM> =
    lifecycleAwareLazy(this) { ViewModelProvider(this, viewModelFactory).get(VM::class.java) }
