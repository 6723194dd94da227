package com.seltetro.sdk;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Joins API calls with the local Room tables for inventory, remote settings and around-me
 * triggers. The network calls use execute(), which blocks the calling thread.
 */
class DefaultInventoryRepository implements InventoryRepository {

    private ApiService apiService;
    private LocalDatabase database;
    private BarometerReader barometerReader;
    private LocationProvider locationProvider;
    private PreferencesManager preferences;

    DefaultInventoryRepository(ApiService apiService, LocalDatabase database,
                               BarometerReader barometerReader, LocationProvider locationProvider,
                               PreferencesManager preferences) {
        this.apiService = apiService;
        this.database = database;
        this.barometerReader = barometerReader;
        this.locationProvider = locationProvider;
        this.preferences = preferences;
    }

    @Override
    public boolean updateInventory(Context context, Location location) {
        // Locks the same monitor as the synchronized methods, so an inventory update, a settings
        // update and a trigger flush never run at the same time.
        synchronized (this) {
            GeoMotionData geoMotionData = preferences.getGeoMotionData();
            InventoryRequestBody body = new InventoryRequestBody(context, location,
                    preferences.isInForeground(), geoMotionData);
            BodyTrigger bodyTrigger = null;
            try {
                Response<NearbyResponse> response = apiService.send(body).execute();

                // The tracking broadcast is sent for every HTTP response, including failures. An
                // IOException skips it.
                bodyTrigger = new BodyTrigger(body, response.code());
                TrackBodyBroadcast.sendBodyTrigger(context, bodyTrigger, 13);

                if (response.isSuccessful()) {
                    NearbyResponse responseBody = response.body();
                    if (responseBody != null) {
                        // Store interval
                        preferences.setLastUpdateInterval(TimeUnit.MILLISECONDS
                                .convert(responseBody.interval, TimeUnit.SECONDS));

                        // Store threshold
                        preferences.setLastUpdateThreshold(responseBody.threshold);

                        // Put wakeup geofencing on
                        if (responseBody.wakeup != null && responseBody.wakeup.latitude != null &&
                                responseBody.wakeup.longitude != null && (responseBody.wakeup.latitude != 0 || responseBody.wakeup.longitude != 0)) {
                            Location wakeupLocation = new Location("");
                            wakeupLocation.setLatitude(responseBody.wakeup.latitude);
                            wakeupLocation.setLongitude(responseBody.wakeup.longitude);
                            preferences.setWakeupGeofenceCenter(wakeupLocation);
                            preferences.setWakeupGeofenceRadius(responseBody.wakeup.radius);
                        } else {
                            preferences.setWakeupGeofenceCenter(null);
                        }

                        // A null inventory returns false, even though interval, threshold and
                        // wakeup were already stored above.
                        List<NearbyItemDto> nearbyItemDtos = responseBody.inventory;
                        if (nearbyItemDtos != null) {
                            List<GeofenceEntity> geofences = new ArrayList<>();
                            List<WifiEntity> wifis = new ArrayList<>();
                            List<BeaconEntity> beacons = new ArrayList<>();

                            for (NearbyItemDto nearbyItemDto : nearbyItemDtos) {
                                // Type 2 is a geofence, 3 is wifi, and 1 or 7 is a beacon. Any
                                // other type is dropped.
                                switch (nearbyItemDto.inventoryType) {
                                    case 2:
                                        geofences.add(new GeofenceEntity(nearbyItemDto));
                                        break;
                                    case 3:
                                        wifis.add(new WifiEntity(nearbyItemDto));
                                        break;
                                    case 1:
                                    case 7:
                                        beacons.add(new BeaconEntity(nearbyItemDto));
                                        break;
                                }
                            }

                            // Store data
                            database.geofenceDao().insertGeofenceEntityList(geofences);
                            database.wifiDao().replaceAll(wifis);
                            database.beaconDao().insert(beacons);
                            return true;
                        } else {
                            SeltetroLog.d("InventoryRepository", "Empty inventory received");
                        }
                    } else {
                        SeltetroLog.d("InventoryRepository", "Null inventory received");
                    }
                } else {
                    SeltetroLog.d("InventoryRepository", "Inventory update failed with code: "
                            + response.code());
                }
            } catch (IOException e) {
                SeltetroLog.d("InventoryRepository", "Error getting nearby inventory", e);
            }
            return false;
        }
    }

