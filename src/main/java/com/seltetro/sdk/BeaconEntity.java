package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;

/** A beacon of the inventory: AltBeacon/iBeacon (uuid, major, minor) or Eddystone (namespace, instance). */
@Entity(tableName = "beacon_inventory")
public class BeaconEntity extends InventoryEntity {

    @ColumnInfo(name = "uuid")
    private String mUuid;

    @ColumnInfo(name = "major")
    private Integer mMajor;

    @ColumnInfo(name = "minor")
    private Integer mMinor;

    @ColumnInfo(name = "namespace")
    private String mNamespace;

    @ColumnInfo(name = "instance")
    private String mInstance;

    @ColumnInfo(name = "mac")
    private String mMac;

    public BeaconEntity() {
    }

    @Ignore
    BeaconEntity(NearbyItemDto item) {
        super(item);
        mUuid = item.beaconId;
        mMajor = item.major;
        mMinor = item.minor;
        mNamespace = item.namespace;
        mInstance = item.instance;
        mMac = item.mac;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public Integer getMajor() {
        return mMajor;
    }

    public void setMajor(Integer major) {
        mMajor = major;
    }

    public Integer getMinor() {
        return mMinor;
    }

    public void setMinor(Integer minor) {
        mMinor = minor;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public void setNamespace(String namespace) {
        mNamespace = namespace;
    }

    public String getInstance() {
        return mInstance;
    }

    public void setInstance(String instance) {
        mInstance = instance;
    }

    public String getMac() {
        return mMac;
    }

    public void setMac(String mac) {
        mMac = mac;
    }
}
