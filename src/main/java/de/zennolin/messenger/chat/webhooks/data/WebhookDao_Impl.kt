package de.zennolin.messenger.chat.webhooks.data

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin.room.encrypted.RoomConverters
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.webhook.WebhookID
import de.weldetia.zennolin_api.model.webhook.WebhookTemplate
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlin.Int
import kotlin.Long
import kotlin.String
import kotlin.Unit
import kotlin.collections.Collection
import kotlin.collections.List
import kotlin.collections.MutableList
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of [WebhookDao] for the Webhooks table, built from the given adapters and
 * statements. Chat types and dates go through [RoomConverters].
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class WebhookDao_Impl(
  __db: RoomDatabase,
) : WebhookDao {
  private val __db: RoomDatabase

  internal val converters: RoomConverters = RoomConverters()

  private val __insertionAdapterOfWebhookEntity: EntityInsertionAdapter<WebhookEntity>

  private val __insertionAdapterOfWebhookEntity_1: EntityInsertionAdapter<WebhookEntity>

  private val __deletionAdapterOfWebhookEntity: EntityDeletionOrUpdateAdapter<WebhookEntity>

  private val __updateAdapterOfWebhookEntity: EntityDeletionOrUpdateAdapter<WebhookEntity>

  private val __preparedStmtOfDeleteWebhookById: SharedSQLiteStatement

  private val __preparedStmtOfDeleteChannelWebhooks: SharedSQLiteStatement

  private val __upsertionAdapterOfWebhookEntity: EntityUpsertionAdapter<WebhookEntity>
  init {
    this.__db = __db
    this.__insertionAdapterOfWebhookEntity = WebhookInsertOrIgnoreAdapter(__db, this)
    this.__insertionAdapterOfWebhookEntity_1 = WebhookInsertOrReplaceAdapter(__db, this)
    this.__deletionAdapterOfWebhookEntity = WebhookDeleteAdapter(__db)
    this.__updateAdapterOfWebhookEntity = WebhookUpdateOrAbortAdapter(__db, this)
    this.__preparedStmtOfDeleteWebhookById = WebhookDeleteByIdStatement(__db)
    this.__preparedStmtOfDeleteChannelWebhooks = WebhookDeleteChannelStatement(__db)
    this.__upsertionAdapterOfWebhookEntity = EntityUpsertionAdapter<WebhookEntity>(
        WebhookInsertAdapter(__db, this), WebhookUpdateAdapter(__db, this))
  }

  public override suspend fun insert(webhook: WebhookEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfWebhookEntity_1.insert(webhook)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun insertAll(webhooks: Collection<WebhookEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfWebhookEntity_1.insert(webhooks)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun update(webhook: WebhookEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __updateAdapterOfWebhookEntity.handle(webhook)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override fun updateListNow(channels: Collection<WebhookEntity>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __updateAdapterOfWebhookEntity.handleMultiple(channels)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override suspend fun updateList(channels: Collection<WebhookEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __updateAdapterOfWebhookEntity.handleMultiple(channels)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun upsertList(channels: Collection<WebhookEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __upsertionAdapterOfWebhookEntity.upsert(channels)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun insertListIgnore(list: Collection<WebhookEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfWebhookEntity.insert(list)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun insertListReplace(list: Collection<WebhookEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfWebhookEntity_1.insert(list)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override fun insertListReplaceNow(list: Collection<WebhookEntity>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfWebhookEntity_1.insert(list)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override suspend fun upsertArray(array: Array<out WebhookEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __upsertionAdapterOfWebhookEntity.upsert(array)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun insertArrayReplace(vararg `data`: WebhookEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfWebhookEntity_1.insert(`data`)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override fun updateArrayNow(vararg `data`: WebhookEntity) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __updateAdapterOfWebhookEntity.handleMultiple(`data`)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override suspend fun updateArray(vararg `data`: WebhookEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __updateAdapterOfWebhookEntity.handleMultiple(`data`)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override fun insertArrayReplaceNow(vararg `data`: WebhookEntity) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfWebhookEntity_1.insert(`data`)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override suspend fun insertArrayIgnore(array: Array<out WebhookEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfWebhookEntity.insert(array)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteArray(vararg `data`: WebhookEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __deletionAdapterOfWebhookEntity.handleMultiple(`data`)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteList(list: Collection<WebhookEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __deletionAdapterOfWebhookEntity.handleMultiple(list)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun replaceChannelWebhooks(channelID: Long, webhooks: Collection<WebhookEntity>):
      Unit = __db.withTransaction {
    super<WebhookDao>.replaceChannelWebhooks(channelID, webhooks)
  }

  public override fun deleteWebhookById(webhookID: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteWebhookById.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, webhookID)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteWebhookById.release(_stmt)
    }
  }

  public override suspend fun deleteChannelWebhooks(channelID: Long): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteChannelWebhooks.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, channelID)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteChannelWebhooks.release(_stmt)
      }
    }
  })

  public override fun observeWebhookById(webhookID: Long): Flow<WebhookEntity?> {
    val _sql: String = "SELECT * FROM Webhooks WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, webhookID)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("Webhooks"), object : Callable<WebhookEntity?> {
      public override fun call(): WebhookEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
          val _cursorIndexOfToken: Int = getColumnIndexOrThrow(_cursor, "token")
          val _cursorIndexOfChatType: Int = getColumnIndexOrThrow(_cursor, "chatType")
          val _cursorIndexOfChatId: Int = getColumnIndexOrThrow(_cursor, "chatId")
          val _cursorIndexOfTemplate: Int = getColumnIndexOrThrow(_cursor, "template")
          val _cursorIndexOfCreated: Int = getColumnIndexOrThrow(_cursor, "created")
          val _cursorIndexOfDeleted: Int = getColumnIndexOrThrow(_cursor, "deleted")
          val _result: WebhookEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: WebhookID
            _tmpId = WebhookID(_cursor.getLong(_cursorIndexOfId))
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpUrl: String
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
            val _tmpToken: String
            _tmpToken = _cursor.getString(_cursorIndexOfToken)
            val _tmpChatType: ChatType
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfChatType)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfChatType)
            }
            val _tmp_1: ChatType? = converters.stringToChatType(_tmp)
            if (_tmp_1 == null) {
              error("Expected NON-NULL 'de.weldetia.zennolin_api.model.enums.ChatType', but it was NULL.")
            } else {
              _tmpChatType = _tmp_1
            }
            val _tmpChatId: Long
            _tmpChatId = _cursor.getLong(_cursorIndexOfChatId)
            val _tmpTemplate: WebhookTemplate?
            if (_cursor.isNull(_cursorIndexOfTemplate)) {
              _tmpTemplate = null
            } else {
              _tmpTemplate = WebhookTemplate(_cursor.getString(_cursorIndexOfTemplate))
            }
            val _tmpCreated: APIDate
            val _tmp_2: Long?
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreated)
            }
            val _tmp_3: APIDate? = converters.longToApiDate(_tmp_2)
            if (_tmp_3 == null) {
              error("Expected NON-NULL 'de.weldetia.zennolin_api.customs.APIDate', but it was NULL.")
            } else {
              _tmpCreated = _tmp_3
            }
            val _tmpDeleted: APIDate?
            val _tmp_4: Long?
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_4 = null
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfDeleted)
            }
            _tmpDeleted = converters.longToApiDate(_tmp_4)
            _result = WebhookEntity(_tmpId,_tmpName,_tmpUrl,_tmpToken,_tmpChatType,_tmpChatId,_tmpTemplate,_tmpCreated,_tmpDeleted)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override suspend fun loadWebhookById(webhookID: Long): WebhookEntity? {
    val _sql: String = "SELECT * FROM Webhooks WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, webhookID)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<WebhookEntity?> {
      public override fun call(): WebhookEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
          val _cursorIndexOfToken: Int = getColumnIndexOrThrow(_cursor, "token")
          val _cursorIndexOfChatType: Int = getColumnIndexOrThrow(_cursor, "chatType")
          val _cursorIndexOfChatId: Int = getColumnIndexOrThrow(_cursor, "chatId")
          val _cursorIndexOfTemplate: Int = getColumnIndexOrThrow(_cursor, "template")
          val _cursorIndexOfCreated: Int = getColumnIndexOrThrow(_cursor, "created")
          val _cursorIndexOfDeleted: Int = getColumnIndexOrThrow(_cursor, "deleted")
          val _result: WebhookEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: WebhookID
            _tmpId = WebhookID(_cursor.getLong(_cursorIndexOfId))
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpUrl: String
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
            val _tmpToken: String
            _tmpToken = _cursor.getString(_cursorIndexOfToken)
            val _tmpChatType: ChatType
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfChatType)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfChatType)
            }
            val _tmp_1: ChatType? = converters.stringToChatType(_tmp)
            if (_tmp_1 == null) {
              error("Expected NON-NULL 'de.weldetia.zennolin_api.model.enums.ChatType', but it was NULL.")
            } else {
              _tmpChatType = _tmp_1
            }
            val _tmpChatId: Long
            _tmpChatId = _cursor.getLong(_cursorIndexOfChatId)
            val _tmpTemplate: WebhookTemplate?
            if (_cursor.isNull(_cursorIndexOfTemplate)) {
              _tmpTemplate = null
            } else {
              _tmpTemplate = WebhookTemplate(_cursor.getString(_cursorIndexOfTemplate))
            }
            val _tmpCreated: APIDate
            val _tmp_2: Long?
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreated)
            }
            val _tmp_3: APIDate? = converters.longToApiDate(_tmp_2)
            if (_tmp_3 == null) {
              error("Expected NON-NULL 'de.weldetia.zennolin_api.customs.APIDate', but it was NULL.")
            } else {
              _tmpCreated = _tmp_3
            }
            val _tmpDeleted: APIDate?
            val _tmp_4: Long?
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_4 = null
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfDeleted)
            }
            _tmpDeleted = converters.longToApiDate(_tmp_4)
            _result = WebhookEntity(_tmpId,_tmpName,_tmpUrl,_tmpToken,_tmpChatType,_tmpChatId,_tmpTemplate,_tmpCreated,_tmpDeleted)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public override fun observeChannelWebhooks(channelId: Long): Flow<List<WebhookEntity>> {
    val _sql: String = "SELECT * FROM Webhooks WHERE chatId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, channelId)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("Webhooks"), object : Callable<List<WebhookEntity>> {
      public override fun call(): List<WebhookEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
          val _cursorIndexOfToken: Int = getColumnIndexOrThrow(_cursor, "token")
          val _cursorIndexOfChatType: Int = getColumnIndexOrThrow(_cursor, "chatType")
          val _cursorIndexOfChatId: Int = getColumnIndexOrThrow(_cursor, "chatId")
          val _cursorIndexOfTemplate: Int = getColumnIndexOrThrow(_cursor, "template")
          val _cursorIndexOfCreated: Int = getColumnIndexOrThrow(_cursor, "created")
          val _cursorIndexOfDeleted: Int = getColumnIndexOrThrow(_cursor, "deleted")
          val _result: MutableList<WebhookEntity> = ArrayList<WebhookEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: WebhookEntity
            val _tmpId: WebhookID
            _tmpId = WebhookID(_cursor.getLong(_cursorIndexOfId))
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpUrl: String
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
            val _tmpToken: String
            _tmpToken = _cursor.getString(_cursorIndexOfToken)
            val _tmpChatType: ChatType
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfChatType)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfChatType)
            }
            val _tmp_1: ChatType? = converters.stringToChatType(_tmp)
            if (_tmp_1 == null) {
              error("Expected NON-NULL 'de.weldetia.zennolin_api.model.enums.ChatType', but it was NULL.")
            } else {
              _tmpChatType = _tmp_1
            }
            val _tmpChatId: Long
            _tmpChatId = _cursor.getLong(_cursorIndexOfChatId)
            val _tmpTemplate: WebhookTemplate?
            if (_cursor.isNull(_cursorIndexOfTemplate)) {
              _tmpTemplate = null
            } else {
              _tmpTemplate = WebhookTemplate(_cursor.getString(_cursorIndexOfTemplate))
            }
            val _tmpCreated: APIDate
            val _tmp_2: Long?
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreated)
            }
            val _tmp_3: APIDate? = converters.longToApiDate(_tmp_2)
            if (_tmp_3 == null) {
              error("Expected NON-NULL 'de.weldetia.zennolin_api.customs.APIDate', but it was NULL.")
            } else {
              _tmpCreated = _tmp_3
            }
            val _tmpDeleted: APIDate?
            val _tmp_4: Long?
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_4 = null
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfDeleted)
            }
            _tmpDeleted = converters.longToApiDate(_tmp_4)
            _item = WebhookEntity(_tmpId,_tmpName,_tmpUrl,_tmpToken,_tmpChatType,_tmpChatId,_tmpTemplate,_tmpCreated,_tmpDeleted)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override fun getChannelWebhooks(channelId: Long): List<WebhookEntity> {
    val _sql: String = "SELECT * FROM Webhooks WHERE chatId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, channelId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfToken: Int = getColumnIndexOrThrow(_cursor, "token")
      val _cursorIndexOfChatType: Int = getColumnIndexOrThrow(_cursor, "chatType")
      val _cursorIndexOfChatId: Int = getColumnIndexOrThrow(_cursor, "chatId")
      val _cursorIndexOfTemplate: Int = getColumnIndexOrThrow(_cursor, "template")
      val _cursorIndexOfCreated: Int = getColumnIndexOrThrow(_cursor, "created")
      val _cursorIndexOfDeleted: Int = getColumnIndexOrThrow(_cursor, "deleted")
      val _result: MutableList<WebhookEntity> = ArrayList<WebhookEntity>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: WebhookEntity
        val _tmpId: WebhookID
        _tmpId = WebhookID(_cursor.getLong(_cursorIndexOfId))
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpUrl: String
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        val _tmpToken: String
        _tmpToken = _cursor.getString(_cursorIndexOfToken)
        val _tmpChatType: ChatType
        val _tmp: String?
        if (_cursor.isNull(_cursorIndexOfChatType)) {
          _tmp = null
        } else {
          _tmp = _cursor.getString(_cursorIndexOfChatType)
        }
        val _tmp_1: ChatType? = converters.stringToChatType(_tmp)
        if (_tmp_1 == null) {
          error("Expected NON-NULL 'de.weldetia.zennolin_api.model.enums.ChatType', but it was NULL.")
        } else {
          _tmpChatType = _tmp_1
        }
        val _tmpChatId: Long
        _tmpChatId = _cursor.getLong(_cursorIndexOfChatId)
        val _tmpTemplate: WebhookTemplate?
        if (_cursor.isNull(_cursorIndexOfTemplate)) {
          _tmpTemplate = null
        } else {
          _tmpTemplate = WebhookTemplate(_cursor.getString(_cursorIndexOfTemplate))
        }
        val _tmpCreated: APIDate
        val _tmp_2: Long?
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreated)
        }
        val _tmp_3: APIDate? = converters.longToApiDate(_tmp_2)
        if (_tmp_3 == null) {
          error("Expected NON-NULL 'de.weldetia.zennolin_api.customs.APIDate', but it was NULL.")
        } else {
          _tmpCreated = _tmp_3
        }
        val _tmpDeleted: APIDate?
        val _tmp_4: Long?
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfDeleted)
        }
        _tmpDeleted = converters.longToApiDate(_tmp_4)
        _item = WebhookEntity(_tmpId,_tmpName,_tmpUrl,_tmpToken,_tmpChatType,_tmpChatId,_tmpTemplate,_tmpCreated,_tmpDeleted)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
