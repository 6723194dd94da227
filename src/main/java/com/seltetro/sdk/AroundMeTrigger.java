package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Build;

import com.squareup.moshi.Json;

/** A beacon or Wi-Fi network seen around the device, kept until the around-me flush sends it. */
@Entity(tableName = "around_me_triggers")
class AroundMeTrigger {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    transient Long id;

    @Json(name = "sdk_timestamp")
    @ColumnInfo(name = "sdk_timestamp")
    long sdkTimestamp;

    @Json(name = "trigger")
    @Embedded(prefix = "trigger_")
    TriggerData trigger;

    @Json(name = "geo")
    @Embedded(prefix = "geo_")
    GeoData geo;

    AroundMeTrigger() {
    }

    @Ignore
    AroundMeTrigger(Location location, String uuid, Integer major, Integer minor, String mac, Integer rssi,
                    Integer manufacturer, String bluetoothName, Integer txPower, GeoMotionData geoMotionData) {
        this(location, null, mac, rssi, manufacturer, bluetoothName, txPower, geoMotionData);
        trigger.uuid = uuid;
        trigger.major = major;
        trigger.minor = minor;
    }

    @Ignore
    AroundMeTrigger(Location location, String namespace, String instance, String mac, Integer rssi,
                    Integer manufacturer, String bluetoothName, Integer txPower, GeoMotionData geoMotionData) {
        this(location, null, mac, rssi, manufacturer, bluetoothName, txPower, geoMotionData);
        trigger.namespace = namespace;
        trigger.instance = instance;
    }

    @Ignore
    AroundMeTrigger(Location location, Float pressure, ScanResult scanResult, GeoMotionData geoMotionData) {
        this(location, pressure, scanResult.BSSID, scanResult.level, null, null, null, geoMotionData);
        trigger.ssid = scanResult.SSID;
        trigger.capabilities = scanResult.capabilities;
        trigger.frequency = scanResult.frequency;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            trigger.centerFreq0 = scanResult.centerFreq0;
            trigger.centerFreq1 = scanResult.centerFreq1;
            trigger.channelWidth = scanResult.channelWidth;
            trigger.venueName = scanResult.venueName == null ? null : scanResult.venueName.toString();
            trigger.operatorName = scanResult.operatorFriendlyName == null ? null : scanResult.operatorFriendlyName.toString();
        }
    }

    private AroundMeTrigger(Location location, Float pressure, String mac, Integer rssi, Integer manufacturer,
                            String bluetoothName, Integer txPower, GeoMotionData geoMotionData) {
        sdkTimestamp = System.currentTimeMillis();
        trigger = new TriggerData();
        trigger.mac = mac;
        trigger.rssi = rssi;
        trigger.manufactuer = manufacturer;
        trigger.bluetoothName = bluetoothName;
        trigger.txPower = txPower;
        geo = new GeoData(location, pressure, geoMotionData);
    }
}