    @Override
    public synchronized boolean updateRemoteSettings(Context context) {
        try {
            GeoMotionData geoMotionData = preferences.getGeoMotionData();
            // May be null, when there is no permission or no cached fix.
            Location location = locationProvider.getLastLocation(context);
            Response<RemoteSettingsResponse> response = apiService.send(
                    new ApiRequestBody(context, location, preferences.isInForeground(),
                            geoMotionData)).execute();

            if (response.isSuccessful()) {
                applyRemoteSettings(response.body());
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            SeltetroLog.d("InventoryRepository", "Error getting remote configuration", e);
            return false;
        }
    }

    @Override
    public synchronized boolean flushTriggersAroundMe(Context context) {
        // An empty table returns true without a network call. Only the triggers that were sent are
        // deleted, and only on success, so triggers added meanwhile wait for the next flush.
        List<AroundMeTrigger> triggers = database.aroundMeTriggerDao().getAll();
        if (!triggers.isEmpty()) {
            Location location = locationProvider.getLastLocation(context);
            try {
                GeoMotionData geoMotionData = preferences.getGeoMotionData();
                AroundMeBody body = new AroundMeBody(context, location,
                        preferences.isInForeground(), triggers, geoMotionData);
                Response<ResponseBody> response = apiService.send(body).execute();

                BodyTrigger bodyTrigger = new BodyTrigger(body, response.code());
                TrackBodyBroadcast.sendBodyTrigger(context, bodyTrigger, 11);

                if (response.isSuccessful()) {
                    database.aroundMeTriggerDao().delete(triggers);
                    return true;
                } else {
                    return false;
                }
            } catch (IOException e) {
                SeltetroLog.d("InventoryRepository", "Error flushing around me triggers", e);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void reportAroundMeBleBeacon(Context context, String uuid, Integer major, Integer minor,
                                        String mac, Integer rssi, Integer manufacturer, String bluetoothName, Integer txPower) {

        // A beacon whose uuid/major/minor already has a pending trigger is not stored again.
        boolean exists = database.aroundMeTriggerDao().existsByBeaconMajorMinor(uuid, major, minor);
        GeoMotionData geoMotionData = preferences.getGeoMotionData();
        if (!exists) {
            // Insert
            Location location = locationProvider.getLastLocation(context);
            AroundMeTrigger aroundMeTrigger = new AroundMeTrigger(location, uuid, major,
                    minor, mac, rssi, manufacturer, bluetoothName, txPower, geoMotionData);
            // The trigger is stored only when neither coordinate is exactly 0. This is stricter
            // than the wakeup check, which rejects only when both are 0.
            if (location.getLongitude() != 0 && location.getLatitude() != 0) {
                database.aroundMeTriggerDao().insert(aroundMeTrigger);
            }
        }
    }

    @Override
    public void reportAroundMeEddystone(Context context, String namespace, String instance,
                                        String mac, Integer rssi, Integer manufacturer, String bluetoothName, Integer txPower) {

        // Eddystone duplicates are detected by namespace and instance.
        boolean exists = database.aroundMeTriggerDao().existsByNamespaceInstance(namespace, instance);
        GeoMotionData geoMotionData = preferences.getGeoMotionData();
        if (!exists) {
            // Insert
            Location location = locationProvider.getLastLocation(context);
            AroundMeTrigger aroundMeTrigger = new AroundMeTrigger(location, namespace, instance,
                    mac, rssi, manufacturer, bluetoothName, txPower, geoMotionData);
            if (location.getLongitude() != 0 && location.getLatitude() != 0) {
                database.aroundMeTriggerDao().insert(aroundMeTrigger);
            }
        }
    }

    @Override
    public void reportWifiAroundMe(Context context, ScanResult scanResult) {
        // Wifi duplicates are detected by SSID plus BSSID. The barometer is read only when
        // enabled, and before the coordinate check below.
        boolean exists = database.aroundMeTriggerDao().existsBySsidMac(scanResult.SSID, scanResult.BSSID);
        if (!exists) {
            // Insert
            Location location = locationProvider.getLastLocation(context);
            Float barometerPressure = null;
            if (preferences.isBarometerEnabled()) {
                barometerPressure = barometerReader.measurePressure();
            }
            GeoMotionData geoMotionData = preferences.getGeoMotionData();
            AroundMeTrigger aroundMeTrigger = new AroundMeTrigger(location, barometerPressure, scanResult, geoMotionData);
            if (location.getLongitude() != 0 && location.getLatitude() != 0) {
                database.aroundMeTriggerDao().insert(aroundMeTrigger);
            }
        }
    }

    /**
     * Each setting is overwritten only when the response carries it. Missing or null fields keep
     * their previous value, and a null response changes nothing.
     */
    private void applyRemoteSettings(RemoteSettingsResponse remoteSettings) {
        if (remoteSettings != null) {
            // Barometer settings
            if (remoteSettings.barometer != null) {
                if (remoteSettings.barometer.enabled != null) {
                    preferences.setBarometerEnabled(remoteSettings.barometer.enabled);
                }
            }

            // Beacon settings
            if (remoteSettings.beacon != null) {
                if (remoteSettings.beacon.dwellDelay != null) {
                    preferences.setDefaultBeaconDwellDelay(remoteSettings.beacon.dwellDelay);
                }
                if (remoteSettings.beacon.scanDuration != null) {
                    preferences.setBeaconScanDuration(remoteSettings.beacon.scanDuration);
                }
                if (remoteSettings.beacon.scanInterval != null) {
                    preferences.setBeaconScanInterval(remoteSettings.beacon.scanInterval);
                }
                if (remoteSettings.beacon.reportDelay != null) {
                    preferences.setBeaconScanReportDelay(remoteSettings.beacon.reportDelay);
                }
                if (remoteSettings.beacon.nearDistance != null) {
                    preferences.setBeaconNearDistance(remoteSettings.beacon.nearDistance);
                }
                if (remoteSettings.beacon.hoverDelay != null) {
                    preferences.setDefaultBeaconHoverDelay(remoteSettings.beacon.hoverDelay);
                }
            }

            // Geofence settings
            if (remoteSettings.geofence != null) {
                if (remoteSettings.geofence.dwellDelay != null) {
                    preferences.setDefaultGeofenceDwellDelay(remoteSettings.geofence.dwellDelay);
                }
            }

            // Hit settings
            if (remoteSettings.hit != null) {
                if (remoteSettings.hit.uploadInterval != null) {
                    preferences.setHitUploadInterval(remoteSettings.hit.uploadInterval);
                }
            }

            // Inventory settings
            if (remoteSettings.inventory != null) {
                if (remoteSettings.inventory.updateInterval != null) {
                    // Stored without the seconds-to-milliseconds conversion that updateInventory
                    // applies to its interval.
                    preferences.setLastUpdateInterval(remoteSettings.inventory.updateInterval);
                }
                if (remoteSettings.inventory.ttl != null) {
                    preferences.setDefaultInventoryTtl(remoteSettings.inventory.ttl);
                }
            }

            // Location settings
            if (remoteSettings.location != null) {
                if (remoteSettings.location.uploadInterval != null) {
                    preferences.setLocationsUploadInterval(remoteSettings.location.uploadInterval);
                }
                if (remoteSettings.location.updateInterval != null) {
                    preferences.setLocationUpdateInterval(remoteSettings.location.updateInterval);
                }
            }

            // Rollbar token from the first Rollbar notification setting
            if (remoteSettings.notification != null) {
                // Only the first Rollbar entry is used. If its token is null, the loop still stops
                // and later entries are ignored.
                for (NotificationSettings notification : remoteSettings.notification) {
                    if (NotificationSettings.TYPE_ROLLBAR.equals(notification.type)) {
                        if (notification.token != null) {
                            preferences.setRollbarToken(notification.token);
                        }
                        break;
                    }
                }
            }

            // Wifi settings
            if (remoteSettings.wifi != null) {
                if (remoteSettings.wifi.dwellDelay != null) {
                    preferences.setDefaultWifiDwellDelay(remoteSettings.wifi.dwellDelay);
                }
                if (remoteSettings.wifi.scanInterval != null) {
                    preferences.setWifiScanInterval(remoteSettings.wifi.scanInterval);
                }
            }

            // Settings
            if (remoteSettings.settings != null) {
                if (remoteSettings.settings.updateInterval != null) {
                    preferences.setSettingsUpdateInterval(remoteSettings.settings.updateInterval);
                }
            }
        }
    }

    /**
     * The methods below delegate directly to the DAOs.
     */
    @Override
    public List<StoredGeofence> getGeofences() {
        return database.geofenceDao().getAllStoredGeofences();
    }

    @Override
    public StoredGeofence getGeofence(long uid) {
        return database.geofenceDao().getStoredGeofence(uid);
    }

    @Override
    public void updateGeofenceState(GeofenceState geofenceState) {
        database.geofenceDao().insertGeofenceState(geofenceState);
    }

    @Override
    public List<StoredWifi> getWifiNetworks() {
        return database.wifiDao().getAll();
    }

    @Override
    public List<StoredWifi> getWifiBySSid(String ssid) {
        return database.wifiDao().getBySsid(ssid);
    }

    @Override
    public List<StoredWifi> getWifiByStatus(int status) {
        return database.wifiDao().getByConnectionStatus(status);
    }

    @Override
    public void updateWifiState(WifiState wifiState) {
        database.wifiDao().insertState(wifiState);
    }

    @Override
    public List<StoredWifi> getWifisNotScanned(Integer dwellDelay, List<String> ssids) {
        return database.wifiDao().getByProximityAndExcludedSsids(dwellDelay, ssids);
    }

    @Override
    public List<StoredBeacon> getBeacons() {
        return database.beaconDao().getAll();
    }

    @Override
    public StoredBeacon getAltBeacon(String uuid, Integer major, Integer minor) {
        return database.beaconDao().getAltBeacon(uuid, major, minor);
    }

    @Override
    public StoredBeacon getEddystone(String namespace, String instance) {
        return database.beaconDao().getEddystone(namespace, instance);
    }

    @Override
    public List<StoredBeacon> getBeaconsNotFoundByStatus(int status) {
        return database.beaconDao().getByStatus(status);
    }

    @Override
    public void resetBeaconsFound() {
        database.beaconDao().resetFound();
    }

    @Override
    public void updateBeaconState(BeaconState beaconState) {
        database.beaconDao().updateState(beaconState);
    }
}
