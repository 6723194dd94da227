/*
 * Room access to wifi inventory rows and their optional state rows. The LEFT JOIN in each query
 * returns wifis without a state row too, with their state columns null.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import java.util.ArrayList;
import java.util.List;

@Dao
abstract class WifiDao {

  @Query("SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory " +
      "LEFT JOIN wifis_state ON(id = inventory_id)")
  abstract List<StoredWifi> getAll();

  /**
   * Rows without state have a NULL proximity_status and so never match; an empty ssids list
   * excludes nothing.
   */
  @Query("SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory " +
      "LEFT JOIN wifis_state ON(id = inventory_id) " +
      "WHERE proximity_status = :state AND ssid NOT IN(:ssids)")
  abstract List<StoredWifi> getByProximityAndExcludedSsids(Integer state, List<String> ssids);

  @Query("SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory " +
      "LEFT JOIN wifis_state ON(id = inventory_id) " +
      "WHERE ssid = :ssid")
  abstract List<StoredWifi> getBySsid(String ssid);

  @Query("SELECT wifi_inventory.*, wifis_state.* FROM wifi_inventory " +
      "LEFT JOIN wifis_state ON(id = inventory_id) " +
      "WHERE connection_status = :status")
  abstract List<StoredWifi> getByConnectionStatus(int status);

  /**
   * With an empty list every inventory row is deleted.
   */
  @Query("DELETE FROM wifi_inventory WHERE id NOT IN(:ids)")
  abstract void deleteNotIn(List<Long> ids);

  /**
   * REPLACE overwrites an existing state row with a conflicting key instead of failing.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract void insertState(WifiState wifiState);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract void insertAll(List<WifiEntity> wifiEntities);

  // Drops stored wifis missing from the new list, then upserts the list.
  @Transaction
  void replaceAll(List<WifiEntity> wifiEntities) {
    List<Long> ids = new ArrayList<>(wifiEntities.size());
    for (WifiEntity wifi : wifiEntities) {
      ids.add(wifi.getId());
    }
    // An empty input therefore clears the table; the transaction keeps readers from seeing the
    // table between the delete and the insert.
    deleteNotIn(ids);
    insertAll(wifiEntities);
  }
}
