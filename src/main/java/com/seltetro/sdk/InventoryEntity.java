/*
 * Holds the fields shared by stored inventory items: identity, name, position, dwell and hover
 * times, distance, creation time and an optional time to live. Room loads rows through the
 * no-argument constructor and the setters. The NearbyItemDto constructor builds a fresh item,
 * converting second-based intervals to milliseconds and stamping the creation time.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.util.concurrent.TimeUnit;

/**
 * Parent Entity with common triggers attributes
 */
public abstract class InventoryEntity {

    /**
     * Primary key, so the table holds at most one row per id; the geofence insert replaces a row
     * whose id already exists.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey
    protected long mId;

    @ColumnInfo(name = "name")
    protected String mName;

    @ColumnInfo(name = "latitude")
    protected double mLatitude;

    @ColumnInfo(name = "longitude")
    protected double mLongitude;

    @ColumnInfo(name = "dwell_millis")
    protected long mDwellMillis;

    @ColumnInfo(name = "hover_millis")
    protected long mHoverMillis;

    @ColumnInfo(name = "distance")
    protected float mDistance;

    @ColumnInfo(name = "created_at")
    protected long mCreatedAt;

    /**
     * Nullable: null means the item carried no TTL, and the geofence DAO stores it as SQL NULL.
     */
    @ColumnInfo(name = "ttl")
    protected Long mTtl;

    public InventoryEntity() {
    }

    @Ignore
    InventoryEntity(NearbyItemDto item) {
        this.mId = item.inventoryId;
        this.mName = item.name;
        this.mLatitude = item.latitude;
        this.mLongitude = item.longitude;
        // Seconds become milliseconds, so a dwell interval of 30 becomes 30000; TimeUnit.convert
        // saturates at Long.MAX_VALUE instead of overflowing.
        this.mDwellMillis = TimeUnit.MILLISECONDS.convert(item.dwellInterval, TimeUnit.SECONDS);
        this.mHoverMillis = TimeUnit.MILLISECONDS.convert(item.hoverInterval, TimeUnit.SECONDS);
        this.mDistance = item.distance;
        // The creation time is the moment this object is built, not a value taken from the item.
        this.mCreatedAt = System.currentTimeMillis();

        // Without a TTL on the item, mTtl stays null; otherwise it is rounded to whole seconds
        // first, so 12.6 becomes 13 and then 13000 ms.
        if (item.ttl != null) {
            this.mTtl = TimeUnit.MILLISECONDS.convert(
                    java.lang.Math.round(item.ttl),
                    TimeUnit.SECONDS
            );
        }
    }

    public long getId() {
        return mId;
    }

    public void setId(long mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public long getDwellMillis() {
        return mDwellMillis;
    }

    public void setDwellMillis(long mDwellMillis) {
        this.mDwellMillis = mDwellMillis;
    }

    public long getHoverMillis() {
        return mHoverMillis;
    }

    public void setHoverMillis(long mHoverMillis) {
        this.mHoverMillis = mHoverMillis;
    }

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float mDistance) {
        this.mDistance = mDistance;
    }

    public Long getTtl() {
        return mTtl;
    }

    public void setTtl(Long mTtl) {
        this.mTtl = mTtl;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(long mCreatedAt) {
        this.mCreatedAt = mCreatedAt;
    }
}
