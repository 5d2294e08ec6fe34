/*
 * Declares the Room database over eleven entity classes and hands out one process-wide instance of
 * it. Callers reach the tables only through the eleven DAO accessors, whose bodies come from the
 * implementation class Room pairs with this one. The instance is built on the first getInstance
 * call and reused afterwards.
 */
package de.weldetia.zennolin.room.encrypted

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.room.encrypted.daos.ChannelDao
import de.weldetia.zennolin.room.encrypted.daos.CompanyDao
import de.weldetia.zennolin.room.encrypted.daos.ConversationDao
import de.weldetia.zennolin.room.encrypted.daos.DaysWithEventsDao
import de.weldetia.zennolin.room.encrypted.daos.EventDao
import de.weldetia.zennolin.room.encrypted.daos.FileDao
import de.weldetia.zennolin.room.encrypted.daos.InvitationDao
import de.weldetia.zennolin.room.encrypted.daos.LocalFileDao
import de.weldetia.zennolin.file_management.LocalFile
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Company_Room
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.room.encrypted.entities.DaysWithEvents_Room
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin.users.db.dao.UserPublicKeyDao
import de.zennolin.messenger.chat.collaboard.data.CollaboardDao
import de.zennolin.messenger.chat.collaboard.data.CollaboardEntity
import de.zennolin.messenger.chat.webhooks.data.WebhookDao
import de.zennolin.messenger.chat.webhooks.data.WebhookEntity

/**
 * The app's Room database. Its implementation, EncryptedRoomDatabase_Impl, is kept as source in
 * Room's generated form.
 */
@Database(
    entities = [CollaboardEntity::class, WebhookEntity::class, Company_Room::class, UserPublicKey::class, Conversation_Room::class, File_Room::class, LocalFile::class, Event_Room::class, Invitation_Room::class, DaysWithEvents_Room::class, Channel_Room::class],
    version = 1,
    exportSchema = false
)
/**
 * Registering RoomConverters on the database makes its conversions available to every entity and
 * DAO listed here.
 */
@TypeConverters(RoomConverters::class)
abstract class EncryptedRoomDatabase : RoomDatabase() {

    abstract fun getCollaboardDao(): CollaboardDao

    abstract fun webhookDao(): WebhookDao

    abstract fun companyDao(): CompanyDao

    abstract fun userPublicKeyDao(): UserPublicKeyDao

    abstract fun conversationDao(): ConversationDao

    abstract fun fileDao(): FileDao

    abstract fun localFileDao(): LocalFileDao

    abstract fun eventDao(): EventDao

    abstract fun invitationDao(): InvitationDao

    abstract fun daysWithEventsDao(): DaysWithEventsDao

    abstract fun channelDao(): ChannelDao

    companion object {
        /**
         * The database file name; changing it makes the app open a new, empty file, and nothing
         * here removes the old one.
         */
        const val DATABASE_NAME = "encrypted_room_database"

        /**
         * Volatile, so a thread that reads a non-null instance outside the lock sees a fully built
         * database.
         */
        @Volatile
        private var instance: EncryptedRoomDatabase? = null

        /**
         * The one database of the app, opened on first use with the application context.
         */
        @JvmStatic
        fun getInstance(): EncryptedRoomDatabase {
            // Fast path: once the instance is set it is returned without taking the lock.
            instance?.let { return it }
            return synchronized(this) {
                // Checked again under the lock, so threads that raced past the first check build
                // only one database; the first one in builds and stores it, the rest reuse it.
                instance ?: build(App.requireContext()).also { instance = it }
            }
        }

        /**
         * Passing the application context keeps the database from holding on to an Activity. The
         * builder adds no migrations, so if the version declared above changes without migrations
         * being added here, Room fails when it opens an existing file.
         */
        private fun build(context: Context): EncryptedRoomDatabase =
            Room.databaseBuilder(context.applicationContext, EncryptedRoomDatabase::class.java, DATABASE_NAME)
                .build()
    }
}
