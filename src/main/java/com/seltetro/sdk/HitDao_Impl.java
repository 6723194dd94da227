package com.seltetro.sdk;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of HitDao, written in the form Room's compiler generates, which does not run
 * in this build.
 */
public class HitDao_Impl extends HitDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTrackBody;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTrackBody;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

  public HitDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackBody = new EntityInsertionAdapter<TrackBody>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `batched_hits`(`id`,`app_id`,`sdk_timestamp`,`foreground`,`expiration`,`geo_provider`,`geo_latitude`,`geo_longitude`,`geo_accuracy`,`geo_bearing`,`geo_pressure`,`geo_altitudevalue`,`geo_altitudeaccuracy`,`geo_speedvalue`,`geo_speedaccuracy`,`geo_motion_type`,`geo_motion_confidence`,`trigger_trigger_type`,`trigger_inventory_id`,`trigger_beacon_id`,`trigger_major`,`trigger_minor`,`trigger_namespace`,`trigger_instance`,`trigger_rssi`,`trigger_bluetooth_name`,`trigger_manufactuer`,`trigger_tx_power`,`trigger_ssid`,`trigger_capabilities`,`trigger_mac`,`trigger_frequency`,`trigger_center_freq_0`,`trigger_center_freq_1`,`trigger_venue_name`,`trigger_operator_name`,`trigger_channel_width`,`trigger_trigger_code`,`trigger_trigger_variant`,`trigger_tag_id`,`trigger_tac`,`trigger_proximity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackBody value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.appId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appId);
        }
        stmt.bindLong(3, value.sdkTimestamp);
        stmt.bindLong(4, value.foreground ? 1 : 0);
        stmt.bindLong(5, value.expiration);
        if (value.geo != null) {
          if (value.geo.provider == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, value.geo.provider);
          }
          stmt.bindDouble(7, value.geo.latitude);
          stmt.bindDouble(8, value.geo.longitude);
          if (value.geo.accuracy == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindDouble(9, value.geo.accuracy);
          }
          if (value.geo.bearing == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindDouble(10, value.geo.bearing);
          }
          if (value.geo.pressure == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindDouble(11, value.geo.pressure);
          }
          if (value.geo.altitude != null) {
            stmt.bindDouble(12, value.geo.altitude.value);
            if (value.geo.altitude.accuracy == null) {
              stmt.bindNull(13);
            } else {
              stmt.bindDouble(13, value.geo.altitude.accuracy);
            }
          } else {
            stmt.bindNull(12);
            stmt.bindNull(13);
          }
          if (value.geo.speed != null) {
            stmt.bindDouble(14, value.geo.speed.value);
            if (value.geo.speed.accuracy == null) {
              stmt.bindNull(15);
            } else {
              stmt.bindDouble(15, value.geo.speed.accuracy);
            }
          } else {
            stmt.bindNull(14);
            stmt.bindNull(15);
          }
          if (value.geo.motion != null) {
            if (value.geo.motion.type == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindLong(16, value.geo.motion.type);
            }
            if (value.geo.motion.confidence == null) {
              stmt.bindNull(17);
            } else {
              stmt.bindLong(17, value.geo.motion.confidence);
            }
          } else {
            stmt.bindNull(16);
            stmt.bindNull(17);
          }
        } else {
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        if (value.trigger != null) {
          if (value.trigger.triggerType == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindLong(18, value.trigger.triggerType);
          }
          if (value.trigger.inventoryId == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindLong(19, value.trigger.inventoryId);
          }
          if (value.trigger.uuid == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, value.trigger.uuid);
          }
          if (value.trigger.major == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindLong(21, value.trigger.major);
          }
          if (value.trigger.minor == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindLong(22, value.trigger.minor);
          }
          if (value.trigger.namespace == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, value.trigger.namespace);
          }
          if (value.trigger.instance == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, value.trigger.instance);
          }
          if (value.trigger.rssi == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindLong(25, value.trigger.rssi);
          }
          if (value.trigger.bluetoothName == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, value.trigger.bluetoothName);
          }
          if (value.trigger.manufactuer == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindLong(27, value.trigger.manufactuer);
          }
          if (value.trigger.txPower == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, value.trigger.txPower);
          }
          if (value.trigger.ssid == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, value.trigger.ssid);
          }
          if (value.trigger.capabilities == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, value.trigger.capabilities);
          }
          if (value.trigger.mac == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, value.trigger.mac);
          }
          if (value.trigger.frequency == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, value.trigger.frequency);
          }
          if (value.trigger.centerFreq0 == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindLong(33, value.trigger.centerFreq0);
          }
          if (value.trigger.centerFreq1 == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindLong(34, value.trigger.centerFreq1);
          }
          if (value.trigger.venueName == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, value.trigger.venueName);
          }
          if (value.trigger.operatorName == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, value.trigger.operatorName);
          }
          if (value.trigger.channelWidth == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindLong(37, value.trigger.channelWidth);
          }
          if (value.trigger.triggerCode == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, value.trigger.triggerCode);
          }
          if (value.trigger.triggerVariant == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, value.trigger.triggerVariant);
          }
          if (value.trigger.tagId == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, value.trigger.tagId);
          }
          if (value.trigger.tac == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, value.trigger.tac);
          }
          if (value.trigger.proximity == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindDouble(42, value.trigger.proximity);
          }
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
        }
      }
    };
    this.__deletionAdapterOfTrackBody = new EntityDeletionOrUpdateAdapter<TrackBody>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `batched_hits` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackBody value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM batched_hits WHERE expiration < ?";
      }
    };
  }

  @Override
  void insert(TrackBody hit) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrackBody.insert(hit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  List<TrackBody> getAll() {
    final String _sql = "SELECT * FROM batched_hits";
    final int _argCount = 0;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TrackBody> _result = new ArrayList<TrackBody>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterTrackBody(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  void deleteExpired(long now) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, now);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExpired.release(_stmt);
    }
  }

  @Override
  void delete(List<TrackBody> hits) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTrackBody.handleMultiple(hits);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private TrackBody __entityCursorConverterTrackBody(Cursor _cursor) {
    final TrackBody _item = new TrackBody();
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("id"))) {
      _item.id = null;
    } else {
      _item.id = _cursor.getLong(_cursor.getColumnIndexOrThrow("id"));
    }
    _item.appId = _cursor.getString(_cursor.getColumnIndexOrThrow("app_id"));
    _item.sdkTimestamp = _cursor.getLong(_cursor.getColumnIndexOrThrow("sdk_timestamp"));
    _item.foreground = _cursor.getInt(_cursor.getColumnIndexOrThrow("foreground")) != 0;
    _item.expiration = _cursor.getLong(_cursor.getColumnIndexOrThrow("expiration"));
    if (!_cursor.isNull(_cursor.getColumnIndexOrThrow("geo_latitude"))) {
      _item.geo = new GeoData();
      _item.geo.provider = _cursor.getString(_cursor.getColumnIndexOrThrow("geo_provider"));
      _item.geo.latitude = _cursor.getDouble(_cursor.getColumnIndexOrThrow("geo_latitude"));
      _item.geo.longitude = _cursor.getDouble(_cursor.getColumnIndexOrThrow("geo_longitude"));
      if (_cursor.isNull(_cursor.getColumnIndexOrThrow("geo_accuracy"))) {
        _item.geo.accuracy = null;
      } else {
        _item.geo.accuracy = _cursor.getFloat(_cursor.getColumnIndexOrThrow("geo_accuracy"));
      }
      if (_cursor.isNull(_cursor.getColumnIndexOrThrow("geo_bearing"))) {
        _item.geo.bearing = null;
      } else {
        _item.geo.bearing = _cursor.getFloat(_cursor.getColumnIndexOrThrow("geo_bearing"));
      }
      if (_cursor.isNull(_cursor.getColumnIndexOrThrow("geo_pressure"))) {
        _item.geo.pressure = null;
      } else {
        _item.geo.pressure = _cursor.getFloat(_cursor.getColumnIndexOrThrow("geo_pressure"));
      }
      if (!(_cursor.isNull(_cursor.getColumnIndexOrThrow("geo_altitudevalue")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("geo_altitudeaccuracy")))) {
        _item.geo.altitude = new GeoDataValue();
        _item.geo.altitude.value = _cursor.getDouble(_cursor.getColumnIndexOrThrow("geo_altitudevalue"));
        if (_cursor.isNull(_cursor.getColumnIndexOrThrow("geo_altitudeaccuracy"))) {
          _item.geo.altitude.accuracy = null;
        } else {
          _item.geo.altitude.accuracy = _cursor.getFloat(_cursor.getColumnIndexOrThrow("geo_altitudeaccuracy"));
        }
      }
      if (!(_cursor.isNull(_cursor.getColumnIndexOrThrow("geo_speedvalue")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("geo_speedaccuracy")))) {
        _item.geo.speed = new GeoDataValue();
        _item.geo.speed.value = _cursor.getDouble(_cursor.getColumnIndexOrThrow("geo_speedvalue"));
        if (_cursor.isNull(_cursor.getColumnIndexOrThrow("geo_speedaccuracy"))) {
          _item.geo.speed.accuracy = null;
        } else {
          _item.geo.speed.accuracy = _cursor.getFloat(_cursor.getColumnIndexOrThrow("geo_speedaccuracy"));
        }
      }
      if (!(_cursor.isNull(_cursor.getColumnIndexOrThrow("geo_motion_type")) && _cursor.isNull(_cursor.getColumnIndexOrThrow("geo_motion_confidence")))) {
        _item.geo.motion = new GeoMotionData();
        if (_cursor.isNull(_cursor.getColumnIndexOrThrow("geo_motion_type"))) {
          _item.geo.motion.type = null;
        } else {
          _item.geo.motion.type = _cursor.getInt(_cursor.getColumnIndexOrThrow("geo_motion_type"));
        }
        if (_cursor.isNull(_cursor.getColumnIndexOrThrow("geo_motion_confidence"))) {
          _item.geo.motion.confidence = null;
        } else {
          _item.geo.motion.confidence = _cursor.getInt(_cursor.getColumnIndexOrThrow("geo_motion_confidence"));
        }
      }
    }
    _item.trigger = new TriggerData();
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("trigger_trigger_type"))) {
      _item.trigger.triggerType = null;
    } else {
      _item.trigger.triggerType = _cursor.getInt(_cursor.getColumnIndexOrThrow("trigger_trigger_type"));
    }
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("trigger_inventory_id"))) {
      _item.trigger.inventoryId = null;
    } else {
      _item.trigger.inventoryId = _cursor.getLong(_cursor.getColumnIndexOrThrow("trigger_inventory_id"));
    }
    _item.trigger.uuid = _cursor.getString(_cursor.getColumnIndexOrThrow("trigger_beacon_id"));
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("trigger_major"))) {
      _item.trigger.major = null;
    } else {
      _item.trigger.major = _cursor.getInt(_cursor.getColumnIndexOrThrow("trigger_major"));
    }
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("trigger_minor"))) {
      _item.trigger.minor = null;
    } else {
      _item.trigger.minor = _cursor.getInt(_cursor.getColumnIndexOrThrow("trigger_minor"));
    }
    _item.trigger.namespace = _cursor.getString(_cursor.getColumnIndexOrThrow("trigger_namespace"));
    _item.trigger.instance = _cursor.getString(_cursor.getColumnIndexOrThrow("trigger_instance"));
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("trigger_rssi"))) {
      _item.trigger.rssi = null;
    } else {
      _item.trigger.rssi = _cursor.getInt(_cursor.getColumnIndexOrThrow("trigger_rssi"));
    }
    _item.trigger.bluetoothName = _cursor.getString(_cursor.getColumnIndexOrThrow("trigger_bluetooth_name"));
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("trigger_manufactuer"))) {
      _item.trigger.manufactuer = null;
    } else {
      _item.trigger.manufactuer = _cursor.getInt(_cursor.getColumnIndexOrThrow("trigger_manufactuer"));
    }
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("trigger_tx_power"))) {
      _item.trigger.txPower = null;
    } else {
      _item.trigger.txPower = _cursor.getInt(_cursor.getColumnIndexOrThrow("trigger_tx_power"));
    }
    _item.trigger.ssid = _cursor.getString(_cursor.getColumnIndexOrThrow("trigger_ssid"));
    _item.trigger.capabilities = _cursor.getString(_cursor.getColumnIndexOrThrow("trigger_capabilities"));
    _item.trigger.mac = _cursor.getString(_cursor.getColumnIndexOrThrow("trigger_mac"));
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("trigger_frequency"))) {
      _item.trigger.frequency = null;
    } else {
      _item.trigger.frequency = _cursor.getInt(_cursor.getColumnIndexOrThrow("trigger_frequency"));
    }
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("trigger_center_freq_0"))) {
      _item.trigger.centerFreq0 = null;
    } else {
      _item.trigger.centerFreq0 = _cursor.getInt(_cursor.getColumnIndexOrThrow("trigger_center_freq_0"));
    }
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("trigger_center_freq_1"))) {
      _item.trigger.centerFreq1 = null;
    } else {
      _item.trigger.centerFreq1 = _cursor.getInt(_cursor.getColumnIndexOrThrow("trigger_center_freq_1"));
    }
    _item.trigger.venueName = _cursor.getString(_cursor.getColumnIndexOrThrow("trigger_venue_name"));
    _item.trigger.operatorName = _cursor.getString(_cursor.getColumnIndexOrThrow("trigger_operator_name"));
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("trigger_channel_width"))) {
      _item.trigger.channelWidth = null;
    } else {
      _item.trigger.channelWidth = _cursor.getInt(_cursor.getColumnIndexOrThrow("trigger_channel_width"));
    }
    _item.trigger.triggerCode = _cursor.getString(_cursor.getColumnIndexOrThrow("trigger_trigger_code"));
    _item.trigger.triggerVariant = _cursor.getString(_cursor.getColumnIndexOrThrow("trigger_trigger_variant"));
    _item.trigger.tagId = _cursor.getString(_cursor.getColumnIndexOrThrow("trigger_tag_id"));
    _item.trigger.tac = _cursor.getString(_cursor.getColumnIndexOrThrow("trigger_tac"));
    if (_cursor.isNull(_cursor.getColumnIndexOrThrow("trigger_proximity"))) {
      _item.trigger.proximity = null;
    } else {
      _item.trigger.proximity = _cursor.getFloat(_cursor.getColumnIndexOrThrow("trigger_proximity"));
    }
    if (__allTriggerColumnsNull(_cursor)) {
      _item.trigger = null;
    }
    return _item;
  }

  private static boolean __allTriggerColumnsNull(Cursor _cursor) {
    for (String _name : _cursor.getColumnNames()) {
      if (_name.startsWith("trigger_") && !_cursor.isNull(_cursor.getColumnIndexOrThrow(_name))) {
        return false;
      }
    }
    return true;
  }
}
