package de.weldetia.zennolin.dataholder

import de.weldetia.zennolin_api.model.enums.ChatType
import java.util.concurrent.ConcurrentHashMap

/**
 * The texts typed in chats and not sent yet, one per chat, while the app runs: the chat screen
 * keeps its input when it pauses and puts it back when it starts again.
 */
object MessageDraftsDataManager {

    private val drafts = ConcurrentHashMap<Pair<ChatType, Long>, CharSequence>()

    /** Keeps [draft] for the chat; an empty one drops the chat's draft. */
    fun saveDraft(chatType: ChatType, chatId: Long, draft: CharSequence?) {
        if (draft.isNullOrEmpty()) deleteDraft(chatType, chatId) else drafts[chatType to chatId] = draft.toString()
    }

    fun getDraft(chatType: ChatType, chatId: Long): CharSequence? = drafts[chatType to chatId]

    fun deleteDraft(chatType: ChatType, chatId: Long) {
        drafts.remove(chatType to chatId)
    }

    /** Drops the drafts of every chat (the account's data is dropped). */
    fun clear() {
        drafts.clear()
    }
}
