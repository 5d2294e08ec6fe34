/*
 * Inserts an array of CompanyMap_Room rows as a Kotlin suspending call. CoroutinesRoom.execute
 * runs the Callable with the continuation p1, and the Callable wraps the adapter insert in an
 * explicit transaction. The transaction is marked successful only after every row is inserted, so
 * an exception rolls back the whole batch. No type converters are needed.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import de.weldetia.zennolin.room.encrypted.entities.CompanyMap_Room;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CompanyMapDao_Impl implements CompanyMapDao {
  private RoomDatabase db;

  private EntityInsertionAdapter<CompanyMap_Room> insertionAdapter;

  @Override
  public Object insert(final CompanyMap_Room[] statuses, Continuation<? super Unit> p1) {
    // The true argument tells Room that the block runs inside a transaction.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapter.insert(statuses);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, p1);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
