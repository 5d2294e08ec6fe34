/*
 * Sorts a batch of messages into three lists and sends each ready group as one collection on the
 * producer scope. Messages that need no decryption, or that a valid cached chat key fully
 * decrypted, go out directly. Messages with an encrypted payload are decrypted in one Megolm batch
 * in a launched coroutine. Messages with no usable chat key are retried, only when checkChats is
 * set, with keys from chats loaded per chat type. Because two sends run in launched coroutines,
 * batches can reach the collector in a different order from the code.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.chats.common.repository.ChatRepository
import de.weldetia.zennolin.encryption.repository.MegolmRepository
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.SendState
import de.weldetia.zennolin_api.model.messages.Message
import de.heinkingmedia.zennolin.stashlog.log
import de.zennolin.messenger.chat.extensions.decryptMessage
import de.zennolin.messenger.chat.extensions.hasEncryptedContent
import de.zennolin.messenger.chat.extensions.isHiddenMessage
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

class MessageFilterProducer(
    private val messages: Collection<Message>,
    private val checkChats: Boolean
) {

    suspend operator fun invoke(scope: ProducerScope<Collection<Message>>) {
        val dirty = mutableListOf<Message>()
        val needChat = mutableListOf<Message>()
        val withContent = mutableListOf<Message>()
        messages.forEach {
            // Messages with nothing encrypted, or hidden ones, are sent unchanged.
            if (!it.hasEncryptedContent || it.isHiddenMessage) {
                dirty += it
            } else if (it.encryptedContent != null) {
                withContent += it
            } else {
                // With no cached key, the message waits for its chat to be loaded.
                val chatKey = MessageRepository.findChatKey(it)
                if (chatKey == null) {
                    needChat += it
                } else {
                    // A message whose chat key is not valid waits for the chat's own key.
                    if (chatKey.isValid()) {
                        it.decryptMessage(chatKey)
                        // A message still sending or no longer encrypted is ready; one still
                        // encrypted after this attempt falls back to the loaded chat's key.
                        if (it.sendState == SendState.SENDING || !it.hasEncryptedContent) {
                            dirty += it
                        } else {
                            needChat += it
                        }
                    } else {
                        needChat += it
                    }
                }
            }
        }
        scope.launch {
            // An empty result sends nothing.
            val decrypted = MegolmRepository.decryptMessages(*withContent.toTypedArray())
            if (decrypted.isNotEmpty()) {
                scope.send(decrypted)
            }
        }
        if (checkChats && needChat.isNotEmpty()) {
            log(MessageRepository, "encrypted messages exists, load chats: $needChat")
            scope.launch {
                // chat ids grouped by chat type
                val groupMessages = needChat
                    .groupBy { it.chatType }
                    .mapValues { it.value.map { msg -> msg.chatId } }
                // Each emission of loadChats is handled; loading, dataless or empty results are
                // skipped.
                ChatRepository.loadChats(groupMessages).collect {
                    if (it.isLoading) return@collect
                    val chats = it.data ?: return@collect
                    if (chats.isEmpty()) return@collect
                    log(MessageRepository, "Successfully collected ${chats.size} chats from type ${chats.firstOrNull()?.chatType}")
                    // Keying by chat type and id keeps equal ids of different chat types apart.
                    val combinedId = chats.associateBy { Pair<ChatType, Long>(it.chatType, it.chatId) }
                    val combined = mutableListOf<Message>()
                    needChat.forEach message@{ message ->
                        log(MessageRepository, "Search for chat from message in map $combinedId")
                        // A message whose chat is not loaded, or has no key, stays in needChat for
                        // later emissions.
                        val chat = combinedId[Pair(message.chatType, message.chatId)] ?: return@message
                        val key = chat.encryptionKey ?: return@message
                        log(MessageRepository, "key found, try to decrypt")
                        val success = MessageRepository.decryptMessageWithKey(message, key)
                        if (success) {
                            log(MessageRepository, "decryption successful")
                            combined += message
                        } else {
                            log(MessageRepository, "decryption failed")
                        }
                    }
                    // needChat shrinks across emissions, so each later emission retries only the
                    // messages still undecrypted.
                    needChat.removeAll(combined)
                    if (combined.isNotEmpty()) {
                        // For example, with three waiting messages of which two decrypt, the two
                        // plus the one left over are sent, three in all.
                        scope.send(combined + needChat)
                    } else {
                        scope.send(needChat)
                    }
                }
            }
        }
        if (dirty.isNotEmpty()) {
            scope.send(dirty)
        }
    }
}
