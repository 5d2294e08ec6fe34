package de.zennolin.messenger.core.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.zennolin.repository.Resource

/**
 * Hands each resource of a call to [observer]: while [owner] is active, or, without an owner,
 * until the call's first finished (not loading) result.
 */
fun <T> LiveData<Resource<T>>.observeResource(owner: LifecycleOwner? = null, observer: (Resource<T>) -> Unit) {
    if (owner != null) {
        observe(owner, observer)
        return
    }
    observeForever(object : Observer<Resource<T>> {
        override fun onChanged(value: Resource<T>) {
            if (!value.isLoading) removeObserver(this)
            observer(value)
        }
    })
}

/** [observeResource] with no owner: not bound to a screen, until the call's first finished result. */
fun <T> LiveData<Resource<T>>.observeResourceForever(observer: (Resource<T>) -> Unit) = observeResource(null, observer)

/** Keeps the call running for [owner]'s screen, its results left unhandled. */
fun <T> LiveData<Resource<T>>.observeResourceSilently(owner: LifecycleOwner) = observe(owner) {}

/** Shows [swipeRefresh] refreshing until each of the [calls] has finished loading. */
fun bindRefreshing(swipeRefresh: SwipeRefreshLayout, owner: LifecycleOwner, vararg calls: LiveData<out Resource<*>>) {
    val loading = calls.toMutableSet()
    swipeRefresh.isRefreshing = loading.isNotEmpty()
    calls.forEach { call ->
        call.observe(owner) {
            if (!it.isLoading) loading.remove(call)
            swipeRefresh.isRefreshing = loading.isNotEmpty()
        }
    }
}
