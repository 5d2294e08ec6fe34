package de.weldetia.zennolin.chats.channels

import androidx.lifecycle.ViewModel
import de.weldetia.zennolin.chats.channels.create.ChannelModifierUIModel
import de.weldetia.zennolin.chats.channels.join.BaseChannelRowUIModel
import de.weldetia.zennolin.chats.channels.join.ChannelRowUIModel
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.params.channel.CompanyChannelsData
import de.weldetia.zennolin_api.params.channel.CreateChannelData
import de.weldetia.zennolin_api.params.channel.JoinChannelData
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.zennolin.messenger.core.extensions.logError
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject

/** The channels of the active company that the account may see, and joining or creating one. */
class ChannelsViewModel : ViewModel() {

    /** The channels as rows of the list; an empty list when the server refuses. */
    val allChannels: Flow<List<BaseChannelRowUIModel>> = flow {
        val companyId = Settings.get().companySettings.activeCompanyId
        val result = RetrofitClient.getChannelService().getChannels(CompanyChannelsData(companyId))
        result.exceptionOrNull()?.logError()
        emit(result.getOrNull().orEmpty().filterIsInstance<JsonObject>().map { ChannelRowUIModel(it.toChannel()) })
    }.flowOn(Dispatchers.IO)

    /**
     * Joins [channel] ([password] where it has one); the joined channel (pending while a closed
     * channel's request waits) joins the account's chats.
     */
    suspend fun joinChannel(channel: Channel, password: String?): Result<Channel> = withContext(Dispatchers.IO) {
        RetrofitClient.getChannelService().joinChannel(JoinChannelData(channel.idPrimitive, password))
            .map { it.toChannel() }
            .onSuccess { ChatDataManager.insertChat(it) }
    }

    /** Creates the channel that [model] describes in the active company; it joins the account's chats. */
    suspend fun createChannel(model: ChannelModifierUIModel): Result<Channel> = withContext(Dispatchers.IO) {
        val data = CreateChannelData(
            Settings.get().companySettings.activeCompanyId,
            model.channelName.trim(),
            model.description.trim(),
            model.channelType.channelType.key,
            model.password.takeIf { model.isPasswordProtected },
            !model.hidden
        )
        RetrofitClient.getChannelService().createChannel(data)
            .map { it.toChannel() }
            .onSuccess { ChatDataManager.insertChat(it) }
    }

    private fun JsonObject.toChannel() = Channel(ServerJsonObject(toString()))
}
