package de.zennolin.messenger.core.extensions

import kotlinx.coroutines.flow.MutableStateFlow

/** A state flow that starts with this value. */
fun <T> T.toMutableStateFlow(): MutableStateFlow<T> = MutableStateFlow(this)
