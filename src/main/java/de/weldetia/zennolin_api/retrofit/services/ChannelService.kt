package de.weldetia.zennolin_api.retrofit.services

import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.channel.ChannelData
import de.weldetia.zennolin_api.params.channel.ChannelInviteData
import de.weldetia.zennolin_api.params.channel.ChatImageUploadData
import de.weldetia.zennolin_api.params.channel.CompanyChannelsData
import de.weldetia.zennolin_api.params.channel.CreateChannelData
import de.weldetia.zennolin_api.params.channel.JoinChannelData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.RequestBodyFieldName
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

/** The channel calls; the chat models are built from the server's objects (Channel(ServerJsonObject)). */
interface ChannelService {

    companion object {
        private const val basePath = "/channels"
    }

    /** The channels the account is a member of (or asked to join). */
    @RequestBodyFieldName(names = ["channels"])
    @POST("$basePath/subscripted")
    suspend fun getSubscriptedChannels(@Body data: ConnectionData): ApiResponse<JsonArray>

    /** The channels of a company that the account may see and join. */
    @RequestBodyFieldName(names = ["channels"])
    @POST("$basePath/get")
    suspend fun getChannels(@Body data: CompanyChannelsData): Result<JsonArray>

    @RequestBodyFieldName(names = ["channel"])
    @POST("$basePath/create")
    suspend fun createChannel(@Body data: CreateChannelData): Result<JsonObject>

    @RequestBodyFieldName(names = ["channel"])
    @POST("$basePath/join")
    suspend fun joinChannel(@Body data: JoinChannelData): Result<JsonObject>

    /** Leaves the channel, or takes back the request to join it. */
    @RequestBodyFieldName(names = ["success"])
    @POST("$basePath/leave")
    suspend fun leaveChannel(@Body data: ChannelData): ApiResponse<Boolean>

    /** Invites users to the channel. */
    @RequestBodyFieldName(names = ["success"])
    @POST("$basePath/invite")
    suspend fun inviteUsers(@Body data: ChannelInviteData): ApiResponse<Boolean>

    /** Sets the channel's image (its managers may); gives the channel with its image's address. */
    @RequestBodyFieldName(names = ["channel"])
    @POST("$basePath/set_image")
    suspend fun setImage(@Body data: ChatImageUploadData): ApiResponse<JsonObject>
}
