package com.seltetro.sdk.beacon;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one kind of beacon advertisement from a BLE scan record. The layout lists comma-separated
 * fields, each with its byte range inside the advertisement's payload (manufacturer data from its
 * company id on, or 16-bit service data from its service UUID on):
 * "m:a-b=hex" bytes that must match, "s:a-b=hex" the service UUID (little-endian on air),
 * "i:a-b" an identifier, "p:a-b[:correction]" the calibrated power in dBm, "d:a-b" a data field,
 * and "x" a frame that carries no identifiers.
 */
class BeaconParser {

    private static final int TYPE_SERVICE_DATA = 0x16;
    private static final int TYPE_MANUFACTURER_DATA = 0xFF;

    private final String name;
    private int[] matchRange;
    private byte[] matchBytes;
    private int[] serviceRange;
    private byte[] serviceBytes;
    private int[] powerRange;
    private int powerCorrection;
    private final List<int[]> identifierRanges = new ArrayList<>();
    private final List<int[]> dataRanges = new ArrayList<>();

    BeaconParser(String name) {
        this.name = name;
    }

    BeaconParser setLayout(String layout) {
        for (String term : layout.split(",")) {
            if (term.equals("x")) {
                continue;
            }
            String[] parts = term.split(":");
            String[] rangeAndValue = parts[1].split("=");
            String[] bounds = rangeAndValue[0].split("-");
            int[] range = {Integer.parseInt(bounds[0]), Integer.parseInt(bounds[1])};
            switch (parts[0]) {
                case "m":
                    matchRange = range;
                    matchBytes = hexBytes(rangeAndValue[1]);
                    break;
                case "s":
                    serviceRange = range;
                    serviceBytes = reversed(hexBytes(rangeAndValue[1]));
                    break;
                case "i":
                    identifierRanges.add(range);
                    break;
                case "p":
                    powerRange = range;
                    powerCorrection = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
                    break;
                case "d":
                    dataRanges.add(range);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown layout field: " + term);
            }
        }
        return this;
    }

    /** @return the beacon the record advertises in this layout, or null when it advertises none. */
    BeaconScanResult parse(byte[] scanRecord, int rssi, BluetoothDevice device) {
        if (scanRecord == null) {
            return null;
        }
        for (int at = 0; at + 1 < scanRecord.length; ) {
            int length = scanRecord[at] & 0xFF;
            if (length == 0 || at + 1 + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[at + 1] & 0xFF;
            byte[] payload = new byte[length - 1];
            System.arraycopy(scanRecord, at + 2, payload, 0, payload.length);
            if (type == (serviceRange != null ? TYPE_SERVICE_DATA : TYPE_MANUFACTURER_DATA) && matches(payload)) {
                return read(payload, rssi, device);
            }
            at += 1 + length;
        }
        return null;
    }

    private boolean matches(byte[] payload) {
        int end = Math.max(matchRange[1], serviceRange != null ? serviceRange[1] : 0);
        for (int[] range : identifierRanges) {
            end = Math.max(end, range[1]);
        }
        if (powerRange != null) {
            end = Math.max(end, powerRange[1]);
        }
        return end < payload.length && equal(payload, matchRange, matchBytes)
                && (serviceRange == null || equal(payload, serviceRange, serviceBytes));
    }

    private BeaconScanResult read(byte[] payload, int rssi, BluetoothDevice device) {
        BeaconScanResult result = new BeaconScanResult(name);
        for (int[] range : identifierRanges) {
            result.identifiers.add(new BeaconScanResult.Identifier(slice(payload, range)));
        }
        for (int[] range : dataRanges) {
            // A data field the advertisement is too short for (iBeacons send none) is left out.
            if (range[1] < payload.length) {
                result.dataFields.add(new BeaconScanResult.Identifier(slice(payload, range)).getLongValue());
            }
        }
        if (powerRange != null) {
            result.txPower = (int) payload[powerRange[0]] + powerCorrection;
        }
        result.rssi = rssi;
        result.manufacturer = serviceRange != null
                ? ((serviceBytes[1] & 0xFF) << 8) | (serviceBytes[0] & 0xFF)
                : ((payload[1] & 0xFF) << 8) | (payload[0] & 0xFF);
        if (device != null) {
            result.scannedMac = device.getAddress();
            try {
                result.bluetoothName = device.getName();
            } catch (SecurityException e) {
                result.bluetoothName = null;
            }
        }
        return result;
    }

    private static boolean equal(byte[] payload, int[] range, byte[] expected) {
        byte[] actual = slice(payload, range);
        return java.util.Arrays.equals(actual, expected);
    }

    private static byte[] slice(byte[] payload, int[] range) {
        byte[] part = new byte[range[1] - range[0] + 1];
        System.arraycopy(payload, range[0], part, 0, part.length);
        return part;
    }

    private static byte[] hexBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static byte[] reversed(byte[] bytes) {
        byte[] reversed = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            reversed[i] = bytes[bytes.length - 1 - i];
        }
        return reversed;
    }
}
