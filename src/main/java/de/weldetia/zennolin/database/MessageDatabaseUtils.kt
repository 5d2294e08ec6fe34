/*
 * Stores chat messages in a local SQLite table, each as its marshalled parcel plus the columns
 * that filtering and ordering use. Every write goes through saveMessage. Every change to a stored
 * message is made by update, which reads, alters and saves it again in one transaction. Reads go
 * through query, which decodes the parcel column back into messages.
 */
package de.weldetia.zennolin.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Parcel
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.MessageKind
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.location.Location
import de.zennolin.messenger.settings.Settings
import java.util.Date

/**
 * The local message database: each message as a whole (its parcel) with the columns the queries
 * select and order by. Opened per use and closed after it.
 */
class MessageDatabaseUtils(context: Context) :
    SQLiteOpenHelper(context.applicationContext, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $TABLE ($ID INTEGER PRIMARY KEY, $CHAT_ID INTEGER NOT NULL, $CHAT_TYPE TEXT NOT NULL, " +
                "$SENDER_ID INTEGER NOT NULL, $SORT_TIME REAL NOT NULL, $UNREAD INTEGER NOT NULL, " +
                "$FLAGGED INTEGER NOT NULL, $DELETED INTEGER NOT NULL, $DATA BLOB NOT NULL)"
        )
        // The index matches the chat filter and the time order of the per-chat queries.
        db.execSQL("CREATE INDEX IF NOT EXISTS messages_chat ON $TABLE ($CHAT_TYPE, $CHAT_ID, $SORT_TIME)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any change of the database version drops every stored message, and the table is rebuilt
        // empty.
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
        onCreate(db)
    }

    /** Stores [message], replacing a stored copy; a message without an id isn't stored. */
    fun saveMessage(message: Message, notify: Boolean) {
        // Only messages with a positive id are stored, since the id is the primary key that
        // replacement works on.
        if (message.id == null || message.idPrimitive <= 0) return
        inTransaction {
            // A copy fetched before the others saw the message doesn't make it unseen again.
            val stored = getMessage(message.idPrimitive)
            if (stored != null && stored.seenByOthers > message.seenByOthers) message.setSeenByOthersByte(stored.seenByOthers)
            // With CONFLICT_REPLACE, a row with the same id is deleted and the new one inserted,
            // so the whole row, parcel included, is overwritten.
            writableDatabase.insertWithOnConflict(TABLE, null, toValues(message), SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * All messages are written in one outer transaction, and each saveMessage nests its own inside
     * it.
     */
    fun saveMessages(messages: Collection<Message>) = inTransaction { messages.forEach { saveMessage(it, false) } }

    fun insertOrUpdateMessage(message: Message, notify: Boolean) = saveMessage(message, notify)

    fun insertOrUpdateMessages(messages: Collection<Message>) = saveMessages(messages)

    fun getMessage(messageId: Long): Message? = query("$ID = ?", arrayOf(messageId.toString())).firstOrNull()

    /**
     * One lookup per id; ids without a stored message are dropped, and the rest keep the order of
     * the input.
     */
    fun getMessages(messageIds: Collection<Long>): List<Message> = messageIds.mapNotNull { getMessage(it) }

    /** A page of a chat's messages, newest first. */
    fun getMessages(chatId: Long, chatType: ChatType, limit: Long, offset: Long): List<Message> =
        query(CHAT, chatArgs(chatId, chatType), "$SORT_TIME DESC", "$offset, $limit")

    fun getLastMessageForChat(chatId: Long, chatType: ChatType): Message? =
        query(CHAT, chatArgs(chatId, chatType), "$SORT_TIME DESC", "1").firstOrNull()

    /**
     * The messages of a chat around [date]: a block before it and a block from it on, oldest
     * first; [ignoreLimitBuffer] takes the block after it whole.
     */
    fun getMessagesByDate(chatId: Long, chatType: ChatType, date: Date, ignoreLimitBuffer: Boolean): ArrayList<Message> {
        // The date is turned into the seconds that sort_time is compared against: 90,500 ms
        // becomes 90.5.
        val time = (date.time / 1000.0).toString()
        // The before-block is read newest first, so the limit keeps the BLOCK messages nearest to
        // the date.
        val before = query("$CHAT AND $SORT_TIME < ?", chatArgs(chatId, chatType) + time, "$SORT_TIME DESC", BLOCK.toString())
        val after = query(
            "$CHAT AND $SORT_TIME >= ?", chatArgs(chatId, chatType) + time, "$SORT_TIME ASC",
            if (ignoreLimitBuffer) null else BLOCK.toString()
        )
        // Reversing the before-block puts the whole result oldest first. With 40 messages before
        // the date and 10 after, the result holds the 25 nearest before and all 10 after.
        return ArrayList(before.reversed() + after)
    }

    fun getFlaggedMessages(chatId: Long, chatType: ChatType): ArrayList<Message> =
        ArrayList(query("$CHAT AND $FLAGGED = 1", chatArgs(chatId, chatType), "$SORT_TIME DESC"))

    fun countFlaggedMessages(chatId: Long, chatType: ChatType): Int = getFlaggedMessages(chatId, chatType).size

    /**
     * The unread messages, newest first: of one chat, or of every chat of [chatType] where
     * [chatId] is -1 (of every chat where the type is null too); [limit] 0 is no limit.
     */
    fun getUnreadMessages(chatId: Long, chatType: ChatType?, limit: Int, ignoreDeleted: Boolean, ignoreOwnMessages: Boolean): List<Message> {
        // Each condition is appended together with its argument, in the same order, so
        // placeholders and args stay aligned. For example, a chat type, chatId -1 and
        // ignoreOwnMessages give unread = 1 AND chat_type = ? AND sender_id != ?, with the type's
        // text and the own user id as arguments.
        val where = StringBuilder("$UNREAD = 1")
        val args = ArrayList<String>()
        if (chatType != null) {
            where.append(" AND $CHAT_TYPE = ?")
            args += chatType.text
        }
        if (chatId != -1L) {
            where.append(" AND $CHAT_ID = ?")
            args += chatId.toString()
        }
        if (ignoreDeleted) where.append(" AND $DELETED = 0")
        if (ignoreOwnMessages) {
            where.append(" AND $SENDER_ID != ?")
            args += Settings.getInstance().accountSettings().getUserId().toString()
        }
        // A limit of 0 or below passes no limit.
        return query(where.toString(), args.toTypedArray(), "$SORT_TIME DESC", if (limit > 0) limit.toString() else null)
    }

    fun updateFlagged(messageId: Long, flagged: Boolean) = update(messageId) { it.isFlagged = flagged }

    /** Takes over the read state of [message]. */
    fun updateMessageRead(message: Message) = update(message.idPrimitive) {
        // Because update saves through saveMessage, a seen-by-others value lower than the stored
        // one is put back to the stored one; only isUnread can go either way.
        it.isUnread = message.isUnread
        it.setSeenByOthersByte(message.seenByOthers)
    }

    fun markMessageRead(kind: MessageKind, messageId: Long) = update(messageId) { it.isUnread = false }

    fun markMessagesRead(messages: Collection<Message>) = markMessagesReadByIds(messages.map { it.idPrimitive })

    /**
     * All ids are marked in one transaction, and ids without a stored message are skipped.
     */
    fun markMessagesReadByIds(messageIds: Collection<Long>) = inTransaction {
        messageIds.forEach { id -> update(id) { it.isUnread = false } }
    }

    fun updateMessageLocation(messageId: Long, location: Location) = update(messageId) { it.location = location }

    fun deleteMessage(messageId: Long) {
        writableDatabase.delete(TABLE, "$ID = ?", arrayOf(messageId.toString()))
    }

    fun deleteMessagesByChat(chatId: Long, chatType: ChatType) {
        writableDatabase.delete(TABLE, CHAT, chatArgs(chatId, chatType))
    }

    /**
     * Deletes every chat's messages in one transaction, so a failure part way rolls all of the
     * deletions back.
     */
    fun deleteMessagesByChats(chats: Collection<BaseChat>) = inTransaction {
        chats.forEach { deleteMessagesByChat(it.idPrimitive, it.getChatType()) }
    }

    /**
     * An id with no stored message changes nothing.
     */
    private fun update(messageId: Long, change: (Message) -> Unit) = inTransaction {
        val message = getMessage(messageId) ?: return@inTransaction
        change(message)
        saveMessage(message, false)
    }

    /**
     * setTransactionSuccessful is reached whenever block returns, including an early return from
     * its lambda. If block throws, endTransaction rolls the work back. Nested calls join the outer
     * transaction, which commits only if each nested one was marked successful.
     */
    private fun inTransaction(block: () -> Unit) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            block()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Only the data column is selected, which is why fromCursor reads column 0; use closes the
     * cursor even if decoding throws.
     */
    private fun query(where: String, args: Array<String>, orderBy: String? = null, limit: String? = null): List<Message> =
        readableDatabase.query(TABLE, arrayOf(DATA), where, args, null, null, orderBy, limit).use { cursor ->
            val messages = ArrayList<Message>(cursor.count)
            while (cursor.moveToNext()) messages += fromCursor(cursor)
            messages
        }

    private fun chatArgs(chatId: Long, chatType: ChatType) = arrayOf(chatType.text, chatId.toString())

    private fun toValues(message: Message) = ContentValues().apply {
        put(ID, message.idPrimitive)
        put(CHAT_ID, message.chatId)
        put(CHAT_TYPE, message.chatType.text)
        put(SENDER_ID, message.senderId)
        put(SORT_TIME, message.microTime)
        put(UNREAD, if (message.isUnread) 1 else 0)
        put(FLAGGED, if (message.isFlagged) 1 else 0)
        // The deleted flag is set from whether the message has a deletion date.
        put(DELETED, if (message.deletedDate != null) 1 else 0)
        // The parcel is taken from Parcel's pool and recycled in finally, once marshall has copied
        // its bytes into the values.
        val parcel = Parcel.obtain()
        try {
            message.writeToParcel(parcel, 0)
            put(DATA, parcel.marshall())
        } finally {
            parcel.recycle()
        }
    }

    private fun fromCursor(cursor: Cursor): Message {
        val bytes = cursor.getBlob(0)
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the read position at the end of the data, so it is moved back to 0
            // before the message is read.
            parcel.setDataPosition(0)
            return Message.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    companion object {
        private const val DATABASE_NAME = "messages.db"
        private const val DATABASE_VERSION = 1
        private const val TABLE = "messages"
        private const val ID = "id"
        private const val CHAT_ID = "chat_id"
        private const val CHAT_TYPE = "chat_type"
        private const val SENDER_ID = "sender_id"
        private const val SORT_TIME = "sort_time"
        private const val UNREAD = "unread"
        private const val FLAGGED = "flagged"
        private const val DELETED = "deleted"
        private const val DATA = "data"
        /**
         * The shared filter for one chat: type first, then id, the order in which chatArgs
         * supplies them.
         */
        private const val CHAT = "$CHAT_TYPE = ? AND $CHAT_ID = ?"

        /** The messages read on each side of a date. */
        private const val BLOCK = 25
    }
}
