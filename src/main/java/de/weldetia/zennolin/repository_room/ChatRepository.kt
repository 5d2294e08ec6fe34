package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.model.change_models.ChatChangeModel
import de.weldetia.zennolin.other.extensions.log
import de.weldetia.zennolin.other.extensions.orFalse
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.cache.LRUCache
import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

object ChatRepository : BaseRepository() {

    // region Private Vars
    /** Caches encryption keys to avoid multiple decryptions. */
    private val keyVersions: ConcurrentHashMap<ChatEncryptionKey, Long> = ConcurrentHashMap()
    // endregion

    /** Checks if the old chat had an image and if that image has changed and deletes the old one */
    private fun deleteOldImage(updated: BaseChat_Room, old: BaseChat_Room) {
        // A chat without a previous image has nothing to delete.
        val noImageSet = !old.hasImage()
        if (noImageSet) return

        // An image was set previously, now we check if it has changed
        if (old.image != updated.image) {
            // The old file is removed whenever the image value differs, including when the new one
            // is cleared.
            ImageFileUtils.deleteImage(old)
        }
    }

    @JvmStatic
    fun saveChat(chat: BaseChat) {
        // The write runs in a launched coroutine, so the call returns before it finishes.
        launch {
            when (chat) {
                is Channel -> database.channelDao().upsert(Channel_Room.fromApi(chat))
                is Conversation -> database.conversationDao().upsert(Conversation_Room.fromApi(chat))
            }
        }
    }

    @JvmStatic
    fun saveChangedChats(chats: Collection<ChatChangeModel>) {
        launch {
            val rooms = chats.map { BaseChat_Room.fromApi(it.chat) }
            upsertRooms(rooms)
        }
    }

    //region Cache
    private fun putCache(chatType: ChatType, values: Map<Long, BaseChat_Room>) {
        when (chatType) {
            ChatType.CHANNEL -> {
                BoundResourceListConfig.SubscriptedChannels
                    .cache
                    .putAll(values)
            }
            ChatType.CONVERSATION -> {
                BoundResourceListConfig.Conversations
                    .cache
                    .putAll(values)
            }
            else -> {}
        }
    }

    @JvmStatic
    fun deleteChats(chats: Collection<BaseChat>) {
        launch {
            val rooms = chats.map { BaseChat_Room.fromApi(it) }
            deleteRooms(rooms)
        }
    }
    //endregion

    /**
     * Tries to decrypt the chat's encryption key from chat updates.
     *
     * It checks if the key was already updated during the latest event.
     * It prevents updating keys twice during the same update.
     */
    private fun applyChatKey(chat: BaseChat_Room?) {
        // todo check if this is the correct key
        val key = chat?.encryptionKey ?: return
        val version = keyVersions[key]
        // The map ties a key to the chat id that is processing it. A second call for the same key
        // and chat is skipped while that entry exists.
        if (version == null || version != chat.id) {
            // Remember the chat id for this key while it is being processed
            keyVersions[key] = chat.id

            // The chat's encryption key is encrypted with the user's private key.
            Settings.get().user.privateKey?.let { privateKey ->
                // Decrypts the chat's key
                if (!key.isDecrypted()) {
                    key.decrypt(privateKey)

                    // Also decrypt last message if we have been able to decrypt the chats's key
                    if (key.isDecrypted()) {
                        MessageDataManager.decryptLastMessage(chat.id, chat.chatType)
                    }
                }
            }
            // The entry is dropped once processing ends, so the guard only covers that span. A
            // later update runs again, but decryption is skipped if the key already reports
            // decrypted.
            keyVersions.remove(chat.encryptionKey)
        }
    }

    private fun launchKeyRefresh(chat: BaseChat_Room?) {
        val key = chat?.encryptionKey ?: return

        val version = keyVersions[key]
        if (version == null || version != chat.id) {
            // This repeats the guard before launching, so no coroutine is started for a key that
            // this chat is already processing.
            launch { applyChatKey(chat) }
        }
    }

    fun getChatFlow(chatID: Long, chatType: ChatType, callSource: DataHolder.CallSource): Flow<Resource<BaseChat_Room>>? {
        return when (chatType) {
            ChatType.CHANNEL -> ChannelRepository.getChannel(callSource, chatID)
            ChatType.CONVERSATION -> ConversationRepository.getConversation(chatID, callSource)
            else -> null
        }
    }


    suspend fun upsertRooms(chats: Collection<BaseChat_Room>) {
        // Group by chat type to insert each group in its proper table
        val groupedRooms: LinkedHashMap<ChatType, MutableList<BaseChat_Room>> = linkedMapOf()

        chats.forEach { chat ->
            val type = chat.chatType
            // linkedMapOf keeps first-seen type order, so tables are written in that order. Types
            // other than channel and conversation are grouped but never written.
            groupedRooms
                .getOrPut(type, { mutableListOf() })
                .add(chat)
        }

        groupedRooms.keys.forEach { type ->
            val rooms = groupedRooms[type] ?: return@forEach
            when(type) {
                ChatType.CHANNEL -> {
                    // The cast assumes every room grouped under CHANNEL is a Channel_Room.
                    database.channelDao().upsert(*(rooms as List<Channel_Room>).toTypedArray())
                }
                ChatType.CONVERSATION -> {
                    // The cast assumes every room grouped under CONVERSATION is a
                    // Conversation_Room.
                    database.conversationDao().upsert(*(rooms as List<Conversation_Room>).toTypedArray())
                }
                else -> { /*not supported*/ }
            }
        }
    }

