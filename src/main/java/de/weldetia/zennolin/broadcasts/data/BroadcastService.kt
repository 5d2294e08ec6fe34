package de.weldetia.zennolin.broadcasts.data

import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.messages.ContentData
import de.weldetia.zennolin_api.response.ApiResponse

/** The app's calls about broadcast lists' messages. */
object BroadcastService {

    /** The messages sent to a broadcast list as [data] asks for them, with their sender. */
    suspend fun getContent(data: ContentData): ApiResponse<Pair<List<Message>, List<IUser>>> =
        ConnectionUtils.getInstance().getMessageConnection().getBroadcastContent(data)
}
