package com.seltetro.sdk;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
abstract class AroundMeDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract void insert(AroundMeTrigger trigger);

  @Delete
  abstract void delete(List<AroundMeTrigger> aroundMeTriggers);

  @Query("SELECT * FROM around_me_triggers")
  abstract List<AroundMeTrigger> getAll();

  @Query("SELECT 1 FROM around_me_triggers WHERE trigger_beacon_id = :uuid AND trigger_major = :major AND trigger_minor = :minor")
  abstract boolean existsByBeaconMajorMinor(String uuid, Integer major, Integer minor);

  @Query("SELECT 1 FROM around_me_triggers WHERE trigger_namespace = :namespace AND trigger_instance = :instance")
  abstract boolean existsByNamespaceInstance(String namespace, String instance);

  @Query("SELECT 1 FROM around_me_triggers WHERE trigger_ssid = :ssid AND trigger_mac = :mac")
  abstract boolean existsBySsidMac(String ssid, String mac);
}
