/*
 * Flattens one geofence, wifi or beacon record, plus the device location, into a single payload
 * whose fields map to both JSON keys and table columns. Each constructor fills only the fields for
 * its kind and leaves the rest null, and a null record, entity, state or location leaves the
 * fields that depend on it unset. Proximity, when computed from coordinates, is the straight-line
 * distance in metres from the device to the stored point.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.location.Location;

import com.squareup.moshi.Json;

class TriggerData {

  /**
   * Id of the stored inventory record; null when the record or its entity was absent.
   */
  @Json(name = "inventory_id")
  @ColumnInfo(name = "inventory_id")
  Long inventoryId;

//  =========== Beacons ===========

  @Json(name = "beacon_id")
  @ColumnInfo(name = "beacon_id")
  String uuid;

  @Json(name = "major")
  @ColumnInfo(name = "major")
  Integer major;

  @Json(name = "minor")
  @ColumnInfo(name = "minor")
  Integer minor;

  @Json(name = "namespace")
  @ColumnInfo(name = "namespace")
  String namespace;

  @Json(name = "instance")
  @ColumnInfo(name = "instance")
  String instance;

  /**
   * Metres from the device when derived from coordinates; beacons may instead carry the proximity
   * value stored in their state.
   */
  @Json(name = "proximity")
  @ColumnInfo(name = "proximity")
  Float proximity;

  @Json(name = "tac")
  @ColumnInfo(name = "tac")
  String tac;

  @Json(name = "trigger_code")
  @ColumnInfo(name = "trigger_code")
  String triggerCode;

  @Json(name = "trigger_variant")
  @ColumnInfo(name = "trigger_variant")
  String triggerVariant;

  @Json(name = "tag_id")
  @ColumnInfo(name = "tag_id")
  String tagId;

  @Json(name = "mac")
  @ColumnInfo(name = "mac")
  String mac;

  @Json(name = "rssi")
  @ColumnInfo(name = "rssi")
  Integer rssi;

  /**
   * Copied from the state's last event by the record constructors, or set directly by the Integer
   * constructor.
   */
  @Json(name = "trigger_type")
  @ColumnInfo(name = "trigger_type")
  Integer triggerType;

  @Json(name ="manufactuer")
  @ColumnInfo(name = "manufactuer")
  Integer manufactuer;

  @Json(name ="bluetooth_name")
  @ColumnInfo(name = "bluetooth_name")
  String bluetoothName;

  @Json(name ="tx_power")
  @ColumnInfo(name = "tx_power")
  Integer txPower;

//  ========================================================
//  Wifi Inventory + State Info
//  ========================================================

  @Json(name = "ssid")
  @ColumnInfo(name = "ssid")
  String ssid;

  @Json(name = "capabilities")
  @ColumnInfo(name = "capabilities")
  String capabilities;

  @Json(name = "frequency")
  @ColumnInfo(name = "frequency")
  Integer frequency;

  @Json(name = "center_freq_0")
  @ColumnInfo(name = "center_freq_0")
  Integer centerFreq0;

  @Json(name = "center_freq_1")
  @ColumnInfo(name = "center_freq_1")
  Integer centerFreq1;

  @Json(name = "venue_name")
  @ColumnInfo(name = "venue_name")
  String venueName;

  @Json(name = "operator_name")
  @ColumnInfo(name = "operator_name")
  String operatorName;

  @Json(name = "channel_width")
  @ColumnInfo(name = "channel_width")
  Integer channelWidth;

//  ======================= General =======================

  TriggerData() {
  }

  /**
   * Sets only the trigger type, leaving every other field null.
   */
  TriggerData(Integer triggerType) {
    this.triggerType = triggerType;
  }

  TriggerData(StoredGeofence storedGeofence, Location deviceLocation) {
    if (storedGeofence != null) {
      if (storedGeofence.entity != null) {
        inventoryId = storedGeofence.entity.getId();
        if (deviceLocation != null) {
          // The provider name is only a label; distanceTo uses just the latitude and longitude set
          // below. A device standing on the stored coordinates gets 0.
          Location geofenceLocation = new Location("aux");
          geofenceLocation.setLatitude(storedGeofence.entity.getLatitude());
          geofenceLocation.setLongitude(storedGeofence.entity.getLongitude());
          proximity = deviceLocation.distanceTo(geofenceLocation);
        }
      }
      if (storedGeofence.state != null) {
        // Taken from the state even when the entity is missing, so triggerType can be set while
        // inventoryId stays null.
        triggerType = storedGeofence.state.getLastEvent();
      }
    }
  }

  TriggerData(StoredWifi storedWifi, Location loc) {
    if (storedWifi != null) {
      if (storedWifi.entity != null) {
        inventoryId = storedWifi.entity.getId();
        ssid = storedWifi.entity.getSSid();
        mac = storedWifi.entity.getMac();
        if (loc != null) {
          Location wifiLoc = new Location("aux");
          wifiLoc.setLatitude(storedWifi.entity.getLatitude());
          wifiLoc.setLongitude(storedWifi.entity.getLongitude());
          // Wifi proximity comes only from coordinates, never from the scan, and needs both an
          // entity and a location.
          proximity = loc.distanceTo(wifiLoc);
        }
      }
      if (storedWifi.state != null) {
        // The MAC seen in the last scan wins over the stored one; a null scanned MAC keeps the
        // entity's value.
        if (storedWifi.state.getScannedMac() != null) {
          mac = storedWifi.state.getScannedMac();
        }
        capabilities = storedWifi.state.getCapabilities();
        rssi = storedWifi.state.getLevel();
        frequency = storedWifi.state.getFrequency();
        centerFreq0 = storedWifi.state.getCenterFreq0();
        centerFreq1 = storedWifi.state.getCenterFreq1();
        venueName = storedWifi.state.getVenueName();
        operatorName = storedWifi.state.getOperatorFriendlyName();
        channelWidth = storedWifi.state.getChannelWidth();
        triggerType = storedWifi.state.getLastEvent();
      }
    }
  }

  TriggerData(StoredBeacon storedBeacon, Location loc) {
    if (storedBeacon != null) {
      if (storedBeacon.entity != null) {
        inventoryId = storedBeacon.entity.getId();
        uuid = storedBeacon.entity.getUuid();
        major = storedBeacon.entity.getMajor();
        minor = storedBeacon.entity.getMinor();
        namespace = storedBeacon.entity.getNamespace();
        instance = storedBeacon.entity.getInstance();
        mac = storedBeacon.entity.getMac();
      }
      if (storedBeacon.state != null) {
        if (storedBeacon.state.getScannedMac() != null) {
          mac = storedBeacon.state.getScannedMac();
        }
        // A proximity recorded in the state takes priority and is narrowed to float; only when it
        // is null is the distance from coordinates used, which needs both the entity and a
        // location.
        if (storedBeacon.state.getProximity() != null) {
          proximity = (float) storedBeacon.state.getProximity().doubleValue();
        } else if (storedBeacon.entity != null && loc != null) {
          Location gl = new Location("aux");
          gl.setLatitude(storedBeacon.entity.getLatitude());
          gl.setLongitude(storedBeacon.entity.getLongitude());
          proximity = loc.distanceTo(gl);
        }
        // rssi, manufacturer, Bluetooth name and tx power come only from the state, so they stay
        // null when the beacon has no state row.
        rssi = storedBeacon.state.getRssi();
        manufactuer = storedBeacon.state.getManufacturer();
        bluetoothName = storedBeacon.state.getBluetoothName();
        txPower = storedBeacon.state.getTxPower();
        triggerType = storedBeacon.state.getLastEvent();
      }
    }
  }
}
