package de.zennolin.messenger.core.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.zennolin.repository.Resource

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

/** A [MutableLiveData] that starts with [value]. */
fun <T> mutableLiveData(value: T): MutableLiveData<T> = MutableLiveData(value)

/** Observes the results of a load: each finished one (success or error), not the loading state. */
fun <T> LiveData<Resource<T>>.observeResult(owner: LifecycleOwner, observer: (Resource<T>) -> Unit) {
    observe(owner) { if (!it.isLoading) observer(it) }
}

/** Shows [layout]'s refreshing spinner while the load of [liveData] runs. */
fun <T> bindRefreshing(layout: SwipeRefreshLayout, owner: LifecycleOwner, liveData: LiveData<Resource<T>>) {
    liveData.observe(owner) { layout.isRefreshing = it.isLoading }
}

/** Hands each result of [this] to [observer] until one is no longer loading, then stops observing. */
fun <T> LiveData<Resource<T>>.observeUntilLoaded(owner: LifecycleOwner, observer: (Resource<T>) -> Unit) =
    observeWithRemover(owner) { resource, remove ->
        observer(resource)
        if (!resource.isLoading) remove()
    }

/** Hands each value of [this] to [observer] while [owner] lives. */
fun <T> LiveData<T>.observeChanges(owner: LifecycleOwner, observer: (T) -> Unit) = observe(owner) { observer(it) }

/** The fragment's view lifecycle owner; null while the fragment has no view. */
val Fragment.safeViewLifecycleOwner: LifecycleOwner?
    get() = viewLifecycleOwnerLiveData.value

/** Hands each value of [this] to [observer] until it answers true, then stops observing. */
fun <T> LiveData<T>.observeUntil(owner: LifecycleOwner, observer: (T) -> Boolean) =
    observeWithRemover(owner) { value, remove -> if (observer(value)) remove() }
