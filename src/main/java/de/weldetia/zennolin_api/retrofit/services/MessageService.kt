/*
 * Declares the suspending Retrofit POST calls for message details, conversations, message pages
 * and chat settings. Most paths sit under one message base path, while the conversation and chat
 * calls use their own absolute paths. The first two calls are typed to kotlin Result and the rest
 * to ApiResponse, so the call adapter in use must handle both return types. Many calls share
 * MessageData as their body. The three content calls share both one path and ContentData, and
 * differ only in which fields the caller fills.
 */
package de.weldetia.zennolin_api.retrofit.services

import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.messages.MessageLike
import de.weldetia.zennolin_api.model.messages.Seen
import de.weldetia.zennolin_api.params.messages.ChatFavoriteData
import de.weldetia.zennolin_api.params.messages.ChatMuteData
import de.weldetia.zennolin_api.params.messages.ContentData
import de.weldetia.zennolin_api.params.messages.CountFlaggedData
import de.weldetia.zennolin_api.params.messages.EncryptionUpgradeData
import de.weldetia.zennolin_api.params.messages.MessagesData
import de.weldetia.zennolin_api.params.messages.TranslationData
import de.weldetia.zennolin_api.params.messages.ConversationsData
import de.weldetia.zennolin_api.params.messages.MessageData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.RequestBodyFieldName
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

interface MessageService {

    /**
     * Every path is private. conversationsPath, muteChatPath and favoriteChatPath are not built
     * from basePath, so they lie outside the message segment.
     */
    companion object {
        private const val basePath = "/message"
        private const val messageSeenUsersCountPath = "${basePath}/get_message_seen_users_count"
        private const val listLikesPath = "${basePath}/list_likes"
        private const val conversationsPath = "/conversation/get"
        private const val contentPath = "${basePath}/content"
        private const val seenByPath = "${basePath}/get_seen_by"
        private const val translatePath = "${basePath}/translate"
        private const val countFlaggedPath = "${basePath}/count_flagged"
        private const val reportFailurePath = "${basePath}/report_failure"
        private const val markReadPath = "${basePath}/read"
        private const val encryptionUpgradeAvailablePath = "${basePath}/is_encryption_upgrade_available"
        private const val upgradeEncryptionPath = "${basePath}/upgrade_encryption"
        private const val muteChatPath = "/chat/mute"
        private const val favoriteChatPath = "/chat/favorite"
    }

    /**
     * Typed to kotlin Result, like listLikes, while every call after listLikes is typed to
     * ApiResponse.
     */
    @RequestBodyFieldName(names = ["message_seen_count"])
    @POST(messageSeenUsersCountPath)
    suspend fun getMessageSeenUsersCount(@Body data: MessageData): Result<Int>

    @RequestBodyFieldName(names = ["likes"])
    @POST(listLikesPath)
    suspend fun listLikes(@Body data: MessageData): Result<List<MessageLike>>

    /**
     * The account's conversations as the server's objects; the chat models are built from them
     * (Conversation(ServerJsonObject)).
     */
    @RequestBodyFieldName(names = ["conversations"])
    @POST(conversationsPath)
    suspend fun getConversations(@Body data: ConversationsData): ApiResponse<JsonArray>

    /** A chat's messages as [data] asks for them (a page, newest first). */
    @RequestBodyFieldName(names = ["messages"])
    @POST(contentPath)
    suspend fun getContent(@Body data: ContentData): ApiResponse<List<Message>>

    /** A chat's messages after [ContentData.startDate]. */
    @RequestBodyFieldName(names = ["messages"])
    @POST(contentPath)
    suspend fun getContentAfter(@Body data: ContentData): ApiResponse<List<Message>>

    /** A chat's messages between [ContentData.startDate] and [ContentData.endDate]. */
    @RequestBodyFieldName(names = ["messages"])
    @POST(contentPath)
    suspend fun getContentBetween(@Body data: ContentData): ApiResponse<List<Message>>

    /**
     * Takes the same MessageData as getMessageSeenUsersCount, but answers with the Seen entries
     * themselves instead of their count.
     */
    @RequestBodyFieldName(names = ["seen"])
    @POST(seenByPath)
    suspend fun getSeenBy(@Body data: MessageData): ApiResponse<List<Seen>>

    /**
     * The translated text comes back as one String.
     */
    @RequestBodyFieldName(names = ["text"])
    @POST(translatePath)
    suspend fun translate(@Body data: TranslationData): ApiResponse<String>

    /**
     * Takes its own CountFlaggedData instead of MessageData and answers with an Int count.
     */
    @RequestBodyFieldName(names = ["count"])
    @POST(countFlaggedPath)
    suspend fun countFlagged(@Body data: CountFlaggedData): ApiResponse<Int>

    /**
     * reportFailure and markRead name no field and are typed to the whole JsonObject answer.
     */
    @POST(reportFailurePath)
    suspend fun reportFailure(@Body data: MessageData): ApiResponse<JsonObject>

    @POST(markReadPath)
    suspend fun markRead(@Body data: MessageData): ApiResponse<JsonObject>

    /**
     * Both encryption calls take EncryptionUpgradeData. This one answers whether an upgrade is
     * available, and upgradeEncryption answers whether the upgrade happened.
     */
    @RequestBodyFieldName(names = ["available"])
    @POST(encryptionUpgradeAvailablePath)
    suspend fun isEncryptionUpgradeAvailable(@Body data: EncryptionUpgradeData): ApiResponse<Boolean>

    @RequestBodyFieldName(names = ["upgraded"])
    @POST(upgradeEncryptionPath)
    suspend fun upgradeEncryption(@Body data: EncryptionUpgradeData): ApiResponse<Boolean>

    /**
     * Posts to the chat path, outside the message base path, and answers with a success Boolean.
     */
    @RequestBodyFieldName(names = ["success"])
    @POST(muteChatPath)
    suspend fun muteChat(@Body data: ChatMuteData): ApiResponse<Boolean>

    /**
     * Like muteChat, this call posts to the chat path and answers with a success Boolean.
     */
    @RequestBodyFieldName(names = ["success"])
    @POST(favoriteChatPath)
    suspend fun setFavorite(@Body data: ChatFavoriteData): ApiResponse<Boolean>
}
