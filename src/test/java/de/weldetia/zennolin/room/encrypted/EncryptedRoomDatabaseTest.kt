package de.weldetia.zennolin.room.encrypted

import android.app.Application
import androidx.room.Room
import de.weldetia.zennolin_api.customs.APIDate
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
        fun hook(id: Long, type: ChatType) =
            WebhookEntity(WebhookID(id), "hook$id", "https://hooks/$id", "token$id", type, 5L, null, APIDate(1000L * id))
        dao.replaceChannelWebhooks(5L, listOf(hook(1, ChatType.CHANNEL), hook(2, ChatType.CHANNEL)))
        dao.insert(hook(3, ChatType.CONVERSATION))

        assertEquals(hook(1, ChatType.CHANNEL), dao.loadWebhookById(1L))

        // Replacing the channel's webhooks deletes only rows stored with the 'channel' type.
        dao.replaceChannelWebhooks(5L, listOf(hook(4, ChatType.CHANNEL)))
        assertEquals(listOf(3L, 4L), dao.observeChannelWebhooks(5L).first().map { it.id.value }.sorted())
    }
}
