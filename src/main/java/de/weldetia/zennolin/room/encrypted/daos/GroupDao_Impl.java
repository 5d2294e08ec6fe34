/*
 * Inserts an array of Group_Room rows as a Kotlin suspending call. CoroutinesRoom.execute runs the
 * Callable with the continuation p1, and the insert happens inside an explicit transaction.
 * setTransactionSuccessful is reached only when every row is inserted, so an exception ends the
 * transaction and rolls back all rows.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import de.weldetia.zennolin.room.encrypted.entities.Group_Room;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class GroupDao_Impl implements GroupDao {
  private RoomDatabase db;

  private EntityInsertionAdapter<Group_Room> insertionAdapter;

  @Override
  public Object insert(final Group_Room[] groups, Continuation<? super Unit> p1) {
    // The true argument tells Room that this block runs inside a transaction.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapter.insert(groups);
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
