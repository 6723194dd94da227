package com.seltetro.sdk;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.DetectedActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Keeps hits and batched locations in the local database until an upload sends them to the event
 * API; what was sent is removed. The network calls use execute(), which blocks the calling thread.
 */
class DefaultHitsRepository implements HitsRepository {

    /** Trigger types of the hits that carry no inventory item. */
    static final int TRIGGER_LOCATION = 31;
    static final int TRIGGER_NOTIFICATION_CLICKED = 32;

    private final ApiService apiService;
    private final LocalDatabase database;
    private final LocationProvider locationProvider;
    private final PreferencesManager preferences;

    DefaultHitsRepository(ApiService apiService, LocalDatabase database, LocationProvider locationProvider,
                          PreferencesManager preferences) {
        this.apiService = apiService;
        this.database = database;
        this.locationProvider = locationProvider;
        this.preferences = preferences;
    }

    @Override
    public synchronized boolean flushExpiredHits(Context context) {
        database.hitDao().deleteExpired(System.currentTimeMillis());
        List<TrackBody> sent = new ArrayList<>();
        boolean allSent = true;
        for (TrackBody hit : database.hitDao().getAll()) {
            if (send(hit)) {
                sent.add(hit);
            } else {
                allSent = false;
            }
        }
        database.hitDao().delete(sent);
        return allSent;
    }

    @Override
    public synchronized boolean flushBatchedLocations(Context context) {
        List<BatchedLocation> sent = new ArrayList<>();
        boolean allSent = true;
        for (BatchedLocation location : database.batchedLocationDao().getAll()) {
            if (send(new TrackBody(context, location.toLocation(), preferences.isInForeground(), TRIGGER_LOCATION,
                    location.time, preferences.getGeoMotionData()))) {
                sent.add(location);
            } else {
                allSent = false;
            }
        }
        database.batchedLocationDao().delete(sent);
        return allSent;
    }

    private boolean send(TrackBody hit) {
        try {
            Response<ResponseBody> response = apiService.send(hit).execute();
            return response.isSuccessful();
        } catch (IOException e) {
            SeltetroLog.d("HitsRepository", "Error sending a hit", e);
            return false;
        }
    }

    /** The most probable activity becomes the device's motion. */
    @Override
    public void reportActivities(List<DetectedActivity> activities) {
        DetectedActivity likeliest = null;
        for (DetectedActivity activity : activities) {
            if (likeliest == null || activity.getConfidence() > likeliest.getConfidence()) {
                likeliest = activity;
            }
        }
        if (likeliest != null) {
            preferences.setGeoMotionData(likeliest.getType(), likeliest.getConfidence());
        }
    }

    @Override
    public void reportLocations(List<Location> locations) {
        List<BatchedLocation> batched = new ArrayList<>();
        for (Location location : locations) {
            batched.add(new BatchedLocation(location));
        }
        database.batchedLocationDao().insert(batched);
    }

    @Override
    public void trackGeofenceHit(Context context, StoredGeofence storedGeofence) {
        database.hitDao().insert(new TrackBody(context, storedGeofence, locationProvider.getLastLocation(context),
                preferences.isInForeground(), preferences.getDefaultInventoryTtl(), preferences.getGeoMotionData()));
    }

    @Override
    public void trackBeaconHit(Context context, StoredBeacon storedBeacon) {
        database.hitDao().insert(new TrackBody(context, storedBeacon, locationProvider.getLastLocation(context),
                preferences.isInForeground(), preferences.getDefaultInventoryTtl(), preferences.getGeoMotionData()));
    }

    @Override
    public void trackWifiHit(Context context, StoredWifi storedWifi) {
        database.hitDao().insert(new TrackBody(context, storedWifi, locationProvider.getLastLocation(context), null,
                preferences.isInForeground(), preferences.getDefaultInventoryTtl(), preferences.getGeoMotionData()));
    }

    @Override
    public void trackNotificationClicked(Context context, String tag) {
        long now = System.currentTimeMillis();
        TrackBody hit = new TrackBody(context, locationProvider.getLastLocation(context), preferences.isInForeground(),
                TRIGGER_NOTIFICATION_CLICKED, now, preferences.getGeoMotionData());
        hit.trigger.tagId = tag;
        hit.expiration = now + preferences.getDefaultInventoryTtl();
        database.hitDao().insert(hit);
    }
}
