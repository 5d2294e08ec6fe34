package de.weldetia.zennolin.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import de.weldetia.zennolin.encryption.repository.EncryptRepository
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.channel.ChannelInviteData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient

/** Invitations to a channel, from its information page. */
class ChannelViewModel : ViewModel() {

    /**
     * Invites [userIds] to [channel] with [message]; an encrypted channel's key is sealed for each
     * first. Where a user's key isn't verified, nothing is sent: the error (INVALID_SIGNATURE_ERROR,
     * MISSING_SIGNING_KEY) comes with the key pairs, which [inviteWithKeyPairs] sends once confirmed.
     */
    fun inviteUsers(channel: Channel_Room, userIds: List<Long>, message: String): LiveData<Resource<EncryptRepository.GeneratedUserKeyPairs>> = liveData {
        emit(Resource.loading())
        val keyPairs = if (channel.isEncrypted) {
            EncryptRepository.generateUserKeyPairs(channel, userIds.toSet()).getOrElse {
                emit(Resource.fromError(Error(it.message ?: "", "key_pairs")))
                return@liveData
            }
        } else null
        val issue = keyPairs?.issue
        if (issue != null) {
            emit(Resource.error(keyPairs, Error(issue, issue.name.lowercase(), "", null)))
            return@liveData
        }
        emit(send(channel, userIds, message, keyPairs?.keyPairs).withData(keyPairs))
    }

    /** Invites the users of [keyPairs] to [channel], each with its sealed key; true once the server took it. */
    fun inviteWithKeyPairs(channel: Channel_Room, keyPairs: List<UserKeyPair>, message: String): LiveData<Resource<Boolean>> = liveData {
        emit(Resource.loading())
        emit(send(channel, keyPairs.map { it.userId }, message, keyPairs))
    }

    private suspend fun send(channel: Channel_Room, userIds: List<Long>, message: String, keyPairs: List<UserKeyPair>?): Resource<Boolean> =
        when (val response = RetrofitClient.getChannelService().inviteUsers(ChannelInviteData(channel.chatId, userIds, message, keyPairs))) {
            is ApiSuccessResponse -> Resource.success(response.body, DataSource.API)
            is ApiErrorResponse -> Resource.error(null, response.error)
        }
}
