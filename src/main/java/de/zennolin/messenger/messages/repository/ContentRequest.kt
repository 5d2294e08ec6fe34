package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.broadcasts.data.BroadcastService
import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.messages.ContentData
import de.weldetia.zennolin_api.response.ApiResponse

/** A chat's messages as [data] asks for them, with their senders (the chat screen's loads). */
internal class ContentRequest(private val data: ContentData) {
    suspend operator fun invoke(): ApiResponse<Pair<List<Message>, List<IUser>>> {
        // Broadcasts are fetched through BroadcastService. Every other chat type goes through
        // MessageService with the same ContentData.
        return if (data.chatType == ChatType.BROADCAST) BroadcastService.getContent(data)
        else MessageService.getContent(data)
    }
}
