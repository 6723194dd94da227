package com.seltetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.persistence.room.Room;

import com.lannorex.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest extends AppTest {

    private LocalDatabase database;

    @Before
    public void openDatabase() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LocalDatabase.class)
                .allowMainThreadQueries().build();
    }

    private static GeofenceEntity geofence(long id) {
        GeofenceEntity geofence = new GeofenceEntity();
        geofence.setId(id);
        geofence.setRadius(100);
        return geofence;
    }

    @Test
    public void storingAnInventoryReplacesTheGeofencesAndKeepsTheirState() {
        database.geofenceDao().insertGeofenceEntityList(Arrays.asList(geofence(1), geofence(2)));
        GeofenceState state = new GeofenceState(2);
        state.setProximityStatus(21);
        database.geofenceDao().insertGeofenceState(state);

        database.geofenceDao().insertGeofenceEntityList(Arrays.asList(geofence(2), geofence(3)));

        assertEquals(2, database.geofenceDao().getAllStoredGeofences().size());
        assertNull(database.geofenceDao().getStoredGeofence(1));
        assertEquals(21, database.geofenceDao().getStoredGeofence(2).state.getProximityStatus());
        assertNull(database.geofenceDao().getStoredGeofence(3).state);
    }

    @Test
    public void beaconsNotFoundInTheLastScanAreListedByStatus() {
        BeaconEntity beacon = new BeaconEntity();
        beacon.setId(7);
        beacon.setUuid("uuid-7");
        beacon.setMajor(1);
        beacon.setMinor(2);
        database.beaconDao().insert(Collections.singletonList(beacon));
        BeaconState state = new BeaconState(7);
        state.setProximityStatus(11);
        state.setFoundInPreviousScan(true);
        database.beaconDao().updateState(state);

        assertEquals(7, database.beaconDao().getAltBeacon("uuid-7", 1, 2).entity.getId());
        assertNull(database.beaconDao().getAltBeacon("uuid-7", 1, 3));
        assertTrue(database.beaconDao().getByStatus(11).isEmpty());
        database.beaconDao().resetFound();
        assertEquals(1, database.beaconDao().getByStatus(11).size());
    }

    @Test
    public void aroundMeTriggersAreFoundByTheirIdentifiers() {
        database.aroundMeTriggerDao().insert(new AroundMeTrigger(null, "uuid-1", 4, 5, "aa:bb", -60, 76, "tag", -59, null));
        database.aroundMeTriggerDao().insert(new AroundMeTrigger(null, "ns-1", "inst-1", "cc:dd", -70, 76, "tag", -59, null));

        assertTrue(database.aroundMeTriggerDao().existsByBeaconMajorMinor("uuid-1", 4, 5));
        assertFalse(database.aroundMeTriggerDao().existsByBeaconMajorMinor("uuid-1", 4, 6));
        assertTrue(database.aroundMeTriggerDao().existsByNamespaceInstance("ns-1", "inst-1"));
        AroundMeTrigger stored = database.aroundMeTriggerDao().getAll().get(0);
        assertEquals("aa:bb", stored.trigger.mac);
        assertEquals(-60, (int) stored.trigger.rssi);
        assertEquals(-59, (int) stored.trigger.txPower);
        database.aroundMeTriggerDao().delete(database.aroundMeTriggerDao().getAll());
        assertTrue(database.aroundMeTriggerDao().getAll().isEmpty());
    }
}
