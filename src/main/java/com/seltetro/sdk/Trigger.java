/*
 * Carries one inventory point (id, name, coordinates, dwell time) together with its last event and
 * proximity status, built either from an inventory entity and its optional state or from a Parcel.
 * writeToParcel and the Parcel constructor must stay in step field by field, and CREATOR is how
 * Android rebuilds instances from a Parcel.
 */
package com.seltetro.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltetro.sdk.doc.ITrigger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings({"unused", "WeakerAccess", "SameParameterValue"})
public class Trigger implements Parcelable, ITrigger {

//  ======= Inventory Definitions =======

  protected final long mId;
  protected final String mName;
  protected final double mLatitude;
  protected final double mLongitude;
  protected final long mDwellMillis;

//  ======= Trigger State =======

  private int mLastEvent = 0;
  private int mStatus = 0;

//  ======= Constructor (from sqlite) =======

  protected Trigger(InventoryEntity inventoryEntity, InventoryEntityState state) {
    mId = inventoryEntity.getId();
    mName = inventoryEntity.getName();
    mLatitude = inventoryEntity.getLatitude();
    mLongitude = inventoryEntity.getLongitude();
    mDwellMillis = inventoryEntity.getDwellMillis();
    // Without a state row, last event and status keep their default of 0.
    if (state != null) {
      this.mLastEvent = state.getLastEvent();
      this.mStatus = state.getProximityStatus();
    }
  }

// ====== Parcelable =======

//  Note: maintain the order of fields in reading/writing to the parcel.

  protected Trigger(Parcel inParcel) {
    mId = inParcel.readLong();
    // readString returns null when writeString was given null, so a missing name survives the
    // round trip.
    mName = inParcel.readString();
    mLatitude = inParcel.readDouble();
    mLongitude = inParcel.readDouble();
    mDwellMillis = inParcel.readLong();
    mLastEvent = inParcel.readInt();
    mStatus = inParcel.readInt();
  }

  @Override
  public int describeContents() {
    // 0 says the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Order written: long, String, double, double, long, int, int; the Parcel constructor reads
    // the same sequence, and any mismatch shifts every later value.
    dest.writeLong(mId);
    dest.writeString(mName);
    dest.writeDouble(mLatitude);
    dest.writeDouble(mLongitude);
    dest.writeLong(mDwellMillis);
    dest.writeInt(mLastEvent);
    dest.writeInt(mStatus);
  }

//  ========== trigger status ==========

  @Retention(RetentionPolicy.SOURCE)
  public @interface TriggerStatus {}

//  ========== event type ==========

  @Retention(RetentionPolicy.SOURCE)
  public @interface EventType {}

  public static final Creator<Trigger> CREATOR = new Creator<Trigger>() {
    @Override
    public Trigger createFromParcel(Parcel in) { return new Trigger(in); }

    @Override
    public Trigger[] newArray(int size) { return new Trigger[size]; }
  };
}
