/*
 * Implements the abstract database for Room: an open helper whose callback creates the eleven
 * tables, drops them, and checks each table's real columns against the expected ones, plus an
 * invalidation tracker over the same tables, a method that empties every table, converter and
 * migration registries, and the DAO accessors. Room calls createOpenHelper and
 * createInvalidationTracker while it initialises; each DAO is built on the first call to its
 * accessor and bound to this database. The eleven table names recur in create, drop, validate,
 * tracker and clear, and all five lists must stay in step with the entities of the @Database
 * annotation.
 */
package de.weldetia.zennolin.room.encrypted

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import de.weldetia.zennolin.room.encrypted.daos.ChannelDao
import de.weldetia.zennolin.room.encrypted.daos.ChannelDao_Impl
import de.weldetia.zennolin.room.encrypted.daos.CompanyDao
import de.weldetia.zennolin.room.encrypted.daos.CompanyDao_Impl
import de.weldetia.zennolin.room.encrypted.daos.ConversationDao
import de.weldetia.zennolin.room.encrypted.daos.ConversationDao_Impl
import de.weldetia.zennolin.room.encrypted.daos.DaysWithEventsDao
import de.weldetia.zennolin.room.encrypted.daos.DaysWithEventsDao_Impl
import de.weldetia.zennolin.room.encrypted.daos.EventDao
import de.weldetia.zennolin.room.encrypted.daos.EventDao_Impl
import de.weldetia.zennolin.room.encrypted.daos.FileDao
import de.weldetia.zennolin.room.encrypted.daos.FileDao_Impl
import de.weldetia.zennolin.room.encrypted.daos.InvitationDao
import de.weldetia.zennolin.room.encrypted.daos.InvitationDao_Impl
import de.weldetia.zennolin.room.encrypted.daos.LocalFileDao
import de.weldetia.zennolin.room.encrypted.daos.LocalFileDao_Impl
import de.weldetia.zennolin.users.db.dao.UserPublicKeyDao
import de.weldetia.zennolin.users.db.dao.UserPublicKeyDao_Impl
import de.zennolin.messenger.chat.collaboard.data.CollaboardDao
import de.zennolin.messenger.chat.collaboard.data.CollaboardDao_Impl
import de.zennolin.messenger.chat.webhooks.data.WebhookDao
import de.zennolin.messenger.chat.webhooks.data.WebhookDao_Impl
import java.util.HashMap
import java.util.HashSet
import kotlin.Any
import kotlin.Lazy
import kotlin.String
import kotlin.collections.List
import kotlin.collections.Map
import kotlin.collections.MutableList
import kotlin.collections.MutableMap
import kotlin.collections.MutableSet
import kotlin.collections.Set

