package com.seltetro.sdk;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import java.util.ArrayList;
import java.util.List;

@Dao
abstract class GeofenceDao {

  @Query("SELECT * FROM geofence_inventory geofence LEFT JOIN geofences_state state ON(geofence.id = state.inventory_id)")
  abstract List<StoredGeofence> getAllStoredGeofences();

  @Query("SELECT * FROM geofence_inventory geofence LEFT JOIN geofences_state state ON(geofence.id = state.inventory_id) WHERE id = :id")
  abstract StoredGeofence getStoredGeofence(long id);

  @Query("DELETE FROM geofence_inventory WHERE id NOT IN(:ids)")
  abstract void deleteGeofencesNotIn(List<Long> ids);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract void insertGeofenceState(GeofenceState state);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract void insertGeofenceEntities(List<GeofenceEntity> geofences);

  // Drops stored geofences missing from the new list, then upserts the list.
  @Transaction
  void insertGeofenceEntityList(List<GeofenceEntity> geofences) {
    List<Long> ids = new ArrayList<>(geofences.size());
    for (GeofenceEntity geofence : geofences) {
      ids.add(geofence.getId());
    }
    deleteGeofencesNotIn(ids);
    insertGeofenceEntities(geofences);
  }
}
