package com.seltetro.sdk;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
abstract class HitDao {

  @Insert
  abstract void insert(TrackBody hit);

  @Query("SELECT * FROM batched_hits")
  abstract List<TrackBody> getAll();

  @Query("DELETE FROM batched_hits WHERE expiration < :now")
  abstract void deleteExpired(long now);

  @Delete
  abstract void delete(List<TrackBody> hits);
}
