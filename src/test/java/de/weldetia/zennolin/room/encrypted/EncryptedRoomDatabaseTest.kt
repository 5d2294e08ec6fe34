/*
 * Checks two DAOs of EncryptedRoomDatabase against a database built before each test and closed
 * after it. The webhook test checks that replacing a chat's channel webhooks deletes only rows
 * typed CHANNEL. The conversation test checks that every field of a row survives the type
 * converters, that upsert rewrites an existing row, and that rows can be deleted by id.
 */
package de.weldetia.zennolin.room.encrypted

import android.app.Application
import androidx.room.Room
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.channel.CryptoProperties
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.webhook.WebhookID
import de.zennolin.messenger.chat.webhooks.data.WebhookEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EncryptedRoomDatabaseTest {

    private lateinit var db: EncryptedRoomDatabase

    @Before
    fun open() {
        // A file-backed database under its real name. StartTestSupport relies on each Robolectric
        // test getting its own files directory, so rows should not carry over between tests.
        db = Room.databaseBuilder(
            RuntimeEnvironment.getApplication(),
            EncryptedRoomDatabase::class.java,
            EncryptedRoomDatabase.DATABASE_NAME
        ).build()
    }

    @After
    fun close() = db.close()

    @Test
    fun channelWebhooksAreStoredWithTheChatTypeTheQueriesMatch() = runBlocking {
        val dao = db.webhookDao()
        // Equal arguments give equal entities, so the assertions compare whole rows through
        // WebhookEntity's equals.
        fun hook(id: Long, type: ChatType) =
            WebhookEntity(WebhookID(id), "hook$id", "https://hooks/$id", "token$id", type, 5L, null, APIDate(1000L * id))
        dao.replaceChannelWebhooks(5L, listOf(hook(1, ChatType.CHANNEL), hook(2, ChatType.CHANNEL)))
        // Hook 3 differs from the channel hooks in its type, which is what the replacement below
        // must leave alone.
        dao.insert(hook(3, ChatType.CONVERSATION))

        assertEquals(hook(1, ChatType.CHANNEL), dao.loadWebhookById(1L))

        // Replacing the channel's webhooks deletes only rows stored with the 'channel' type.
        dao.replaceChannelWebhooks(5L, listOf(hook(4, ChatType.CHANNEL)))
        // Hooks 1 and 2 are gone and 4 was added, while 3, typed CONVERSATION, survives and is
        // still returned. Sorting makes the check independent of query order.
        assertEquals(listOf(3L, 4L), dao.observeChannelWebhooks(5L).first().map { it.id.value }.sorted())
    }

    @Test
    fun conversationRowsKeepEveryValueAndAreRewrittenInPlace() = runBlocking {
        val dao = db.conversationDao()
        val key = ChatEncryptionKey("a1b2c3")
        // Every field holds a non-default value, and pinned and deletedAt hold null. A column lost
        // or misconverted therefore breaks the equality.
        fun conversation(id: Long, name: String) = Conversation_Room(
            chatId = id, slug = "slug$id", name = name, memberIds = listOf(1L, 2L), image = "img$id",
            status = 3, encrypted = true, pinned = null, adminIds = listOf(2L), sequence = 4,
            mutedUntil = APIDate(5_000), createdAt = APIDate(6_000), deletedAt = null,
            invitedAt = APIDate(7_000), archivedAt = APIDate(8_000), lastModified = APIDate(9_000),
            deletedMemberCount = 1, memberCount = 2, isHidden = true, encryptionKey = key,
            description = "signature", lastMessageAt = APIDate(10_000), lastReadId = 11,
            accessSignatureStatus = ChatAccessSignatureStatus.NOT_ATTACHED,
            cryptoProperties = CryptoProperties(isEnabled = true, rotationMessages = 12),
            created = APIDate(13_000)
        )
        dao.upsert(conversation(1, "First"), conversation(2, "Second"))
        // Sorted by chatId because the order of getAll is not relied on.
        assertEquals(listOf(conversation(1, "First"), conversation(2, "Second")), dao.getAll().first().sortedBy { it.chatId })

        // Same chatId with a new name. Had upsert added a row or kept the old one, the list below
        // would differ after row 2 is deleted.
        dao.upsert(conversation(1, "Renamed"))
        dao.deleteConversations(setOf(2L))
        assertEquals(listOf(conversation(1, "Renamed")), dao.getAll().first())
    }
}
