/*
 * Base for per-item tracking state persisted with Room. Each row is keyed by the inventory item's
 * id and records the last event with its time, a proximity status with its time, and whether dwell
 * and hover were already reported. Room fills it through the no-argument constructor and the
 * setters. The id constructor leaves every other field at zero or false.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

public abstract class InventoryEntityState {
    /**
     * Primary key, so each inventory item has at most one state row; the geofence DAO's query
     * joins state.inventory_id to geofence.id.
     */
    @ColumnInfo(name = "inventory_id")
    @PrimaryKey
    protected long mInventoryId;

    @ColumnInfo(name = "last_event")
    protected int mLastEvent;

    @ColumnInfo(name = "last_event_timestamp")
    protected long mLastEventTimeStamp;

    @ColumnInfo(name = "proximity_status")
    private int mProximityStatus;

    @ColumnInfo(name = "proximity_timestamp")
    private long mProximityStatusTimestamp;

    /**
     * Stored as 1 or 0 in the dwell_reported column and read back as true for any nonzero value.
     */
    @ColumnInfo(name = "dwell_reported")
    private boolean mDwellReported;

    @ColumnInfo(name = "hover_reported")
    private boolean mHoverReported;

    public InventoryEntityState() {
    }

    @Ignore
    public InventoryEntityState(long inventoryId) {
        this.mInventoryId = inventoryId;
    }

    public long getInventoryId() {
        return mInventoryId;
    }

    public void setInventoryId(long mInventoryId) {
        this.mInventoryId = mInventoryId;
    }

    public int getLastEvent() {
        return mLastEvent;
    }

    public void setLastEvent(int mLastEvent) {
        this.mLastEvent = mLastEvent;
    }

    public long getLastEventTimeStamp() {
        return mLastEventTimeStamp;
    }

    public void setLastEventTimeStamp(long mLastEventTimeStamp) {
        this.mLastEventTimeStamp = mLastEventTimeStamp;
    }

    public int getProximityStatus() {
        return mProximityStatus;
    }

    public void setProximityStatus(int status) {
        mProximityStatus = status;
    }

    public long getProximityStatusTimestamp() {
        return mProximityStatusTimestamp;
    }

    public void setProximityStatusTimestamp(long timestamp) {
        mProximityStatusTimestamp = timestamp;
    }

    public boolean isDwellReported() {
        return mDwellReported;
    }

    public void setDwellReported(boolean dwellReported) {
        mDwellReported = dwellReported;
    }

    public boolean isHoverReported() {
        return mHoverReported;
    }

    public void setHoverReported(boolean hoverReported) {
        mHoverReported = hoverReported;
    }
}
