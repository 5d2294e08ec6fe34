package de.zennolin.messenger.core.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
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
