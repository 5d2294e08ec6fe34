package de.zennolin.messenger.core.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Hands the next value to [observer] once, then stops observing. */
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            removeObserver(this)
            observer(value)
        }
    })
}

/** Hands each value to [observer] with a call that stops observing. */
fun <T> LiveData<T>.observeWithRemover(owner: LifecycleOwner, observer: (T, () -> Unit) -> Unit) {
    observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            observer(value) { removeObserver(this) }
        }
    })
}