/**
 * Room's implementation of [EncryptedRoomDatabase]: the schema (version 1), its check on open,
 * and the DAO instances, each created on first use.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class EncryptedRoomDatabase_Impl : EncryptedRoomDatabase() {
  /**
   * Kotlin's lazy is synchronized by default, so concurrent first calls still create one DAO per
   * database; each DAO receives this database to run its queries on.
   */
  private val _collaboardDao: Lazy<CollaboardDao> = lazy {
    CollaboardDao_Impl(this)
  }

  private val _webhookDao: Lazy<WebhookDao> = lazy {
    WebhookDao_Impl(this)
  }

  private val _companyDao: Lazy<CompanyDao> = lazy {
    CompanyDao_Impl(this)
  }

  private val _userPublicKeyDao: Lazy<UserPublicKeyDao> = lazy {
    UserPublicKeyDao_Impl(this)
  }

  private val _conversationDao: Lazy<ConversationDao> = lazy {
    ConversationDao_Impl(this)
  }

  private val _fileDao: Lazy<FileDao> = lazy {
    FileDao_Impl(this)
  }

  private val _localFileDao: Lazy<LocalFileDao> = lazy {
    LocalFileDao_Impl(this)
  }

  private val _eventDao: Lazy<EventDao> = lazy {
    EventDao_Impl(this)
  }

  private val _invitationDao: Lazy<InvitationDao> = lazy {
    InvitationDao_Impl(this)
  }

  private val _daysWithEventsDao: Lazy<DaysWithEventsDao> = lazy {
    DaysWithEventsDao_Impl(this)
  }

  /**
   * Same pattern as the DAOs above; nothing is built until channelDao is first called.
   */
  private val _channelDao: Lazy<ChannelDao> = lazy {
    ChannelDao_Impl(this)
  }

  /**
   * Room calls this while it initialises, passing the builder's configuration. It builds the
   * RoomOpenHelper callback, wraps it in a SupportSQLiteOpenHelper configuration with the database
   * name, and lets the configured factory create the helper; the file is opened later, on first
   * access to a readable or writable database.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 1 given to the delegate is the schema version and must equal the @Database version;
    // RoomOpenHelper compares it with the file's stored version, and the same string passed twice
    // after the delegate is the identity it checks against room_master_table.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      // Runs only for a new file. Every column's type, NOT NULL flag, primary-key position and
      // DEFAULT here must match onValidateSchema below, or the check that follows fails and the
      // database cannot be opened.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Collaboards` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `link` TEXT NOT NULL, `chatType` TEXT NOT NULL, `chatId` INTEGER NOT NULL, `createdBy` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `Webhooks` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `token` TEXT NOT NULL, `chatType` TEXT NOT NULL, `chatId` INTEGER NOT NULL, `template` TEXT, `created` INTEGER NOT NULL, `deleted` INTEGER, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `Companies` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `logoUrl` TEXT, `memberCount` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The two-column key allows one row per pair of userID and type, so one user can have
        // several rows that differ by type; the order matches key positions 1 and 2 in the check
        // below.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserPublicKey` (`userID` INTEGER NOT NULL, `type` TEXT NOT NULL, `publicKey` TEXT NOT NULL, `keyFormat` TEXT NOT NULL, `signature` TEXT, `serverSignature` TEXT, PRIMARY KEY(`userID`, `type`))")
        // The DEFAULT clauses fill a column when an insert leaves it out, e.g.
        // encryptionKeySenderID becomes -1 and encryptionKeySignatureStatus becomes 'unset'; the
        // same default texts appear in the expected columns below.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Conversations` (`conversation_id` INTEGER NOT NULL, `uniqueIdentifier` TEXT, `name` TEXT NOT NULL, `memberIDs` TEXT, `image` TEXT, `unread` INTEGER NOT NULL, `isEncrypted` INTEGER, `isFavorite` INTEGER, `membersWithoutKeys` TEXT, `membersWithoutKeysCount` INTEGER NOT NULL, `chat_muted` INTEGER, `lastAction` INTEGER, `lastActivity` INTEGER, `lastMembersUpdate` INTEGER, `serviceTimestamp` INTEGER, `keyRequested` INTEGER, `deletedMemberCount` INTEGER NOT NULL, `memberCount` INTEGER NOT NULL, `isLiteObject` INTEGER NOT NULL, `encryptionKey` TEXT, `encryptionKeySignature` TEXT, `signatureExpiry` INTEGER, `encryptionKeySenderID` INTEGER NOT NULL DEFAULT -1, `encryptionKeySignatureStatus` TEXT NOT NULL DEFAULT 'unset', `cryptoProperties` TEXT DEFAULT NULL, `created` INTEGER, PRIMARY KEY(`conversation_id`))")
        // AUTOINCREMENT makes SQLite assign an id to a row inserted without one and never reuse
        // ids of deleted rows; iv is the only BLOB column in the schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zennolinID` INTEGER, `mxcUri` TEXT, `name` TEXT NOT NULL, `thumbnailForID` INTEGER, `owner` INTEGER NOT NULL, `parentID` INTEGER NOT NULL, `typeID` INTEGER NOT NULL, `isFolder` INTEGER NOT NULL, `ext` TEXT NOT NULL, `timesDownloaded` INTEGER NOT NULL, `previewURL` TEXT NOT NULL, `previewBase64` TEXT NOT NULL, `downloadURL` TEXT NOT NULL, `status` TEXT NOT NULL, `fileType` TEXT NOT NULL, `dateDeleted` INTEGER, `lastDownload` INTEGER, `uploaded` INTEGER, `latestFolderContentUpdate` INTEGER, `md5` TEXT NOT NULL, `isEncrypted` INTEGER NOT NULL, `iv` BLOB, `encryptionKeys` TEXT, `metaData` TEXT, `permission_rawString` TEXT NOT NULL)")
        // Keyed on id together with fileType, so the same id may appear once per fileType.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LocalFiles` (`id` INTEGER NOT NULL, `fileType` TEXT NOT NULL, `localFileName` TEXT NOT NULL, `version` TEXT NOT NULL, PRIMARY KEY(`id`, `fileType`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `EVENTS` (`id` INTEGER NOT NULL, `companyID` INTEGER NOT NULL, `ownerID` INTEGER NOT NULL, `modifiedByID` INTEGER, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `location` TEXT, `allDay` INTEGER NOT NULL, `startDate` INTEGER, `endDate` INTEGER, `repeat` TEXT NOT NULL, `repeatEnd` INTEGER, `created` INTEGER, `createdDST` INTEGER NOT NULL, `lastModified` INTEGER, `deleted` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Every invitee_ and channel_ column is nullable, so an invitation row can lack either
        // group of values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `INVITATIONS` (`ID` INTEGER NOT NULL, `EVENTID` INTEGER NOT NULL, `status` TEXT NOT NULL, `invitee_userID` INTEGER, `invitee_firstName` TEXT, `invitee_lastName` TEXT, `invitee_image` TEXT, `invitee_isDeleted` INTEGER, `channel_channelID` INTEGER, `channel_name` TEXT, PRIMARY KEY(`ID`))")
        // The single column is also the key, so each day is stored at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DAYS_WITH_EVENTS` (`day` INTEGER NOT NULL, PRIMARY KEY(`day`))")
        // Repeats the 25 shared columns of Conversations under channelID and adds 11 more; a
        // change to the shared columns has to be made in both tables, here and in the check below.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Channels` (`channelID` INTEGER NOT NULL, `uniqueIdentifier` TEXT, `name` TEXT NOT NULL, `memberIDs` TEXT, `image` TEXT, `unread` INTEGER NOT NULL, `isEncrypted` INTEGER, `isFavorite` INTEGER, `membersWithoutKeys` TEXT, `membersWithoutKeysCount` INTEGER NOT NULL, `chat_muted` INTEGER, `lastAction` INTEGER, `lastActivity` INTEGER, `lastMembersUpdate` INTEGER, `serviceTimestamp` INTEGER, `keyRequested` INTEGER, `deletedMemberCount` INTEGER NOT NULL, `memberCount` INTEGER NOT NULL, `isLiteObject` INTEGER NOT NULL, `encryptionKey` TEXT, `encryptionKeySignature` TEXT, `signatureExpiry` INTEGER, `encryptionKeySenderID` INTEGER NOT NULL DEFAULT -1, `encryptionKeySignatureStatus` TEXT NOT NULL DEFAULT 'unset', `cryptoProperties` TEXT DEFAULT NULL, `companyID` INTEGER NOT NULL, `ISMEMBER` INTEGER NOT NULL, `mayManage` INTEGER NOT NULL, `type` TEXT, `inviteable` TEXT NOT NULL, `writable` TEXT NOT NULL, `visible` INTEGER, `showActivities` INTEGER, `showMembershipActivities` INTEGER, `requestCount` INTEGER NOT NULL, `pendingCount` INTEGER NOT NULL, PRIMARY KEY(`channelID`))")
        // This table is not dropped by dropAllTables; INSERT OR REPLACE on a fixed id keeps
        // exactly one identity row, overwritten whenever the tables are created again.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7446e31015fe0a2b68743d8dfd16fc35')")
      }

      // Room calls this for a destructive migration: it drops every entity table and then tells
      // each registered callback, in list order, through onDestructiveMigration.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `Collaboards`")
        db.execSQL("DROP TABLE IF EXISTS `Webhooks`")
        db.execSQL("DROP TABLE IF EXISTS `Companies`")
        db.execSQL("DROP TABLE IF EXISTS `UserPublicKey`")
        db.execSQL("DROP TABLE IF EXISTS `Conversations`")
        db.execSQL("DROP TABLE IF EXISTS `Files`")
        db.execSQL("DROP TABLE IF EXISTS `LocalFiles`")
        db.execSQL("DROP TABLE IF EXISTS `EVENTS`")
        db.execSQL("DROP TABLE IF EXISTS `INVITATIONS`")
        db.execSQL("DROP TABLE IF EXISTS `DAYS_WITH_EVENTS`")
        db.execSQL("DROP TABLE IF EXISTS `Channels`")
        // mCallbacks holds the callbacks registered on the builder and is null when none were
        // added, hence the check.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Runs after createAllTables for a new file and only forwards the event to the registered
      // callbacks.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // Stores the opened connection and starts the invalidation tracker on it before any callback
      // runs, so callbacks see a database that is ready for use.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Runs before any migration step and removes Room's FTS content-sync triggers from the file.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Left empty: the schema has no FTS table whose triggers would need to be recreated after a
      // migration.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Room uses this to check the file after creating or migrating it; a result of false makes
      // opening fail with the message built here. Each table is checked the same way: the expected
      // TableInfo is built from the entity, the real one is read from the file, and the first
      // table that differs ends the check, so only that table is reported.
      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        // The Column arguments are name, type affinity, NOT NULL, 1-based position in the primary
        // key (0 when the column is not in it), default as SQL text, and origin; so id is INTEGER,
        // NOT NULL and first in the key.
        val _columnsCollaboards: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        _columnsCollaboards.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCollaboards.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCollaboards.put("link", TableInfo.Column("link", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCollaboards.put("chatType", TableInfo.Column("chatType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCollaboards.put("chatId", TableInfo.Column("chatId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCollaboards.put("createdBy", TableInfo.Column("createdBy", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The expected foreign keys and indices are empty because the create statement declares
        // none.
        val _foreignKeysCollaboards: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesCollaboards: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoCollaboards: TableInfo = TableInfo("Collaboards", _columnsCollaboards, _foreignKeysCollaboards, _indicesCollaboards)
        // TableInfo.read queries the file for the table's columns, foreign keys and indices under
        // this exact name.
        val _existingCollaboards: TableInfo = read(db, "Collaboards")
        // A missing table is read back with no columns, so it fails this comparison like a column
        // that differs in type, nullability, key position or default.
        if (!_infoCollaboards.equals(_existingCollaboards)) {
          // trimMargin drops everything up to each margin character, so the message reads as the
          // table and entity class, then the expected info, then the info found in the file.
          return RoomOpenHelper.ValidationResult(false, """Collaboards(de.zennolin.messenger.chat.collaboard.data.CollaboardEntity).
              | Expected:
              |""".trimMargin() + _infoCollaboards + """
              |
              | Found:
              |""".trimMargin() + _existingCollaboards)
        }
        // Nine columns; template and deleted are the only nullable ones, matching the create
        // statement.
        val _columnsWebhooks: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnsWebhooks.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWebhooks.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWebhooks.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWebhooks.put("token", TableInfo.Column("token", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWebhooks.put("chatType", TableInfo.Column("chatType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWebhooks.put("chatId", TableInfo.Column("chatId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWebhooks.put("template", TableInfo.Column("template", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWebhooks.put("created", TableInfo.Column("created", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWebhooks.put("deleted", TableInfo.Column("deleted", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWebhooks: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesWebhooks: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoWebhooks: TableInfo = TableInfo("Webhooks", _columnsWebhooks, _foreignKeysWebhooks, _indicesWebhooks)
        val _existingWebhooks: TableInfo = read(db, "Webhooks")
        if (!_infoWebhooks.equals(_existingWebhooks)) {
          return RoomOpenHelper.ValidationResult(false, """Webhooks(de.zennolin.messenger.chat.webhooks.data.WebhookEntity).
              | Expected:
              |""".trimMargin() + _infoWebhooks + """
              |
              | Found:
              |""".trimMargin() + _existingWebhooks)
        }
        // Four columns; only logoUrl may be null.
        val _columnsCompanies: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsCompanies.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCompanies.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCompanies.put("logoUrl", TableInfo.Column("logoUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCompanies.put("memberCount", TableInfo.Column("memberCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCompanies: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesCompanies: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoCompanies: TableInfo = TableInfo("Companies", _columnsCompanies, _foreignKeysCompanies, _indicesCompanies)
        val _existingCompanies: TableInfo = read(db, "Companies")
        if (!_infoCompanies.equals(_existingCompanies)) {
          return RoomOpenHelper.ValidationResult(false, """Companies(de.weldetia.zennolin.room.encrypted.entities.Company_Room).
              | Expected:
              |""".trimMargin() + _infoCompanies + """
              |
              | Found:
              |""".trimMargin() + _existingCompanies)
        }
        // type has key position 2, so swapping the key order of the entity would fail this check
        // even with the same columns.
        val _columnsUserPublicKey: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        _columnsUserPublicKey.put("userID", TableInfo.Column("userID", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPublicKey.put("type", TableInfo.Column("type", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPublicKey.put("publicKey", TableInfo.Column("publicKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPublicKey.put("keyFormat", TableInfo.Column("keyFormat", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPublicKey.put("signature", TableInfo.Column("signature", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPublicKey.put("serverSignature", TableInfo.Column("serverSignature", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserPublicKey: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesUserPublicKey: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoUserPublicKey: TableInfo = TableInfo("UserPublicKey", _columnsUserPublicKey, _foreignKeysUserPublicKey, _indicesUserPublicKey)
        val _existingUserPublicKey: TableInfo = read(db, "UserPublicKey")
        if (!_infoUserPublicKey.equals(_existingUserPublicKey)) {
          return RoomOpenHelper.ValidationResult(false, """UserPublicKey(de.weldetia.zennolin.users.db.UserPublicKey).
              | Expected:
              |""".trimMargin() + _infoUserPublicKey + """
              |
              | Found:
              |""".trimMargin() + _existingUserPublicKey)
        }
        // Twenty-six columns. Defaults are kept as SQL text and have to match the create
        // statement's DEFAULT clauses: the number -1, the quoted 'unset' and the word NULL.
        val _columnsConversations: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(26)
        _columnsConversations.put("conversation_id", TableInfo.Column("conversation_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("uniqueIdentifier", TableInfo.Column("uniqueIdentifier", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("memberIDs", TableInfo.Column("memberIDs", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("image", TableInfo.Column("image", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("unread", TableInfo.Column("unread", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("isEncrypted", TableInfo.Column("isEncrypted", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("membersWithoutKeys", TableInfo.Column("membersWithoutKeys", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("membersWithoutKeysCount", TableInfo.Column("membersWithoutKeysCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("chat_muted", TableInfo.Column("chat_muted", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("lastAction", TableInfo.Column("lastAction", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("lastActivity", TableInfo.Column("lastActivity", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("lastMembersUpdate", TableInfo.Column("lastMembersUpdate", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("serviceTimestamp", TableInfo.Column("serviceTimestamp", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("keyRequested", TableInfo.Column("keyRequested", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("deletedMemberCount", TableInfo.Column("deletedMemberCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("memberCount", TableInfo.Column("memberCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("isLiteObject", TableInfo.Column("isLiteObject", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("encryptionKey", TableInfo.Column("encryptionKey", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("encryptionKeySignature", TableInfo.Column("encryptionKeySignature", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("signatureExpiry", TableInfo.Column("signatureExpiry", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // A row inserted without this column stores -1 rather than null, because the column is NOT
        // NULL with that default.
        _columnsConversations.put("encryptionKeySenderID", TableInfo.Column("encryptionKeySenderID", "INTEGER", true, 0, "-1",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("encryptionKeySignatureStatus", TableInfo.Column("encryptionKeySignatureStatus", "TEXT", true, 0, "'unset'",
            TableInfo.CREATED_FROM_ENTITY))
        // The only column here that declares DEFAULT NULL; the nullable columns around it declare
        // no default and so carry null in this argument.
        _columnsConversations.put("cryptoProperties", TableInfo.Column("cryptoProperties", "TEXT", false, 0, "NULL",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConversations.put("created", TableInfo.Column("created", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConversations: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesConversations: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoConversations: TableInfo = TableInfo("Conversations", _columnsConversations, _foreignKeysConversations, _indicesConversations)
        val _existingConversations: TableInfo = read(db, "Conversations")
        if (!_infoConversations.equals(_existingConversations)) {
          return RoomOpenHelper.ValidationResult(false, """Conversations(de.weldetia.zennolin.room.encrypted.entities.Conversation_Room).
              | Expected:
              |""".trimMargin() + _infoConversations + """
              |
              | Found:
              |""".trimMargin() + _existingConversations)
        }
        // Twenty-six columns. AUTOINCREMENT does not appear in the column info read from the file,
        // so only the key position 1 on id is compared.
        val _columnsFiles: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(26)
        _columnsFiles.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("zennolinID", TableInfo.Column("zennolinID", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("mxcUri", TableInfo.Column("mxcUri", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("thumbnailForID", TableInfo.Column("thumbnailForID", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("owner", TableInfo.Column("owner", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("parentID", TableInfo.Column("parentID", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("typeID", TableInfo.Column("typeID", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("isFolder", TableInfo.Column("isFolder", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("ext", TableInfo.Column("ext", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("timesDownloaded", TableInfo.Column("timesDownloaded", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("previewURL", TableInfo.Column("previewURL", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("previewBase64", TableInfo.Column("previewBase64", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("downloadURL", TableInfo.Column("downloadURL", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("fileType", TableInfo.Column("fileType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("dateDeleted", TableInfo.Column("dateDeleted", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("lastDownload", TableInfo.Column("lastDownload", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("uploaded", TableInfo.Column("uploaded", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("latestFolderContentUpdate", TableInfo.Column("latestFolderContentUpdate", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("md5", TableInfo.Column("md5", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("isEncrypted", TableInfo.Column("isEncrypted", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The only BLOB column in the schema; a different type affinity here would fail the check.
        _columnsFiles.put("iv", TableInfo.Column("iv", "BLOB", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("encryptionKeys", TableInfo.Column("encryptionKeys", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("metaData", TableInfo.Column("metaData", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFiles.put("permission_rawString", TableInfo.Column("permission_rawString", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFiles: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFiles: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFiles: TableInfo = TableInfo("Files", _columnsFiles, _foreignKeysFiles, _indicesFiles)
        val _existingFiles: TableInfo = read(db, "Files")
        if (!_infoFiles.equals(_existingFiles)) {
          return RoomOpenHelper.ValidationResult(false, """Files(de.weldetia.zennolin.room.encrypted.entities.File_Room).
              | Expected:
              |""".trimMargin() + _infoFiles + """
              |
              | Found:
              |""".trimMargin() + _existingFiles)
        }
        // Same check in a shorter form: the empty foreign-key and index sets go straight into
        // TableInfo. id and fileType hold key positions 1 and 2.
        val _columnsLocalFiles: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsLocalFiles.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalFiles.put("fileType", TableInfo.Column("fileType", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalFiles.put("localFileName", TableInfo.Column("localFileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalFiles.put("version", TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoLocalFiles: TableInfo = TableInfo("LocalFiles", _columnsLocalFiles, HashSet<TableInfo.ForeignKey>(0), HashSet<TableInfo.Index>(0))
        val _existingLocalFiles: TableInfo = read(db, "LocalFiles")
        if (!_infoLocalFiles.equals(_existingLocalFiles)) {
          return RoomOpenHelper.ValidationResult(false, """LocalFiles(de.weldetia.zennolin.file_management.LocalFile).
              | Expected:
              |""".trimMargin() + _infoLocalFiles + """
              |
              | Found:
              |""".trimMargin() + _existingLocalFiles)
        }
        // Seventeen columns, looked up under the upper-case name EVENTS used in the create
        // statement; here deleted is NOT NULL, unlike the nullable deleted column of Webhooks.
        val _columnsEvents: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(17)
        _columnsEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("companyID", TableInfo.Column("companyID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("ownerID", TableInfo.Column("ownerID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("modifiedByID", TableInfo.Column("modifiedByID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("location", TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("allDay", TableInfo.Column("allDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("startDate", TableInfo.Column("startDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("endDate", TableInfo.Column("endDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("repeat", TableInfo.Column("repeat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("repeatEnd", TableInfo.Column("repeatEnd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("created", TableInfo.Column("created", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("createdDST", TableInfo.Column("createdDST", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("lastModified", TableInfo.Column("lastModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoEvents: TableInfo = TableInfo("EVENTS", _columnsEvents, HashSet<TableInfo.ForeignKey>(0), HashSet<TableInfo.Index>(0))
        val _existingEvents: TableInfo = read(db, "EVENTS")
        if (!_infoEvents.equals(_existingEvents)) {
          return RoomOpenHelper.ValidationResult(false, """EVENTS(de.weldetia.zennolin.room.encrypted.entities.Event_Room).
              | Expected:
              |""".trimMargin() + _infoEvents + """
              |
              | Found:
              |""".trimMargin() + _existingEvents)
        }
        // Ten columns; only ID is in the key, and apart from it only EVENTID and status are NOT
        // NULL.
        val _columnsInvitations: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(10)
        _columnsInvitations.put("ID", TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvitations.put("EVENTID", TableInfo.Column("EVENTID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvitations.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvitations.put("invitee_userID", TableInfo.Column("invitee_userID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvitations.put("invitee_firstName", TableInfo.Column("invitee_firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvitations.put("invitee_lastName", TableInfo.Column("invitee_lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvitations.put("invitee_image", TableInfo.Column("invitee_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvitations.put("invitee_isDeleted", TableInfo.Column("invitee_isDeleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvitations.put("channel_channelID", TableInfo.Column("channel_channelID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvitations.put("channel_name", TableInfo.Column("channel_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoInvitations: TableInfo = TableInfo("INVITATIONS", _columnsInvitations, HashSet<TableInfo.ForeignKey>(0), HashSet<TableInfo.Index>(0))
        val _existingInvitations: TableInfo = read(db, "INVITATIONS")
        if (!_infoInvitations.equals(_existingInvitations)) {
          return RoomOpenHelper.ValidationResult(false, """INVITATIONS(de.weldetia.zennolin.room.encrypted.entities.Invitation_Room).
              | Expected:
              |""".trimMargin() + _infoInvitations + """
              |
              | Found:
              |""".trimMargin() + _existingInvitations)
        }
        // One column, which is also the whole primary key.
        val _columnsDaysWithEvents: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(1)
        _columnsDaysWithEvents.put("day", TableInfo.Column("day", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoDaysWithEvents: TableInfo = TableInfo("DAYS_WITH_EVENTS", _columnsDaysWithEvents, HashSet<TableInfo.ForeignKey>(0), HashSet<TableInfo.Index>(0))
        val _existingDaysWithEvents: TableInfo = read(db, "DAYS_WITH_EVENTS")
        if (!_infoDaysWithEvents.equals(_existingDaysWithEvents)) {
          return RoomOpenHelper.ValidationResult(false, """DAYS_WITH_EVENTS(de.weldetia.zennolin.room.encrypted.entities.DaysWithEvents_Room).
              | Expected:
              |""".trimMargin() + _infoDaysWithEvents + """
              |
              | Found:
              |""".trimMargin() + _existingDaysWithEvents)
        }
        // Thirty-six columns: the 25 shared with Conversations followed by 11 that only Channels
        // has, in the same order as the create statement.
        val _columnsChannels: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(36)
        _columnsChannels.put("channelID", TableInfo.Column("channelID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("uniqueIdentifier", TableInfo.Column("uniqueIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("memberIDs", TableInfo.Column("memberIDs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("image", TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("unread", TableInfo.Column("unread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("isEncrypted", TableInfo.Column("isEncrypted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("membersWithoutKeys", TableInfo.Column("membersWithoutKeys", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("membersWithoutKeysCount", TableInfo.Column("membersWithoutKeysCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("chat_muted", TableInfo.Column("chat_muted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("lastAction", TableInfo.Column("lastAction", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("lastActivity", TableInfo.Column("lastActivity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("lastMembersUpdate", TableInfo.Column("lastMembersUpdate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("serviceTimestamp", TableInfo.Column("serviceTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("keyRequested", TableInfo.Column("keyRequested", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("deletedMemberCount", TableInfo.Column("deletedMemberCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("memberCount", TableInfo.Column("memberCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("isLiteObject", TableInfo.Column("isLiteObject", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("encryptionKey", TableInfo.Column("encryptionKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("encryptionKeySignature", TableInfo.Column("encryptionKeySignature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("signatureExpiry", TableInfo.Column("signatureExpiry", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("encryptionKeySenderID", TableInfo.Column("encryptionKeySenderID", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("encryptionKeySignatureStatus", TableInfo.Column("encryptionKeySignatureStatus", "TEXT", true, 0, "'unset'", TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("cryptoProperties", TableInfo.Column("cryptoProperties", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("companyID", TableInfo.Column("companyID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("ISMEMBER", TableInfo.Column("ISMEMBER", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("mayManage", TableInfo.Column("mayManage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("type", TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("inviteable", TableInfo.Column("inviteable", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("writable", TableInfo.Column("writable", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("visible", TableInfo.Column("visible", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("showActivities", TableInfo.Column("showActivities", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("showMembershipActivities", TableInfo.Column("showMembershipActivities", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("requestCount", TableInfo.Column("requestCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("pendingCount", TableInfo.Column("pendingCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoChannels: TableInfo = TableInfo("Channels", _columnsChannels, HashSet<TableInfo.ForeignKey>(0), HashSet<TableInfo.Index>(0))
        val _existingChannels: TableInfo = read(db, "Channels")
        if (!_infoChannels.equals(_existingChannels)) {
          return RoomOpenHelper.ValidationResult(false, """Channels(de.weldetia.zennolin.room.encrypted.entities.Channel_Room).
              | Expected:
              |""".trimMargin() + _infoChannels + """
              |
              | Found:
              |""".trimMargin() + _existingChannels)
        }
        // Reached only when all eleven tables matched, so the result is valid and carries no
        // message.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "7446e31015fe0a2b68743d8dfd16fc35", "7446e31015fe0a2b68743d8dfd16fc35")
    // Context and name come from Room's configuration, so the file is the DATABASE_NAME passed to
    // the builder; the callback is the RoomOpenHelper built above.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory is whatever the builder was given, or Room's default SQLite factory when none
    // was set, as in the builder shown.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Lists the tables whose writes Room tracks; observable DAO queries run again when one of them
   * changes, so a table missing here would never notify. There are no FTS shadow tables and no
   * views, so both maps stay empty.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap<String, String>(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Collaboards","Webhooks","Companies","UserPublicKey","Conversations","Files","LocalFiles","EVENTS","INVITATIONS","DAYS_WITH_EVENTS","Channels")
  }

  /**
   * Empties every table but keeps the schema and the identity row. Room's assertNotMainThread
   * throws if this is called on the main thread while main-thread queries are not allowed.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // All deletes run in one transaction; if any of them throws, endTransaction runs without
      // setTransactionSuccessful and every table is rolled back.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `Collaboards`")
      _db.execSQL("DELETE FROM `Webhooks`")
      _db.execSQL("DELETE FROM `Companies`")
      _db.execSQL("DELETE FROM `UserPublicKey`")
      _db.execSQL("DELETE FROM `Conversations`")
      _db.execSQL("DELETE FROM `Files`")
      _db.execSQL("DELETE FROM `LocalFiles`")
      _db.execSQL("DELETE FROM `EVENTS`")
      _db.execSQL("DELETE FROM `INVITATIONS`")
      _db.execSQL("DELETE FROM `DAYS_WITH_EVENTS`")
      _db.execSQL("DELETE FROM `Channels`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The query is closed at once because only its side effect, a full WAL checkpoint, is wanted
      // before the file is compacted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs, which lets Room
   * check the provided converters when it builds the database; LocalFileDao and DaysWithEventsDao
   * need none and map to empty lists.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap: MutableMap<Class<out Any>, List<Class<out Any>>> =
        HashMap<Class<out Any>, List<Class<out Any>>>()
    _typeConvertersMap.put(CollaboardDao::class.java, CollaboardDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(WebhookDao::class.java, WebhookDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CompanyDao::class.java, CompanyDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserPublicKeyDao::class.java, UserPublicKeyDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ConversationDao::class.java, ConversationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FileDao::class.java, FileDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LocalFileDao::class.java, emptyList())
    _typeConvertersMap.put(EventDao::class.java, EventDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(InvitationDao::class.java, InvitationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DaysWithEventsDao::class.java, emptyList())
    _typeConvertersMap.put(ChannelDao::class.java, ChannelDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * An empty set means no AutoMigrationSpec has to be supplied to the builder.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> =
        HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * No automatic migrations are defined, so moving past version 1 relies entirely on
       * migrations passed to the builder.
       */
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList<Migration>()
    return _autoMigrations
  }

  /**
   * Each accessor returns its lazy value, so repeated calls on one database give the same DAO
   * instance.
   */
  public override fun getCollaboardDao(): CollaboardDao = _collaboardDao.value

  public override fun webhookDao(): WebhookDao = _webhookDao.value

  public override fun companyDao(): CompanyDao = _companyDao.value

  public override fun userPublicKeyDao(): UserPublicKeyDao = _userPublicKeyDao.value

  public override fun conversationDao(): ConversationDao = _conversationDao.value

  public override fun fileDao(): FileDao = _fileDao.value

  public override fun localFileDao(): LocalFileDao = _localFileDao.value

  public override fun eventDao(): EventDao = _eventDao.value

  public override fun invitationDao(): InvitationDao = _invitationDao.value

  public override fun daysWithEventsDao(): DaysWithEventsDao = _daysWithEventsDao.value

  public override fun channelDao(): ChannelDao = _channelDao.value
}
