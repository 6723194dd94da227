/*
 * Pairs a stored wifi entity with its Room-embedded state, creating a state keyed by the entity's
 * id when none was loaded.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.Embedded;

public class StoredWifi {
  @Embedded public WifiEntity entity;
  @Embedded public WifiState state;

  public WifiState getEntityState() {
    if (state == null && entity != null) {
      state = new WifiState(entity.getId());
    }

    return state;
  }
}
