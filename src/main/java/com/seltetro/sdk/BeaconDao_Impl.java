package com.seltetro.sdk;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of BeaconDao, written in the form Room's compiler generates, which does not run
 * in this build.
 */
public class BeaconDao_Impl extends BeaconDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBeaconEntity;

  private final EntityInsertionAdapter __insertionAdapterOfBeaconState;

  private final SharedSQLiteStatement __preparedStmtOfResetFound;

  public BeaconDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBeaconEntity = new EntityInsertionAdapter<BeaconEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `beacon_inventory`(`id`,`name`,`latitude`,`longitude`,`dwell_millis`,`hover_millis`,`distance`,`created_at`,`ttl`,`uuid`,`major`,`minor`,`namespace`,`instance`,`mac`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeaconEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindDouble(3, value.getLatitude());
        stmt.bindDouble(4, value.getLongitude());
        stmt.bindLong(5, value.getDwellMillis());
        stmt.bindLong(6, value.getHoverMillis());
        stmt.bindDouble(7, value.getDistance());
        stmt.bindLong(8, value.getCreatedAt());
        if (value.getTtl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTtl());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUuid());
        }
        if (value.getMajor() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getMajor());
        }
        if (value.getMinor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMinor());
        }
        if (value.getNamespace() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getNamespace());
        }
        if (value.getInstance() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getInstance());
        }
        if (value.getMac() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMac());
        }
      }
    };
    this.__insertionAdapterOfBeaconState = new EntityInsertionAdapter<BeaconState>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `beacons_state`(`inventory_id`,`last_event`,`last_event_timestamp`,`proximity_status`,`proximity_timestamp`,`dwell_reported`,`hover_reported`,`beacon_type`,`found`,`proximity`,`scanned_mac`,`rssi`,`manufacturer`,`bluetooth_name`,`tx_power`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeaconState value) {
        stmt.bindLong(1, value.getInventoryId());
        stmt.bindLong(2, value.getLastEvent());
        stmt.bindLong(3, value.getLastEventTimeStamp());
        stmt.bindLong(4, value.getProximityStatus());
        stmt.bindLong(5, value.getProximityStatusTimestamp());
        stmt.bindLong(6, value.isDwellReported() ? 1 : 0);
        stmt.bindLong(7, value.isHoverReported() ? 1 : 0);
        if (value.getBeaconType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBeaconType());
        }
        stmt.bindLong(9, value.isFoundInPreviousScan() ? 1 : 0);
        if (value.getProximity() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getProximity());
        }
        if (value.getScannedMac() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getScannedMac());
        }
        if (value.getRssi() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getRssi());
        }
        if (value.getManufacturer() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getManufacturer());
        }
        if (value.getBluetoothName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBluetoothName());
        }
        if (value.getTxPower() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getTxPower());
        }
      }
    };
    this.__preparedStmtOfResetFound = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE beacons_state SET found = 0";
      }
    };
  }

  @Override
  List<StoredBeacon> getAll() {
    final String _sql = "SELECT beacon_inventory.*, beacons_state.* FROM beacon_inventory LEFT JOIN beacons_state ON(id = inventory_id)";
    final int _argCount = 0;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<StoredBeacon> _result = new ArrayList<StoredBeacon>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterStoredBeacon(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  StoredBeacon getAltBeacon(String uuid, Integer major, Integer minor) {
    final String _sql = "SELECT beacon_inventory.*, beacons_state.* FROM beacon_inventory LEFT JOIN beacons_state ON(id = inventory_id) WHERE uuid = ? AND major = ? AND minor = ?";
    final int _argCount = 3;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex ++;
    if (major == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, major);
    }
    _argIndex ++;
    if (minor == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, minor);
    }
    _argIndex ++;
    final Cursor _cursor = __db.query(_statement);
    try {
      final StoredBeacon _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverterStoredBeacon(_cursor);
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
  StoredBeacon getEddystone(String namespace, String instance) {
    final String _sql = "SELECT beacon_inventory.*, beacons_state.* FROM beacon_inventory LEFT JOIN beacons_state ON(id = inventory_id) WHERE namespace = ? AND instance = ?";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (namespace == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, namespace);
    }
    _argIndex ++;
    if (instance == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, instance);
    }
    _argIndex ++;
    final Cursor _cursor = __db.query(_statement);
    try {
      final StoredBeacon _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverterStoredBeacon(_cursor);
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
  List<StoredBeacon> getByStatus(int status) {
    final String _sql = "SELECT beacon_inventory.*, beacons_state.* FROM beacon_inventory LEFT JOIN beacons_state ON(id = inventory_id) WHERE proximity_status = ? AND found = 0";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    _argIndex ++;
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<StoredBeacon> _result = new ArrayList<StoredBeacon>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterStoredBeacon(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  void resetFound() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetFound.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetFound.release(_stmt);
    }
  }

  @Override
  void insert(List<BeaconEntity> beacons) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBeaconEntity.insert(beacons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void updateState(BeaconState state) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBeaconState.insert(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private StoredBeacon __entityCursorConverterStoredBeacon(Cursor _cursor) {
    final StoredBeacon _item = new StoredBeacon();
    final BeaconEntity _tmpBeaconEntity = new BeaconEntity();
    _tmpBeaconEntity.setId(_cursor.getLong(_cursor.getColumnIndexOrThrow("id")));
    _tmpBeaconEntity.setName(_cursor.getString(_cursor.getColumnIndexOrThrow("name")));
    _tmpBeaconEntity.setLatitude(_cursor.getDouble(_cursor.getColumnIndexOrThrow("latitude")));
    _tmpBeaconEntity.setLongitude(_cursor.getDouble(_cursor.getColumnIndexOrThrow("longitude")));
    _tmpBeaconEntity.setDwellMillis(_cursor.getLong(_cursor.getColumnIndexOrThrow("dwell_millis")));
    _tmpBeaconEntity.setHoverMillis(_cursor.getLong(_cursor.getColumnIndexOrThrow("hover_millis")));
    _tmpBeaconEntity.setDistance(_cursor.getFloat(_cursor.getColumnIndexOrThrow("distance")));
    _tmpBeaconEntity.setCreatedAt(_cursor.getLong(_cursor.getColumnIndexOrThrow("created_at")));
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("ttl"))) {
      _tmpBeaconEntity.setTtl(null);
    } else {
      _tmpBeaconEntity.setTtl(_cursor.getLong(_cursor.getColumnIndexOrThrow("ttl")));
    }
    _tmpBeaconEntity.setUuid(_cursor.getString(_cursor.getColumnIndexOrThrow("uuid")));
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("major"))) {
      _tmpBeaconEntity.setMajor(null);
    } else {
      _tmpBeaconEntity.setMajor(_cursor.getInt(_cursor.getColumnIndexOrThrow("major")));
    }
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("minor"))) {
      _tmpBeaconEntity.setMinor(null);
    } else {
      _tmpBeaconEntity.setMinor(_cursor.getInt(_cursor.getColumnIndexOrThrow("minor")));
    }
    _tmpBeaconEntity.setNamespace(_cursor.getString(_cursor.getColumnIndexOrThrow("namespace")));
    _tmpBeaconEntity.setInstance(_cursor.getString(_cursor.getColumnIndexOrThrow("instance")));
    _tmpBeaconEntity.setMac(_cursor.getString(_cursor.getColumnIndexOrThrow("mac")));
    _item.entity = _tmpBeaconEntity;
    if (!_cursor.isNull(_cursor.getColumnIndexOrThrow("inventory_id"))) {
      final BeaconState _tmpBeaconState = new BeaconState();
      _tmpBeaconState.setInventoryId(_cursor.getLong(_cursor.getColumnIndexOrThrow("inventory_id")));
      _tmpBeaconState.setLastEvent(_cursor.getInt(_cursor.getColumnIndexOrThrow("last_event")));
      _tmpBeaconState.setLastEventTimeStamp(_cursor.getLong(_cursor.getColumnIndexOrThrow("last_event_timestamp")));
      _tmpBeaconState.setProximityStatus(_cursor.getInt(_cursor.getColumnIndexOrThrow("proximity_status")));
      _tmpBeaconState.setProximityStatusTimestamp(_cursor.getLong(_cursor.getColumnIndexOrThrow("proximity_timestamp")));
      _tmpBeaconState.setDwellReported(_cursor.getInt(_cursor.getColumnIndexOrThrow("dwell_reported")) != 0);
      _tmpBeaconState.setHoverReported(_cursor.getInt(_cursor.getColumnIndexOrThrow("hover_reported")) != 0);
      _tmpBeaconState.setBeaconType(_cursor.getString(_cursor.getColumnIndexOrThrow("beacon_type")));
      _tmpBeaconState.setFoundInPreviousScan(_cursor.getInt(_cursor.getColumnIndexOrThrow("found")) != 0);
      if (_cursor.isNull(_cursor.getColumnIndexOrThrow("proximity"))) {
        _tmpBeaconState.setProximity(null);
      } else {
        _tmpBeaconState.setProximity(_cursor.getDouble(_cursor.getColumnIndexOrThrow("proximity")));
      }
      _tmpBeaconState.setScannedMac(_cursor.getString(_cursor.getColumnIndexOrThrow("scanned_mac")));
      if (_cursor.isNull(_cursor.getColumnIndexOrThrow("rssi"))) {
        _tmpBeaconState.setRssi(null);
      } else {
        _tmpBeaconState.setRssi(_cursor.getInt(_cursor.getColumnIndexOrThrow("rssi")));
      }
      if (_cursor.isNull(_cursor.getColumnIndexOrThrow("manufacturer"))) {
        _tmpBeaconState.setManufacturer(null);
      } else {
        _tmpBeaconState.setManufacturer(_cursor.getInt(_cursor.getColumnIndexOrThrow("manufacturer")));
      }
      _tmpBeaconState.setBluetoothName(_cursor.getString(_cursor.getColumnIndexOrThrow("bluetooth_name")));
      if (_cursor.isNull(_cursor.getColumnIndexOrThrow("tx_power"))) {
        _tmpBeaconState.setTxPower(null);
      } else {
        _tmpBeaconState.setTxPower(_cursor.getInt(_cursor.getColumnIndexOrThrow("tx_power")));
      }
      _item.state = _tmpBeaconState;
    }
    return _item;
  }
}
