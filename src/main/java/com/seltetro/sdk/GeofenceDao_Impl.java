/*
 * Stores geofences and their tracking state in two SQLite tables through Room, and reads them back
 * joined. Two insertion adapters are built once in the constructor and turn GeofenceEntity and
 * GeofenceState objects into INSERT OR REPLACE statements. Every write method runs inside a
 * transaction on the shared __db. Both read methods run the same LEFT JOIN of geofence_inventory
 * onto geofences_state and map each cursor row into a StoredGeofence that pairs the entity with
 * its state. deleteGeofencesNotIn prunes the inventory down to a given set of ids.
 */
package com.seltetro.sdk;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class GeofenceDao_Impl extends GeofenceDao {
  /**
   * Database handle shared by every method here: inserts and the delete run inside its
   * transactions, and both queries read through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes GeofenceEntity rows into geofence_inventory; created once in the constructor and reused
   * by every insert call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGeofenceEntity;

  /**
   * Writes GeofenceState rows into geofences_state; created once in the constructor and reused by
   * insertGeofenceState.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGeofenceState;

  public GeofenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeofenceEntity = new EntityInsertionAdapter<GeofenceEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a geofence whose id already exists overwrites the stored row instead of
        // failing, so inserting the same inventory again updates it in place.
        return "INSERT OR REPLACE INTO `geofence_inventory`(`id`,`name`,`latitude`,`longitude`,`dwell_millis`,`hover_millis`,`distance`,`ttl`,`created_at`,`radius`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GeofenceEntity value) {
        // Bind positions 1 to 10 follow the column order of the INSERT above, so adding or
        // reordering a column means changing both together.
        stmt.bindLong(1, value.getId());
        // A null name is written with bindNull rather than being passed to bindString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindDouble(3, value.getLatitude());
        stmt.bindDouble(4, value.getLongitude());
        stmt.bindLong(5, value.getDwellMillis());
        stmt.bindLong(6, value.getHoverMillis());
        // distance and radius are floats widened to double for binding; the queries below read
        // them back with getFloat.
        stmt.bindDouble(7, value.getDistance());
        // ttl is a nullable Long, so an absent TTL is stored as NULL; unboxing it for bindLong
        // would throw a NullPointerException.
        if (value.getTtl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getTtl());
        }
        stmt.bindLong(9, value.getCreatedAt());
        stmt.bindDouble(10, value.getRadius());
      }
    };
    this.__insertionAdapterOfGeofenceState = new EntityInsertionAdapter<GeofenceState>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes this an upsert: a state row that conflicts with an existing row on a
        // unique key replaces it instead of failing.
        return "INSERT OR REPLACE INTO `geofences_state`(`inventory_id`,`last_event`,`last_event_timestamp`,`proximity_status`,`proximity_timestamp`,`dwell_reported`,`hover_reported`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GeofenceState value) {
        stmt.bindLong(1, value.getInventoryId());
        stmt.bindLong(2, value.getLastEvent());
        stmt.bindLong(3, value.getLastEventTimeStamp());
        stmt.bindLong(4, value.getProximityStatus());
        stmt.bindLong(5, value.getProximityStatusTimestamp());
        final int _tmp;
        // SQLite has no boolean type, so both flags are stored as 1 for true and 0 for false.
        _tmp = value.isDwellReported() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHoverReported() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
      }
    };
  }

  @Override
  void insertGeofenceEntities(List<GeofenceEntity> geofences) {
    // The transaction makes the whole list one atomic write: if any row fails, the rows inserted
    // before it are rolled back too.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGeofenceEntity.insert(geofences);
      // Reached only after every insert has returned; an exception skips this line, so
      // endTransaction in the finally block rolls back instead of committing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void insertGeofenceState(GeofenceState state) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGeofenceState.insert(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void insertGeofenceEntityList(List<GeofenceEntity> geofences) {
    __db.beginTransaction();
    try {
      // The base class implementation runs inside this transaction, so all writes it makes on __db
      // commit together or not at all.
      super.insertGeofenceEntityList(geofences);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  List<StoredGeofence> getAllStoredGeofences() {
    // The LEFT JOIN keeps every geofence_inventory row even when no geofences_state row matches;
    // the state columns then come back NULL.
    final String _sql = "SELECT * FROM geofence_inventory geofence LEFT JOIN geofences_state state ON(geofence.id = state.inventory_id)";
    // Pooled query object with no arguments; release() in the finally block returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; the mapped names differ
      // between the two tables, so each name resolves to one column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfDwellMillis = _cursor.getColumnIndexOrThrow("dwell_millis");
      final int _cursorIndexOfHoverMillis = _cursor.getColumnIndexOrThrow("hover_millis");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfTtl = _cursor.getColumnIndexOrThrow("ttl");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfRadius = _cursor.getColumnIndexOrThrow("radius");
      final int _cursorIndexOfInventoryId = _cursor.getColumnIndexOrThrow("inventory_id");
      final int _cursorIndexOfLastEvent = _cursor.getColumnIndexOrThrow("last_event");
      final int _cursorIndexOfLastEventTimeStamp = _cursor.getColumnIndexOrThrow("last_event_timestamp");
      final int _cursorIndexOfProximityStatus = _cursor.getColumnIndexOrThrow("proximity_status");
      final int _cursorIndexOfProximityStatusTimestamp = _cursor.getColumnIndexOrThrow("proximity_timestamp");
      final int _cursorIndexOfDwellReported = _cursor.getColumnIndexOrThrow("dwell_reported");
      final int _cursorIndexOfHoverReported = _cursor.getColumnIndexOrThrow("hover_reported");
      // The list is presized to the cursor's row count.
      final List<StoredGeofence> _result = new ArrayList<StoredGeofence>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StoredGeofence _item;
        final GeofenceEntity _tmpGeofence;
        // The entity is left null only when all ten of its columns are NULL; a row with any value
        // set is mapped field by field.
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfDwellMillis) && _cursor.isNull(_cursorIndexOfHoverMillis) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfTtl) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfRadius)) {
          _tmpGeofence = null;
        } else {
          _tmpGeofence = new GeofenceEntity();
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _tmpGeofence.setId(_tmpId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          _tmpGeofence.setName(_tmpName);
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          _tmpGeofence.setLatitude(_tmpLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          _tmpGeofence.setLongitude(_tmpLongitude);
          final long _tmpDwellMillis;
          _tmpDwellMillis = _cursor.getLong(_cursorIndexOfDwellMillis);
          _tmpGeofence.setDwellMillis(_tmpDwellMillis);
          final long _tmpHoverMillis;
          _tmpHoverMillis = _cursor.getLong(_cursorIndexOfHoverMillis);
          _tmpGeofence.setHoverMillis(_tmpHoverMillis);
          final float _tmpDistance;
          _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
          _tmpGeofence.setDistance(_tmpDistance);
          final Long _tmpTtl;
          // getLong gives no way to tell NULL from a number, so isNull is checked first to keep an
          // absent TTL as null.
          if (_cursor.isNull(_cursorIndexOfTtl)) {
            _tmpTtl = null;
          } else {
            _tmpTtl = _cursor.getLong(_cursorIndexOfTtl);
          }
          _tmpGeofence.setTtl(_tmpTtl);
          final long _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
          _tmpGeofence.setCreatedAt(_tmpCreatedAt);
          final float _tmpRadius;
          _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
          _tmpGeofence.setRadius(_tmpRadius);
        }
        final GeofenceState _tmpGeofenceState;
        // When every state column is NULL, which is what the LEFT JOIN yields for a geofence with
        // no state row, the StoredGeofence is built with a null state.
        if (_cursor.isNull(_cursorIndexOfInventoryId) && _cursor.isNull(_cursorIndexOfLastEvent) && _cursor.isNull(_cursorIndexOfLastEventTimeStamp) && _cursor.isNull(_cursorIndexOfProximityStatus) && _cursor.isNull(_cursorIndexOfProximityStatusTimestamp) && _cursor.isNull(_cursorIndexOfDwellReported) && _cursor.isNull(_cursorIndexOfHoverReported)) {
          _tmpGeofenceState = null;
        } else {
          _tmpGeofenceState = new GeofenceState();
          final long _tmpInventoryId;
          _tmpInventoryId = _cursor.getLong(_cursorIndexOfInventoryId);
          _tmpGeofenceState.setInventoryId(_tmpInventoryId);
          final int _tmpLastEvent;
          _tmpLastEvent = _cursor.getInt(_cursorIndexOfLastEvent);
          _tmpGeofenceState.setLastEvent(_tmpLastEvent);
          final long _tmpLastEventTimeStamp;
          _tmpLastEventTimeStamp = _cursor.getLong(_cursorIndexOfLastEventTimeStamp);
          _tmpGeofenceState.setLastEventTimeStamp(_tmpLastEventTimeStamp);
          final int _tmpProximityStatus;
          _tmpProximityStatus = _cursor.getInt(_cursorIndexOfProximityStatus);
          _tmpGeofenceState.setProximityStatus(_tmpProximityStatus);
          final long _tmpProximityStatusTimestamp;
          _tmpProximityStatusTimestamp = _cursor.getLong(_cursorIndexOfProximityStatusTimestamp);
          _tmpGeofenceState.setProximityStatusTimestamp(_tmpProximityStatusTimestamp);
          final boolean _tmpDwellReported;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfDwellReported);
          // Any nonzero integer reads as true, matching the 1 and 0 written by the state adapter's
          // bind.
          _tmpDwellReported = _tmp != 0;
          _tmpGeofenceState.setDwellReported(_tmpDwellReported);
          final boolean _tmpHoverReported;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHoverReported);
          _tmpHoverReported = _tmp_1 != 0;
          _tmpGeofenceState.setHoverReported(_tmpHoverReported);
        }
        _item = new StoredGeofence();
        _item.entity = _tmpGeofence;
        _item.state = _tmpGeofenceState;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to the pool, even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  StoredGeofence getStoredGeofence(long id) {
    // Same join as getAllStoredGeofences, narrowed to the geofence id bound as the single
    // argument.
    final String _sql = "SELECT * FROM geofence_inventory geofence LEFT JOIN geofences_state state ON(geofence.id = state.inventory_id) WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfDwellMillis = _cursor.getColumnIndexOrThrow("dwell_millis");
      final int _cursorIndexOfHoverMillis = _cursor.getColumnIndexOrThrow("hover_millis");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfTtl = _cursor.getColumnIndexOrThrow("ttl");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfRadius = _cursor.getColumnIndexOrThrow("radius");
      final int _cursorIndexOfInventoryId = _cursor.getColumnIndexOrThrow("inventory_id");
      final int _cursorIndexOfLastEvent = _cursor.getColumnIndexOrThrow("last_event");
      final int _cursorIndexOfLastEventTimeStamp = _cursor.getColumnIndexOrThrow("last_event_timestamp");
      final int _cursorIndexOfProximityStatus = _cursor.getColumnIndexOrThrow("proximity_status");
      final int _cursorIndexOfProximityStatusTimestamp = _cursor.getColumnIndexOrThrow("proximity_timestamp");
      final int _cursorIndexOfDwellReported = _cursor.getColumnIndexOrThrow("dwell_reported");
      final int _cursorIndexOfHoverReported = _cursor.getColumnIndexOrThrow("hover_reported");
      final StoredGeofence _result;
      // Only the first row is read; when no geofence has that id the method returns null.
      if(_cursor.moveToFirst()) {
        final GeofenceEntity _tmpGeofence;
        // This mapping repeats getAllStoredGeofences column by column, so a schema change must be
        // made in both methods.
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfDwellMillis) && _cursor.isNull(_cursorIndexOfHoverMillis) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfTtl) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfRadius)) {
          _tmpGeofence = null;
        } else {
          _tmpGeofence = new GeofenceEntity();
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _tmpGeofence.setId(_tmpId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          _tmpGeofence.setName(_tmpName);
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          _tmpGeofence.setLatitude(_tmpLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          _tmpGeofence.setLongitude(_tmpLongitude);
          final long _tmpDwellMillis;
          _tmpDwellMillis = _cursor.getLong(_cursorIndexOfDwellMillis);
          _tmpGeofence.setDwellMillis(_tmpDwellMillis);
          final long _tmpHoverMillis;
          _tmpHoverMillis = _cursor.getLong(_cursorIndexOfHoverMillis);
          _tmpGeofence.setHoverMillis(_tmpHoverMillis);
          final float _tmpDistance;
          _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
          _tmpGeofence.setDistance(_tmpDistance);
          final Long _tmpTtl;
          if (_cursor.isNull(_cursorIndexOfTtl)) {
            _tmpTtl = null;
          } else {
            _tmpTtl = _cursor.getLong(_cursorIndexOfTtl);
          }
          _tmpGeofence.setTtl(_tmpTtl);
          final long _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
          _tmpGeofence.setCreatedAt(_tmpCreatedAt);
          final float _tmpRadius;
          _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius);
          _tmpGeofence.setRadius(_tmpRadius);
        }
        final GeofenceState _tmpGeofenceState;
        if (_cursor.isNull(_cursorIndexOfInventoryId) && _cursor.isNull(_cursorIndexOfLastEvent) && _cursor.isNull(_cursorIndexOfLastEventTimeStamp) && _cursor.isNull(_cursorIndexOfProximityStatus) && _cursor.isNull(_cursorIndexOfProximityStatusTimestamp) && _cursor.isNull(_cursorIndexOfDwellReported) && _cursor.isNull(_cursorIndexOfHoverReported)) {
          _tmpGeofenceState = null;
        } else {
          _tmpGeofenceState = new GeofenceState();
          final long _tmpInventoryId;
          _tmpInventoryId = _cursor.getLong(_cursorIndexOfInventoryId);
          _tmpGeofenceState.setInventoryId(_tmpInventoryId);
          final int _tmpLastEvent;
          _tmpLastEvent = _cursor.getInt(_cursorIndexOfLastEvent);
          _tmpGeofenceState.setLastEvent(_tmpLastEvent);
          final long _tmpLastEventTimeStamp;
          _tmpLastEventTimeStamp = _cursor.getLong(_cursorIndexOfLastEventTimeStamp);
          _tmpGeofenceState.setLastEventTimeStamp(_tmpLastEventTimeStamp);
          final int _tmpProximityStatus;
          _tmpProximityStatus = _cursor.getInt(_cursorIndexOfProximityStatus);
          _tmpGeofenceState.setProximityStatus(_tmpProximityStatus);
          final long _tmpProximityStatusTimestamp;
          _tmpProximityStatusTimestamp = _cursor.getLong(_cursorIndexOfProximityStatusTimestamp);
          _tmpGeofenceState.setProximityStatusTimestamp(_tmpProximityStatusTimestamp);
          final boolean _tmpDwellReported;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfDwellReported);
          _tmpDwellReported = _tmp != 0;
          _tmpGeofenceState.setDwellReported(_tmpDwellReported);
          final boolean _tmpHoverReported;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHoverReported);
          _tmpHoverReported = _tmp_1 != 0;
          _tmpGeofenceState.setHoverReported(_tmpHoverReported);
        }
        final StoredGeofence _tmpStoredGeofence = new StoredGeofence();
        _tmpStoredGeofence.entity = _tmpGeofence;
        _tmpStoredGeofence.state = _tmpGeofenceState;
        _result = _tmpStoredGeofence;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  void deleteGeofencesNotIn(List<Long> ids) {
    // The SQL is built on every call because the number of placeholders depends on the list size:
    // for three ids the clause becomes NOT IN(?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM geofence_inventory WHERE id NOT IN(");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Arguments bind from position 1 in list order, one per placeholder; a null element is bound
    // as SQL NULL.
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only the execution runs inside the transaction; the statement is compiled and bound before
    // it begins.
    __db.beginTransaction();
    try {
      // Deletes every geofence_inventory row whose id is absent from the list; with an empty list
      // SQLite treats NOT IN() as true for every row, so the whole inventory is deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
