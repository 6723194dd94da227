package com.seltetro.sdk.beacon;

import android.bluetooth.BluetoothDevice;

/** A scan result as the API 18 LE scan callback reports it: the raw record, its RSSI and the device. */
class ScanResultApi18 {
    private final byte[] data;
    private final int rssi;
    private final BluetoothDevice device;

    ScanResultApi18(BluetoothDevice device, int rssi, byte[] data) {
        this.device = device;
        this.rssi = rssi;
        this.data = data;
    }

    byte[] getData() {
        return data;
    }

    int getRssi() {
        return rssi;
    }

    BluetoothDevice getDevice() {
        return device;
    }
}
