package com.seltetro.sdk;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
abstract class BatchedLocationDao {

  @Insert
  abstract void insert(List<BatchedLocation> locations);

  @Query("SELECT * FROM batched_locations")
  abstract List<BatchedLocation> getAll();

  @Delete
  abstract void delete(List<BatchedLocation> locations);
}
