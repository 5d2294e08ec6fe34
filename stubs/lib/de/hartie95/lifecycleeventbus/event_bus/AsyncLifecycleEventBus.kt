/*
 * Stand-in for the lifecycle-eventbus library's AsyncLifecycleEventBus, which no registry serves.
 * It is Guava's AsyncEventBus: subscribers registered with register() get each posted event on
 * the given executor.
 */
package de.hartie95.lifecycleeventbus.event_bus

import com.google.common.eventbus.AsyncEventBus
import java.util.concurrent.Executor

/** An event bus that delivers each posted event to its subscribers on [executor]. */
open class AsyncLifecycleEventBus(executor: Executor) : AsyncEventBus(executor)
