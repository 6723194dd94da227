package com.seltetro.sdk;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
abstract class BeaconDao {

  @Query("SELECT beacon_inventory.*, beacons_state.* FROM beacon_inventory LEFT JOIN beacons_state ON(id = inventory_id)")
  abstract List<StoredBeacon> getAll();

  @Query("SELECT beacon_inventory.*, beacons_state.* FROM beacon_inventory LEFT JOIN beacons_state ON(id = inventory_id) "
      + "WHERE uuid = :uuid AND major = :major AND minor = :minor")
  abstract StoredBeacon getAltBeacon(String uuid, Integer major, Integer minor);

  @Query("SELECT beacon_inventory.*, beacons_state.* FROM beacon_inventory LEFT JOIN beacons_state ON(id = inventory_id) "
      + "WHERE namespace = :namespace AND instance = :instance")
  abstract StoredBeacon getEddystone(String namespace, String instance);

  // Beacons in the given proximity state that the last scan did not find.
  @Query("SELECT beacon_inventory.*, beacons_state.* FROM beacon_inventory LEFT JOIN beacons_state ON(id = inventory_id) "
      + "WHERE proximity_status = :status AND found = 0")
  abstract List<StoredBeacon> getByStatus(int status);

  @Query("UPDATE beacons_state SET found = 0")
  abstract void resetFound();

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract void insert(List<BeaconEntity> beacons);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract void updateState(BeaconState state);
}
