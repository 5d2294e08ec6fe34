/*
 * Turns each emitted message resource into a resource of UI messages. It appends the extra
 * messages after the loaded ones and forwards the result to the wrapped collector.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.messages.Message
import kotlinx.coroutines.flow.FlowCollector

private class UIMessageCollector(
    private val collector: FlowCollector<Resource<List<UIMessage>>>,
    private val extraMessages: List<Message>
) : FlowCollector<Resource<List<Message>>> {
    override suspend fun emit(value: Resource<List<Message>>) {
        // Without data, transform is null, so the extra messages are not added either.
        val transform = value.data?.map { UIMessage(it) }?.toMutableList()?.also {
            it += extraMessages.map { message -> UIMessage(message) }
        }
        val result = value.withData(transform)
        collector.emit(result)
    }
}
