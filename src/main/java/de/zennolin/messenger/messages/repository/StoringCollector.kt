/*
 * Wraps a downstream collector so that every non-empty batch reaching it is also written to the
 * message repository.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin_api.model.messages.Message
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards non-empty message batches and saves them in the background
 */
internal class StoringCollector(private val collector: FlowCollector<Collection<Message>>) :
    FlowCollector<Collection<Message>> {
    override suspend fun emit(value: Collection<Message>) {
        emitMessages(value)
    }

    suspend fun emitMessages(messages: Collection<Message>) {
        if (messages.isEmpty()) return
        // The batch reaches the downstream collector first. Storing is launched in the background,
        // so emit does not wait for it.
        collector.emit(messages)
        launchInBackground {
            MessageRepository.storeMessages(messages)
        }
    }
}
