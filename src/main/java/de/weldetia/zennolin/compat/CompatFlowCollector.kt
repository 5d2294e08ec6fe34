package de.weldetia.zennolin.compat

import de.weldetia.zennolin.coroutines.launchOnMain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/** Collects a flow for callers that don't run in a coroutine: each value goes to [action] on the main thread. */
object CompatFlowCollector {
    @JvmStatic
    fun <T> collect(flow: Flow<T>, action: (T) -> Unit): Job =
        launchOnMain { flow.flowOn(Dispatchers.IO).collect { action(it) } }
}
