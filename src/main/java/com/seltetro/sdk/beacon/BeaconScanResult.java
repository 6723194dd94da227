package com.seltetro.sdk.beacon;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** A beacon read from a scan record: its layout's name, identifiers, power and signal. */
class BeaconScanResult {

    /** One identifier's bytes, as a UUID, a hex string or a number. */
    static class Identifier {
        private final byte[] value;

        Identifier(byte[] value) {
            this.value = value;
        }

        UUID getUuid() {
            ByteBuffer buffer = ByteBuffer.wrap(value);
            return new UUID(buffer.getLong(), buffer.getLong());
        }

        String getStringValue() {
            StringBuilder hex = new StringBuilder();
            for (byte b : value) {
                hex.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return hex.toString();
        }

        Integer getValue() {
            return (int) getLongValue();
        }

        long getLongValue() {
            long number = 0;
            for (byte b : value) {
                number = (number << 8) | (b & 0xFF);
            }
            return number;
        }
    }

    final List<Identifier> identifiers = new ArrayList<>();
    final List<Long> dataFields = new ArrayList<>();
    private final String beaconType;
    Integer rssi;
    Integer txPower;
    Integer manufacturer;
    String scannedMac;
    String bluetoothName;

    BeaconScanResult(String beaconType) {
        this.beaconType = beaconType;
    }

    String getBeaconType() {
        return beaconType;
    }

    Identifier getFirstIdentifier() {
        return identifiers.get(0);
    }

    Identifier getSecondIdentifier() {
        return identifiers.get(1);
    }

    Identifier getThirdIdentifier() {
        return identifiers.get(2);
    }

    /** Metres to the beacon, from the signal's loss against its power at one metre; null without power. */
    Double getDistance() {
        return txPower == null || rssi == null ? null : Math.pow(10, (txPower - rssi) / 20.0);
    }

    Integer getRssi() {
        return rssi;
    }

    Integer getTxPower() {
        return txPower;
    }

    Integer getManufacturer() {
        return manufacturer;
    }

    String getScannedMac() {
        return scannedMac;
    }

    String getBluetoothName() {
        return bluetoothName;
    }
}
