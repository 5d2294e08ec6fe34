package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.params.channel.AvailableInvitesData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener
import kotlinx.serialization.json.JsonArray

/** The channel calls of the paged listings: the users a channel may invite. */
class ChannelConn : BaseConn() {

    /** Lists the users of the channel's company [data] asks for that aren't in it yet, in the background. */
    fun getAvailableInvites(data: AvailableInvitesData, onResult: UserConn.ListingListener, onError: OnErrorListener) {
        launchInBackground {
            when (val response = post("/channels/available_invites", data, JsonArray.serializer(), "users")) {
                is ApiSuccessResponse -> onResult.onResult(response.body.map { User(ServerJsonObject(it.toString())) })
                is ApiErrorResponse -> onError.onError(response.error)
            }
        }
    }
}
