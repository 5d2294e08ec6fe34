package de.weldetia.zennolin.repository_room

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Base of the repositories: a coroutine scope of their own, whose jobs run on the IO dispatcher;
 * a failing job does not cancel the others.
 */
abstract class BaseRepository : CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    protected fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
