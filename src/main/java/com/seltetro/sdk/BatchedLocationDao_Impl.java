package com.seltetro.sdk;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of BatchedLocationDao, written in the form Room's compiler generates, which does not run
 * in this build.
 */
public class BatchedLocationDao_Impl extends BatchedLocationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBatchedLocation;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBatchedLocation;

  public BatchedLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBatchedLocation = new EntityInsertionAdapter<BatchedLocation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `batched_locations`(`id`,`provider`,`latitude`,`longitude`,`accuracy`,`time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatchedLocation value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.provider == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.provider);
        }
        stmt.bindDouble(3, value.latitude);
        stmt.bindDouble(4, value.longitude);
        stmt.bindDouble(5, value.accuracy);
        stmt.bindLong(6, value.time);
      }
    };
    this.__deletionAdapterOfBatchedLocation = new EntityDeletionOrUpdateAdapter<BatchedLocation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `batched_locations` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatchedLocation value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
  }

  @Override
  void insert(List<BatchedLocation> locations) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBatchedLocation.insert(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  List<BatchedLocation> getAll() {
    final String _sql = "SELECT * FROM batched_locations";
    final int _argCount = 0;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<BatchedLocation> _result = new ArrayList<BatchedLocation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterBatchedLocation(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  void delete(List<BatchedLocation> locations) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfBatchedLocation.handleMultiple(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private BatchedLocation __entityCursorConverterBatchedLocation(Cursor _cursor) {
    final BatchedLocation _item = new BatchedLocation();
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("id"))) {
      _item.id = null;
    } else {
      _item.id = _cursor.getLong(_cursor.getColumnIndexOrThrow("id"));
    }
    _item.provider = _cursor.getString(_cursor.getColumnIndexOrThrow("provider"));
    _item.latitude = _cursor.getDouble(_cursor.getColumnIndexOrThrow("latitude"));
    _item.longitude = _cursor.getDouble(_cursor.getColumnIndexOrThrow("longitude"));
    _item.accuracy = _cursor.getFloat(_cursor.getColumnIndexOrThrow("accuracy"));
    _item.time = _cursor.getLong(_cursor.getColumnIndexOrThrow("time"));
    return _item;
  }
}
