package de.weldetia.zennolin_api.connection.Wrapper

import android.content.Context
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.channel.ChatImageUploadData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient

/**
 * Chat calls with callbacks, answered on a background thread.
 */
object ChatWrapper {

    /** The chat of [chatType] with [chatId] anew from the server (a channel with the account's channel list). */
    @JvmStatic
    fun getChat(context: Context?, chatType: ChatType, chatId: Long, onSuccess: (BaseChat) -> Unit, onError: (Error) -> Unit) {
        launchInBackground {
            val chat = when (chatType) {
                ChatType.CONVERSATION -> ChatDataManager.fetchConversation(chatId)
                ChatType.CHANNEL -> ChatDataManager.updateChannels(DataHolder.CallSource.UI).join().let { ChatDataManager.getChannel(chatId) }
                else -> null
            }
            if (chat != null) onSuccess(chat) else onError(Error("The chat was not found", "chat_not_found"))
        }
    }

    /** Makes the bitmap of [params] the channel's image; gives the channel with it. */
    @JvmStatic
    fun uploadChatImage(params: ChatImageUploadData, onSuccess: (BaseChat) -> Unit, onError: (Error) -> Unit) {
        launchInBackground {
            when (val response = RetrofitClient.getChannelService().setImage(params)) {
                is ApiSuccessResponse -> onSuccess(Channel(ServerJsonObject(response.body.toString())))
                is ApiErrorResponse -> onError(response.error)
            }
        }
    }
}
