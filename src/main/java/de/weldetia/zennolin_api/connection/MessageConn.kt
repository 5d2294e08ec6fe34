package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.broadcast.BroadcastList
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.location.Location
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.model.user.location.UserLocation
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.messages.ArchiveConversationData

import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener
import kotlinx.serialization.json.JsonArray
import de.weldetia.zennolin_api.params.messages.ContentData
import de.weldetia.zennolin_api.params.messages.ListChatMembersNotHavingKeysData
import de.weldetia.zennolin_api.params.messages.CountFlaggedData
import de.weldetia.zennolin_api.params.messages.MessageData
import de.weldetia.zennolin_api.params.messages.MessagesData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject

/**
 * The message calls of the API. The listener forms answer on a background thread.
 */
class MessageConn : BaseConn() {

    /** The conversation of the logged-in user with [userIds]: the existing one-to-one chat, else a new one. */
    suspend fun createConversation(userIds: Collection<Long>): ApiResponse<Conversation> =
        when (val response = post("/conversation/create", object : ConnectionData() {
            override fun buildParams() = super.buildParams().put("user_ids", userIds.joinToString(","))
        }, JsonObject.serializer(), "conversation")) {
            is ApiSuccessResponse -> ApiResponse.success(Conversation(ServerJsonObject(response.body.toString())))
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }

    /** Gives the conversation [chatId] the [name]; the changed conversation. */
    suspend fun renameConversation(chatId: Long, name: String): ApiResponse<Conversation> =
        conversation("/conversation/rename", object : ConnectionData() {
            override fun buildParams() = super.buildParams().putLong("conversation_id", chatId).put("name", name)
        })

    /** Mutes the chat's notifications for [minutes] (0 unmutes it); the changed conversation or channel. */
    suspend fun muteChat(chatId: Long, chatType: ChatType, minutes: Int): ApiResponse<out BaseChat> {
        val data = object : ConnectionData() {
            override fun buildParams() = super.buildParams().put("chat_type", chatType.text).putLong("chat_id", chatId).put("minutes", minutes)
        }
        return if (chatType == ChatType.CHANNEL) channel("/chat/mute", data) else conversation("/chat/mute", data)
    }

    /** A page of the members of a chat, as [data] asks for them. */
    fun getChatMembers(data: ChatMembersData, onResult: UserConn.ListingListener, onError: OnErrorListener) {
        scope.launch {
            when (val response = post("/chat/members", data, JsonArray.serializer(), "users")) {
                is ApiSuccessResponse -> onResult.onResult(response.body.map { User(ServerJsonObject(it.toString())) })
                is ApiErrorResponse -> onError.onError(response.error)
            }
        }
    }

    /** The members of a chat that lack its key, in the background; tells [onResult] or [onError]. */
    fun listChatMembersNotHavingKeys(data: ListChatMembersNotHavingKeysData, onResult: (List<User>) -> Unit, onError: (Error) -> Unit) {
        scope.launch {
            when (val response = post("/message/list_chat_members_not_having_keys", data, JsonArray.serializer(), "users")) {
                is ApiSuccessResponse -> onResult(response.body.map { User(ServerJsonObject(it.toString())) })
                is ApiErrorResponse -> onError(response.error)
            }
        }
    }

    /** The broadcast list [id] of the logged-in user. */
    suspend fun getBroadcast(id: Long): ApiResponse<BroadcastList> =
        broadcast("/broadcast/get", broadcastData(id))

    /** Gives the broadcast list [id] the [name]; the changed list. */
    suspend fun renameBroadcast(id: Long, name: String): ApiResponse<BroadcastList> =
        broadcast("/broadcast/rename", broadcastData(id, name))

    /** Adds [userIds] to the receivers of the broadcast list [id]; the changed list. */
    suspend fun addBroadcastReceivers(id: Long, userIds: Collection<Long>): ApiResponse<BroadcastList> =
        broadcast("/broadcast/add_receivers", object : ConnectionData() {
            override fun buildParams() = super.buildParams().putLong("broadcast_id", id).put("user_ids", userIds.joinToString(","))
        })

    suspend fun deleteBroadcast(id: Long): ApiResponse<Boolean> =
        post("/broadcast/delete", broadcastData(id), Boolean.serializer(), "success")

    /** A broadcast list's messages as [data] asks for them (newest first), with their sender. */
    suspend fun getBroadcastContent(data: ContentData): ApiResponse<Pair<List<Message>, List<IUser>>> =
        messagesWithUsers(post("/broadcast/content", data, JsonObject.serializer(), "messages", "users"))

