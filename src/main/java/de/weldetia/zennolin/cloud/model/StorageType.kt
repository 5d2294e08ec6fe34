package de.weldetia.zennolin.cloud.model

import android.os.Parcelable
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.Type
import kotlinx.parcelize.Parcelize

/**
 * One storage of the cloud: whose it is ([type]) and the id of its owner ([id]: the user, company or
 * chat).
 */
@Parcelize
data class StorageType(val type: FolderType, val id: Long) : Parcelable {

    /** The kinds of storage, each with the type its files carry. */
    enum class FolderType(val fileType: Type) {
        PERSONAL(Type.Personal),
        COMPANY(Type.COMPANY),
        CONVERSATION(Type.CONVERSATION),
        CHANNEL(Type.CHANNEL);

        companion object {
            /** The storage kind of a chat's files, null for chats without a storage. */
            @JvmStatic
            fun fromChatType(chatType: ChatType): FolderType? = when (chatType) {
                ChatType.CONVERSATION -> CONVERSATION
                ChatType.CHANNEL -> CHANNEL
                else -> null
            }
        }
    }
}
