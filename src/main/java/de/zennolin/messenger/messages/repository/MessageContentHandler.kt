/*
 * Handles the result of a chat content load. It logs how many messages arrived for the request
 * kind and updates the returned users. It then passes the messages through the repository's batch
 * flow, hands the joined list to the message data manager and lowers the repository's load
 * counter.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.messages.ContentData
import de.heinkingmedia.zennolin.stashlog.log
import de.zennolin.messenger.messages.repository.MessageRepository.MessageRequestType
import kotlinx.coroutines.flow.toList

private class MessageContentHandler(private val requestType: MessageRequestType, val data: ContentData) {
    suspend operator fun invoke(result: Resource<Pair<List<Message>, List<IUser>>>) {
        // A result without data returns here, before anything is logged and without decrementing
        // the load counter.
        val (messages, users) = result.data ?: return

        when (requestType) {
            MessageRequestType.BETWEEN -> {
                val context = App.requireContext()
                val atLeast = DateUtils.formatDateTime(context, data.startDate)
                val until = DateUtils.formatDateTime(context, data.endDate)
                log(MessageRepository, "Got ${messages.size} messages between $atLeast and $until (limit ${data.limit})")
            }
            MessageRequestType.AFTER -> {
                val atLeast = DateUtils.formatDateTime(App.requireContext(), data.startDate)
                log(MessageRepository, "Got ${messages.size} messages after $atLeast (limit ${data.limit})")
            }
            MessageRequestType.PAGED -> {
                log(MessageRepository, "Got ${messages.size} messages for offset ${data.offset} and limit ${data.limit}")
            }
        }

        UserRepository.updateUsers(users)
        // toList waits for every batch of the flow before flatten joins them, so processing sees
        // the whole load at once.
        MessageRepository.getMessageCollectionFlow(messages).toList().flatten().let {
            MessageDataManager.INSTANCE.processMessages(it)
        }
        // Each handled result with data lowers the shared counter by exactly one.
        MessageRepository.loadCounter--
    }
}