    /** The sticker [name]: its name and the address of its image ("sticker"). */
    suspend fun getSticker(name: String): ApiResponse<JsonObject> =
        post("/sticker/get", object : ConnectionData() {
            override fun buildParams() = super.buildParams().put("name", name)
        }, JsonObject.serializer(), "sticker")

    private fun broadcastData(id: Long, name: String? = null) = object : ConnectionData() {
        override fun buildParams() = super.buildParams().putLong("broadcast_id", id).putOptional("name", name)
    }

    private suspend fun broadcast(path: String, data: ConnectionData): ApiResponse<BroadcastList> =
        when (val response = post(path, data, JsonObject.serializer(), "broadcast_list")) {
            is ApiSuccessResponse -> ApiResponse.success(BroadcastList(ServerJsonObject(response.body.toString())))
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }

    private suspend fun conversation(path: String, data: ConnectionData): ApiResponse<Conversation> =
        when (val response = post(path, data, JsonObject.serializer(), "conversation")) {
            is ApiSuccessResponse -> ApiResponse.success(Conversation(ServerJsonObject(response.body.toString())))
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }

    private suspend fun channel(path: String, data: ConnectionData): ApiResponse<Channel> =
        when (val response = post(path, data, JsonObject.serializer(), "channel")) {
            is ApiSuccessResponse -> ApiResponse.success(Channel(ServerJsonObject(response.body.toString())))
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }

    /**
     * Sends [message] to its chat: its text (encrypted with its IV where it is), its verification
     * hash, the message it answers and the ids of the cloud files it carries. The server's copy of
     * the sent message.
     */
    suspend fun send(message: Message): ApiResponse<Message> =
        when (val response = post(SEND, object : ConnectionData() {
            override fun buildParams() = super.buildParams()
                .put("chat_type", message.chatType.text)
                .put("chat_id", message.chatId)
                .put("text", message.text ?: "")
                .putBoolean("encrypted", message.isEncrypted)
                .putOptional("iv", message.iv)
                .putOptional("verification", message.verification)
                .putOptional("reply_to", message.replyTo?.messageId)
                .putOptional("file_ids", message.files.takeIf { it.isNotEmpty() }?.joinToString(",") { it.id.toString() })
                .putOptional("type", (message.location?.contentType ?: message.contentType.takeIf { it == ContentType.AUDIO })?.text)
                .putOptional("location", message.location?.toJson()?.toString())
        }, JsonObject.serializer(), "message")) {
            is ApiSuccessResponse -> ApiResponse.success(Message(ServerJsonObject(response.body.toString())))
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }

    /** Told the messages a call gave and their senders. */
    fun interface MessagesListener {
        fun onLoaded(messages: ArrayList<Message>, users: ArrayList<IUser>)
    }

    /** Told the one message a call gave and its sender (null when the answer names none). */
    fun interface MessageListener {
        fun onLoaded(message: Message, user: IUser?)
    }

    fun interface CountListener {
        fun onCount(count: Int)
    }

    fun interface ErrorListener {
        fun onError(error: Error)
    }

    /** A chat's messages as [data] asks for them (newest first), with their senders. */
    suspend fun getContent(data: ContentData): ApiResponse<Pair<List<Message>, List<IUser>>> =
        messagesWithUsers(post(CONTENT, data, JsonObject.serializer(), "messages", "users"))

    /** The messages of [data]'s ids, with their senders. */
    suspend fun getMessages(data: MessagesData): ApiResponse<Pair<List<Message>, List<IUser>>> =
        messagesWithUsers(post(GET, data, JsonObject.serializer(), "messages", "users"))

    fun getContent(data: ContentData, listener: MessagesListener, errorListener: ErrorListener) =
        answer({ getContent(data) }, { listener.onLoaded(ArrayList(it.first), ArrayList(it.second)) }, errorListener)

    fun getMessages(data: MessagesData, listener: MessagesListener, errorListener: ErrorListener) =
        answer({ getMessages(data) }, { listener.onLoaded(ArrayList(it.first), ArrayList(it.second)) }, errorListener)

    /** The first message of [data]'s ids; an answer without it is an error. */
    fun getMessage(data: MessagesData, listener: MessageListener, errorListener: ErrorListener) =
        answer({ getMessages(data) }, { (messages, users) ->
            val message = messages.firstOrNull()
            if (message == null) errorListener.onError(Error(404, "not_found", "No such message", GET))
            else listener.onLoaded(message, users.firstOrNull { it.id.toLong() == message.senderId })
        }, errorListener)

    /** The number of flagged messages of a chat. */
    fun countFlagged(data: CountFlaggedData, listener: CountListener, errorListener: ErrorListener) =
        answer({ post(COUNT_FLAGGED, data, Int.serializer(), "count") }, { listener.onCount(it) }, errorListener)

