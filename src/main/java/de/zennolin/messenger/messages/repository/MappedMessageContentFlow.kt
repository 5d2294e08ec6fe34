/*
 * Turns a flow of resources holding messages paired with users into a flow of resources holding
 * only the messages, one emission per upstream emission.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps messages from a Flow<pair<list<message>, list<users>>>> to Flow<List<Message>>>
 */
class MappedMessageContentFlow(
    private val flow: Flow<Resource<Pair<List<Message>, List<IUser>>>>
) : Flow<Resource<List<Message>>> {

   override suspend fun collect(collector: FlowCollector<Resource<List<Message>>>) {
      flow.collect {
         // When the resource has no data, it.data?.first is null and is passed on as is.
         collector.emit(it.withData(it.data?.first))
      }
   }
}
