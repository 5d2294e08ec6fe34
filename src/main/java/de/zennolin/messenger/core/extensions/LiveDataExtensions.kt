package de.zennolin.messenger.core.extensions

import androidx.lifecycle.MutableLiveData

/** A [MutableLiveData] that starts with [value]. */
fun <T> mutableLiveData(value: T): MutableLiveData<T> = MutableLiveData(value)