    suspend fun processChats(chatType: ChatType, chats: Collection<BaseChat>, deleteMissing: Boolean): Flow<Resource.Status> = flow {
        log(this, "Process all conversations from server...")
        // For any other chat type the flow completes without emitting SUCCESS.
        val cache: LRUCache = when (chatType) {
            ChatType.CHANNEL -> BoundResourceListConfig.SubscriptedChannels.cache
            ChatType.CONVERSATION -> BoundResourceListConfig.Conversations.cache
            else -> return@flow
        }

        val rooms = chats.map { BaseChat_Room.fromApi(it) }
        // Chats from server for processing
        val serverChatsSet = HashSet(rooms)

        // All conversations cached in app for removal check
        val cachedChatsSet = HashSet(cache.values())

        // Find server chats corresponding to cached chats which also need to be updated
        val inBothSets: List<BaseChat_Room> = serverChatsSet.filter { serverChat ->
            cachedChatsSet.any { it.id == serverChat.id }
        }

        // Exclude them from the server and cached sets
        serverChatsSet.removeAll { serverChat -> inBothSets.any { it.id == serverChat.id } }
        // Removal matches by id rather than equality, because a server chat and its cached copy
        // can differ in other fields. Example: server {1,2,3} and cache {2,3,4} give inBothSets
        // {2,3}. That leaves {1} to create and {4} to delete.
        cachedChatsSet.removeAll { serverChat -> inBothSets.any { it.id == serverChat.id } }

        // Find all conversations that should be updated.
        val updatedChats: MutableList<BaseChat_Room> = ArrayList()
        inBothSets.forEach { serverChat ->
            val cachedChat = cache[serverChat.id]

            if (serverChat is Conversation_Room) {
                // Unnamed conversations get their members filled before the change check.
                if (serverChat.name.isEmpty()) {
                    ConversationRepository.fillMembers(serverChat)
                }
            }

            val changed = when {
                cachedChat != null -> {
                    // Apply cached changes to server conversation and check if conversation has updated
                    serverChat.updateFrom(cachedChat)
                    val changed = cachedChat != serverChat
                    // delete old image
                    deleteOldImage(serverChat, cachedChat)
                    changed
                }
                else -> true
            }

            if (changed) {
                updatedChats.add(serverChat)
                if (cachedChat != null) {
                    // The last message is only compared for changed chats that were already
                    // cached.
                    MessageDataManager.updateLastMessageIfNewer(BaseChat_Room.toApi(cachedChat), BaseChat_Room.toApi(serverChat))
                }
            }

            // Chats in both sets only get a refresh when their key is still encrypted. New
            // chats below always get one.
            if (serverChat.encryptionKey?.isDecrypted() == false) {
                launchKeyRefresh(serverChat)
            }
        }


        // serverChatsSet now contains all conversations that need to be created
        serverChatsSet.forEach { chat ->
            launchKeyRefresh(chat)
            if (chat is Conversation_Room) {
                if (chat.name.isEmpty()) {
                    ConversationRepository.fillMembers(chat)
                }
            }
        }

        // cachedChatsSet now contains all conversations that have been deleted
        if (cachedChatsSet.isNotEmpty() && deleteMissing) {
            //update cache, database and messages
            val modelToRemove = cachedChatsSet.map { BaseChat_Room.toApi(it) }
            val keysToRemove = cachedChatsSet.map { it.id }

            // Cache, database and messages are cleared together, so a removed chat survives in
            // none of them.
            cache.removeKeys(keysToRemove.toSet())
            deleteRooms(cachedChatsSet)
            MessageDataManager.removeChatMessages(ArrayList(modelToRemove))
        }

        if (serverChatsSet.isNotEmpty() || updatedChats.isNotEmpty()) {
            // New chats join the changed ones, so a single cache put and a single upsert cover
            // both.
            updatedChats.addAll(serverChatsSet)

            // associateBy keeps the last chat for a duplicate id.
            val cacheData = updatedChats.associateBy { it.id }
            putCache(chatType, cacheData)
            upsertRooms(updatedChats)
        }

        // SUCCESS is emitted only after upsertRooms has returned.
        emit(Resource.Status.SUCCESS)
    }


    fun deleteRooms(chats: Collection<BaseChat_Room>) {
        // Group by chat type to delete each group from its proper table
        val groupedRooms: LinkedHashMap<ChatType, MutableList<Long>> = linkedMapOf()

        chats.forEach { chat ->
            val type = chat.chatType
            groupedRooms
                .getOrPut(type, { mutableListOf() })
                .add(chat.id)
        }

        groupedRooms.keys.forEach { type ->
            val rooms = groupedRooms[type] ?: return@forEach
            when(type) {
                ChatType.CHANNEL -> {
                    database.channelDao().deleteByIds(*rooms.toLongArray())
                }
                ChatType.CONVERSATION -> {
                    database.conversationDao().deleteByIds(*rooms.toLongArray())
                }
                else -> { /*not supported*/ }
            }
        }
    }
}