    /** The newest place each member of the chat shared (in its messages), with the member and when. */
    suspend fun getUserLocations(chatType: ChatType, chatId: Long): ApiResponse<List<UserLocation>> =
        when (val response = post("/message/user_locations", object : ConnectionData() {
            override fun buildParams() = super.buildParams().put("chat_type", chatType.text).putLong("chat_id", chatId)
        }, JsonArray.serializer(), "user_locations")) {
            is ApiSuccessResponse -> ApiResponse.success(response.body.map { UserLocation(ServerJsonObject(it.toString())) })
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }

    /** Deletes the own message [messageID] for every member of its chat; the server's deleted copy. */
    suspend fun delete(messageID: Long): ApiResponse<Message> = oneMessage(post(DELETE, MessageData(messageID), JsonObject.serializer(), "message"))

    /** Likes the message [messageID] ([like]) or takes the like back; the server's changed copy. */
    suspend fun like(messageID: Long, like: Boolean): ApiResponse<Message> =
        oneMessage(post(if (like) LIKE else UNLIKE, MessageData(messageID), JsonObject.serializer(), "message"))

    /** Flags the message [messageID] for the user ([flag]) or takes the flag back; the server's changed copy. */
    suspend fun flag(messageID: Long, flag: Boolean): ApiResponse<Message> =
        oneMessage(post(if (flag) FLAG else UNFLAG, MessageData(messageID), JsonObject.serializer(), "message"))

    /** Told whether a call did what it asked. */
    /** The new place [location] of the own live location of the message [messageID] (while it lasts). */
    suspend fun updateLiveLocation(messageID: Long, location: Location): ApiResponse<Boolean> =
        post(UPDATE_LIVE_LOCATION, object : ConnectionData() {
            override fun buildParams() = super.buildParams().put("message_id", messageID).put("location", location.toJson().toString())
        }, Boolean.serializer(), "success")

    /** Ends the own live location of the message [messageID] before its time. */
    suspend fun stopLiveLocation(messageID: Long): ApiResponse<Boolean> =
        post(STOP_LIVE_LOCATION, MessageData(messageID), Boolean.serializer(), "success")

    fun interface SuccessListener {
        fun onSuccess(success: Boolean)
    }

    /** Archives the conversation of [data]: the server's conversation list leaves it out. */
    fun archiveConversation(data: ArchiveConversationData, listener: SuccessListener, errorListener: ErrorListener) =
        answer({ post(ARCHIVE, data, Boolean.serializer(), "success") }, listener::onSuccess, errorListener)

    /** Tells the server that the message [messageID] could not be shown (e.g. not decrypted). */
    fun reportFailure(messageID: Long) =
        answer({ post(REPORT_FAILURE, MessageData(messageID), JsonObject.serializer()) }, {}, {})

    private fun <T> answer(call: suspend () -> ApiResponse<T>, onSuccess: (T) -> Unit, errorListener: ErrorListener) =
        scope.launch {
            when (val response = call()) {
                is ApiSuccessResponse -> onSuccess(response.body)
                is ApiErrorResponse -> errorListener.onError(response.error)
            }
        }

    companion object {
        private const val CONTENT = "/message/content"
        private const val GET = "/message/get"
        private const val SEND = "/message/send"
        private const val COUNT_FLAGGED = "/message/count_flagged"
        private const val REPORT_FAILURE = "/message/report_failure"
        private const val DELETE = "/message/delete"
        private const val LIKE = "/message/like"
        private const val UNLIKE = "/message/unlike"
        private const val FLAG = "/message/flag"
        private const val UNFLAG = "/message/unflag"
        private const val ARCHIVE = "/conversation/archive"
        private const val UPDATE_LIVE_LOCATION = "/message/update_live_location"
        private const val STOP_LIVE_LOCATION = "/message/stop_live_location"

        internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /** The members of a conversation's JSON ("members", user objects); empty when absent. */
        @JvmStatic
        fun parseMembers(conversation: ServerJsonObject): List<User> =
            conversation.optArrayList("members", User::class.java)

        private fun oneMessage(response: ApiResponse<JsonObject>): ApiResponse<Message> = when (response) {
            is ApiSuccessResponse -> ApiResponse.success(Message(ServerJsonObject(response.body.toString())))
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }

        private fun messagesWithUsers(response: ApiResponse<JsonObject>): ApiResponse<Pair<List<Message>, List<IUser>>> =
            when (response) {
                is ApiSuccessResponse -> ServerJsonObject(response.body.toString()).let { payload ->
                    ApiResponse.success(
                        payload.optList("messages", emptyList(), Message::class.java) to
                            payload.optList("users", emptyList(), User::class.java)
                    )
                }
                is ApiErrorResponse -> ApiResponse.error(response.error)
            }
    }
}
