package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;

/** The proximity state of one stored beacon and what its last scan saw. */
@Entity(tableName = "beacons_state")
public class BeaconState extends InventoryEntityState {

    @ColumnInfo(name = "beacon_type")
    private String mBeaconType;

    @ColumnInfo(name = "found")
    private boolean mFoundInPreviousScan;

    @ColumnInfo(name = "proximity")
    private Double mProximity;

    @ColumnInfo(name = "scanned_mac")
    private String mScannedMac;

    @ColumnInfo(name = "rssi")
    private Integer mRssi;

    @ColumnInfo(name = "manufacturer")
    private Integer mManufacturer;

    @ColumnInfo(name = "bluetooth_name")
    private String mBluetoothName;

    @ColumnInfo(name = "tx_power")
    private Integer mTxPower;

    public BeaconState() {
    }

    @Ignore
    public BeaconState(long inventoryId) {
        super(inventoryId);
    }

    public String getBeaconType() {
        return mBeaconType;
    }

    public void setBeaconType(String beaconType) {
        mBeaconType = beaconType;
    }

    public boolean isFoundInPreviousScan() {
        return mFoundInPreviousScan;
    }

    public void setFoundInPreviousScan(boolean found) {
        mFoundInPreviousScan = found;
    }

    public Double getProximity() {
        return mProximity;
    }

    public void setProximity(Double proximity) {
        mProximity = proximity;
    }

    public String getScannedMac() {
        return mScannedMac;
    }

    public void setScannedMac(String scannedMac) {
        mScannedMac = scannedMac;
    }

    public Integer getRssi() {
        return mRssi;
    }

    public void setRssi(Integer rssi) {
        mRssi = rssi;
    }

    public Integer getManufacturer() {
        return mManufacturer;
    }

    public void setManufacturer(Integer manufacturer) {
        mManufacturer = manufacturer;
    }

    public String getBluetoothName() {
        return mBluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        mBluetoothName = bluetoothName;
    }

    public Integer getTxPower() {
        return mTxPower;
    }

    public void setTxPower(Integer txPower) {
        mTxPower = txPower;
    }
}
