package de.zennolin.messenger.core.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.zennolin.repository.Resource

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
