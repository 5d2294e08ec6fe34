/*
 * Asks the message service whether the encryption of one chat can be upgraded, given the chat's
 * type, id and user key pairs, and exposes the answer as a confirmation resource of a Boolean.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.response.ApiResponse

class EncryptionUpgradeAvailableResource(
    private val chatType: ChatType,
    private val chatId: Long,
    private val keyPairs: List<UserKeyPair>
) : ConfirmationNetworkBoundResource<Boolean>() {

    /**
     * Passes the constructor's values to the service unchanged.
     */
    override suspend fun createCall(): ApiResponse<Boolean> {
        return MessageService.isEncryptionUpgradeAvailable(chatType, chatId, keyPairs)
    }
}
