package com.seltetro.sdk;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of WifiDao, written in the form Room's compiler generates, which does not run
 * in this build.
 */
public class WifiDao_Impl extends WifiDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWifiState;

  private final EntityInsertionAdapter __insertionAdapterOfWifiEntity;

  public WifiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWifiState = new EntityInsertionAdapter<WifiState>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `wifis_state`(`inventory_id`,`last_event`,`last_event_timestamp`,`proximity_status`,`proximity_timestamp`,`dwell_reported`,`hover_reported`,`connection_status`,`scanned_mac`,`level`,`frequency`,`center_freq0`,`center_freq1`,`venue_name`,`operator_friendly_name`,`channel_width`,`capabilities`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WifiState value) {
        stmt.bindLong(1, value.getInventoryId());
        stmt.bindLong(2, value.getLastEvent());
        stmt.bindLong(3, value.getLastEventTimeStamp());
        stmt.bindLong(4, value.getProximityStatus());
        stmt.bindLong(5, value.getProximityStatusTimestamp());
        stmt.bindLong(6, value.isDwellReported() ? 1 : 0);
        stmt.bindLong(7, value.isHoverReported() ? 1 : 0);
        stmt.bindLong(8, value.getConnectionStatus());
        if (value.getScannedMac() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getScannedMac());
        }
        if (value.getLevel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLevel());
        }
        if (value.getFrequency() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getFrequency());
        }
        if (value.getCenterFreq0() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCenterFreq0());
        }
        if (value.getCenterFreq1() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getCenterFreq1());
        }
        if (value.getVenueName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVenueName());
        }
        if (value.getOperatorFriendlyName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getOperatorFriendlyName());
        }
        if (value.getChannelWidth() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getChannelWidth());
        }
        if (value.getCapabilities() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCapabilities());
        }
      }
    };
    this.__insertionAdapterOfWifiEntity = new EntityInsertionAdapter<WifiEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `wifi_inventory`(`id`,`name`,`latitude`,`longitude`,`dwell_millis`,`hover_millis`,`distance`,`created_at`,`ttl`,`ssid`,`mac`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WifiEntity value) {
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
        if (value.getSSid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSSid());
        }
        if (value.getMac() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMac());
        }
      }
    };
  }

  @Override
  List<StoredWifi> getAll() {
    final String _sql = "SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory LEFT JOIN wifis_state ON(id = inventory_id)";
    final int _argCount = 0;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<StoredWifi> _result = new ArrayList<StoredWifi>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterStoredWifi(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  List<StoredWifi> getByProximityAndExcludedSsids(Integer state, List<String> ssids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory LEFT JOIN wifis_state ON(id = inventory_id) WHERE proximity_status = ? AND ssid NOT IN(");
    final int _inputSize = ssids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (state == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, state);
    }
    _argIndex ++;
    for (String _item : ssids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<StoredWifi> _result = new ArrayList<StoredWifi>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterStoredWifi(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  List<StoredWifi> getBySsid(String ssid) {
    final String _sql = "SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory LEFT JOIN wifis_state ON(id = inventory_id) WHERE ssid = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (ssid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ssid);
    }
    _argIndex ++;
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<StoredWifi> _result = new ArrayList<StoredWifi>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterStoredWifi(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  List<StoredWifi> getByConnectionStatus(int status) {
    final String _sql = "SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory LEFT JOIN wifis_state ON(id = inventory_id) WHERE connection_status = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    _argIndex ++;
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<StoredWifi> _result = new ArrayList<StoredWifi>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterStoredWifi(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  void deleteNotIn(List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM wifi_inventory WHERE id NOT IN(");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void insertState(WifiState wifiState) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfWifiState.insert(wifiState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void insertAll(List<WifiEntity> wifiEntities) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfWifiEntity.insert(wifiEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void replaceAll(List<WifiEntity> wifiEntities) {
    __db.beginTransaction();
    try {
      super.replaceAll(wifiEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private StoredWifi __entityCursorConverterStoredWifi(Cursor _cursor) {
    final StoredWifi _item = new StoredWifi();
    final WifiEntity _tmpWifiEntity = new WifiEntity();
    _tmpWifiEntity.setId(_cursor.getLong(_cursor.getColumnIndexOrThrow("id")));
    _tmpWifiEntity.setName(_cursor.getString(_cursor.getColumnIndexOrThrow("name")));
    _tmpWifiEntity.setLatitude(_cursor.getDouble(_cursor.getColumnIndexOrThrow("latitude")));
    _tmpWifiEntity.setLongitude(_cursor.getDouble(_cursor.getColumnIndexOrThrow("longitude")));
    _tmpWifiEntity.setDwellMillis(_cursor.getLong(_cursor.getColumnIndexOrThrow("dwell_millis")));
    _tmpWifiEntity.setHoverMillis(_cursor.getLong(_cursor.getColumnIndexOrThrow("hover_millis")));
    _tmpWifiEntity.setDistance(_cursor.getFloat(_cursor.getColumnIndexOrThrow("distance")));
    _tmpWifiEntity.setCreatedAt(_cursor.getLong(_cursor.getColumnIndexOrThrow("created_at")));
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("ttl"))) {
      _tmpWifiEntity.setTtl(null);
    } else {
      _tmpWifiEntity.setTtl(_cursor.getLong(_cursor.getColumnIndexOrThrow("ttl")));
    }
    _tmpWifiEntity.setSSid(_cursor.getString(_cursor.getColumnIndexOrThrow("ssid")));
    _tmpWifiEntity.setMac(_cursor.getString(_cursor.getColumnIndexOrThrow("mac")));
    _item.entity = _tmpWifiEntity;
    if (!_cursor.isNull(_cursor.getColumnIndexOrThrow("inventory_id"))) {
      final WifiState _tmpWifiState = new WifiState();
      _tmpWifiState.setInventoryId(_cursor.getLong(_cursor.getColumnIndexOrThrow("inventory_id")));
      _tmpWifiState.setLastEvent(_cursor.getInt(_cursor.getColumnIndexOrThrow("last_event")));
      _tmpWifiState.setLastEventTimeStamp(_cursor.getLong(_cursor.getColumnIndexOrThrow("last_event_timestamp")));
      _tmpWifiState.setProximityStatus(_cursor.getInt(_cursor.getColumnIndexOrThrow("proximity_status")));
      _tmpWifiState.setProximityStatusTimestamp(_cursor.getLong(_cursor.getColumnIndexOrThrow("proximity_timestamp")));
      _tmpWifiState.setDwellReported(_cursor.getInt(_cursor.getColumnIndexOrThrow("dwell_reported")) != 0);
      _tmpWifiState.setHoverReported(_cursor.getInt(_cursor.getColumnIndexOrThrow("hover_reported")) != 0);
      _tmpWifiState.setConnectionStatus(_cursor.getInt(_cursor.getColumnIndexOrThrow("connection_status")));
      _tmpWifiState.setScannedMac(_cursor.getString(_cursor.getColumnIndexOrThrow("scanned_mac")));
      if (_cursor.isNull(_cursor.getColumnIndexOrThrow("level"))) {
        _tmpWifiState.setLevel(null);
      } else {
        _tmpWifiState.setLevel(_cursor.getInt(_cursor.getColumnIndexOrThrow("level")));
      }
      if (_cursor.isNull(_cursor.getColumnIndexOrThrow("frequency"))) {
        _tmpWifiState.setFrequency(null);
      } else {
        _tmpWifiState.setFrequency(_cursor.getInt(_cursor.getColumnIndexOrThrow("frequency")));
      }
      if (_cursor.isNull(_cursor.getColumnIndexOrThrow("center_freq0"))) {
        _tmpWifiState.setCenterFreq0(null);
      } else {
        _tmpWifiState.setCenterFreq0(_cursor.getInt(_cursor.getColumnIndexOrThrow("center_freq0")));
      }
      if (_cursor.isNull(_cursor.getColumnIndexOrThrow("center_freq1"))) {
        _tmpWifiState.setCenterFreq1(null);
      } else {
        _tmpWifiState.setCenterFreq1(_cursor.getInt(_cursor.getColumnIndexOrThrow("center_freq1")));
      }
      _tmpWifiState.setVenueName(_cursor.getString(_cursor.getColumnIndexOrThrow("venue_name")));
      _tmpWifiState.setOperatorFriendlyName(_cursor.getString(_cursor.getColumnIndexOrThrow("operator_friendly_name")));
      if (_cursor.isNull(_cursor.getColumnIndexOrThrow("channel_width"))) {
        _tmpWifiState.setChannelWidth(null);
      } else {
        _tmpWifiState.setChannelWidth(_cursor.getInt(_cursor.getColumnIndexOrThrow("channel_width")));
      }
      _tmpWifiState.setCapabilities(_cursor.getString(_cursor.getColumnIndexOrThrow("capabilities")));
      _item.state = _tmpWifiState;
    }
    return _item;
  }
}
