/*
 * Pairs a stored geofence entity with its Room-embedded state, creating a state keyed by the
 * entity's id when none was loaded.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.Embedded;

public class StoredGeofence {
  @Embedded public GeofenceEntity entity;
  @Embedded public GeofenceState state;

  public GeofenceState getEntityState() {
    if (state == null && entity != null) {
      state = new GeofenceState(entity.getId());
    }

    return state;
  }
}
