/*
 * Turns Bluetooth LE advertisements into enter, hover, dwell and exit events for beacons held in
 * the inventory. Scans are started with a PendingIntent obtained from BluetoothScanReceiver, and
 * recurring or immediate scan jobs are scheduled through the JobDispatcher. The batches that come
 * back are passed to processScanResults or processLegacyScanResults, which run on the shared
 * executor and try the registered parsers on each record. They then update the stored BeaconState
 * of each monitored beacon, report each parsed beacon that has identifiers to the inventory, and
 * mark in-range beacons missing from the batch as exited. The singleton needs its collaborators
 * from init first, since the guarded methods do nothing while they are null.
 */
package com.seltetro.sdk.beacon;

import android.app.PendingIntent;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Bundle;

import com.seltetro.sdk.BeaconEntity;
import com.seltetro.sdk.BeaconState;
import com.seltetro.sdk.DataRepositories;
import com.seltetro.sdk.JobDispatcher;
import com.seltetro.sdk.NotificationUtils;
import com.seltetro.sdk.PreferencesManager;
import com.seltetro.sdk.StoredBeacon;
import com.seltetro.sdk.SeltetroLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton: the parser list and processing flag are created once in the constructor,
 * while the collaborators are replaced on each init call.
 */
class BeaconScanner {

    private static final String TAG = "BeaconScanner";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static BeaconScanner instance;

    /**
     * Tried in insertion order for every advertisement, and the first parser to return a result
     * claims it, so this order decides which type wins when layouts overlap.
     */
    private List<BeaconParser> parsers = new ArrayList<>();

    /**
     * Set in init and used both to start and to stop the scan, so stopScan only cancels a scan
     * registered with this same intent.
     */
    private PendingIntent pendingIntent;
    private PreferencesManager preferences;
    private JobDispatcher jobDispatcher;
    private ExecutorService executor;
    /**
     * Guards processScanResults so that a batch finding a run in progress is dropped rather than
     * queued behind it.
     */
    private AtomicBoolean processing;
    /**
     * Package-private because BeaconTriggerLoader reads the inventory through this field directly.
     */
    DataRepositories repositories;

    private BeaconScanner() {
        // Registers the four supported layouts; the type name given to each parser is the string
        // that the event and lookup switches below compare against.
        parsers.add(new BeaconParser("altbeacon")
                .setLayout("m:2-3=beac,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"));
        parsers.add(new BeaconParser("ibeacon")
                .setLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"));
        parsers.add(new BeaconParser("eddystone_uid")
                .setLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"));
        parsers.add(new BeaconParser("eddystone_tlm")
                .setLayout("x,s:0-1=feaa,m:2-2=20,d:3-3,d:4-5,d:6-7,d:8-11,d:12-15"));
        processing = new AtomicBoolean(false);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    static synchronized BeaconScanner getInstance() {
        if (instance == null) {
            instance = new BeaconScanner();
        }
        return instance;
    }

    /**
     * Must run before the scan and processing methods; it stores the shared collaborators and
     * builds the PendingIntent that startScan and stopScan both use.
     */
    void init(Context context, PreferencesManager preferences, DataRepositories repositories, JobDispatcher jobDispatcher, ExecutorService executor) {
        this.preferences = preferences;
        this.repositories = repositories;
        this.jobDispatcher = jobDispatcher;
        this.executor = executor;
        this.pendingIntent = BluetoothScanReceiver.getPendingIntent(context);
    }

    /**
     * Starts a low-power scan on the executor with a PendingIntent, so results arrive in batches
     * after the report delay from preferences rather than through a callback here. Does nothing
     * when init has not supplied an executor, or when the device has no adapter or LE scanner.
     */
    void startScan(final Context context) {
        if (executor != null) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                    if (bluetoothManager != null && bluetoothManager.getAdapter() != null && bluetoothManager.getAdapter().getBluetoothLeScanner() != null) {
                        BluetoothLeScanner bluetoothLeScanner = bluetoothManager.getAdapter().getBluetoothLeScanner();
                        ScanSettings scanSettings = new ScanSettings.Builder()
                                .setNumOfMatches(ScanSettings.MATCH_NUM_FEW_ADVERTISEMENT)
                                .setReportDelay(preferences.getBeaconScanReportDelay())
                                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                                .build();
                        // The PendingIntent form of startScan returns 0 on success; any other
                        // value is an error code, which is only logged.
                        int result = bluetoothLeScanner.startScan(createScanFilters(), scanSettings, pendingIntent);
                        if (result == 0) {
                            SeltetroLog.d(TAG, "registerScanBroadcast - Start Scan successful");
                        } else {
                            SeltetroLog.d(TAG, "registerScanBroadcast - Start Scan failed");
                        }
                    }
                }
            });
        }
    }

    /**
     * A single empty filter matches every advertisement, leaving type detection entirely to the
     * parsers.
     */
    private List<ScanFilter> createScanFilters() {
        List<ScanFilter> list = new ArrayList<>();
        ScanFilter filter = new ScanFilter.Builder().build();
        list.add(filter);

        return list;
    }

    /**
     * Runs on the calling thread, unlike startScan; any exception from the platform is swallowed,
     * so stopping is best effort.
     */
    void stopScan(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null && bluetoothManager.getAdapter() != null) {
            BluetoothLeScanner bluetoothLeScanner = bluetoothManager.getAdapter().getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                try {
                    bluetoothLeScanner.stopScan(pendingIntent);
                } catch (Exception e) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Repeats the scan job at the preference interval under the tag that cancelScan removes; the
     * bundle carries the scan duration for the job under the hit-trigger extra.
     */
    void scheduleRecurringScan() {
        if (preferences != null && jobDispatcher != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("com.seltetro.sdk.beacon.EXTRA_HIT_TRIGGER", preferences.getBeaconScanDuration());
            jobDispatcher.scheduleRecurringJob("beacon-scan-recurring", BluetoothJobService.class, null, preferences.getBeaconScanInterval(), bundle);
        }
    }

    /**
     * Runs a one-off scan job under a separate tag, so cancelScan does not affect it.
     */
    void dispatchImmediateScan() {
        if (preferences != null && jobDispatcher != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("com.seltetro.sdk.beacon.EXTRA_HIT_TRIGGER", preferences.getBeaconScanDuration());
            jobDispatcher.dispatchImmediateJob("beacon-scan", BluetoothJobService.class, null, bundle);
        }
    }

    void cancelScan() {
        if (jobDispatcher != null) {
            jobDispatcher.cancelJob("beacon-scan-recurring");
        }
    }

    /**
     * Entry point for batches from the platform scan; the work runs on the executor and is skipped
     * entirely when results, the executor or repositories are missing.
     */
    void processScanResults(final Context context, final List<ScanResult> results) {
        if (results != null && executor != null && repositories != null) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    if (!processing.get()) {
                        SeltetroLog.d(TAG, "Processing scan results");
                        processing.set(true);
                        try {
                            List<BeaconScanResult> beacons = parseScanResults(results);
                            reportBeacons(context, beacons);
                        } finally {
                            // Cleared in finally so that an exception in parsing or reporting
                            // cannot leave the flag set and block every later batch.
                            processing.set(false);
                        }
                        SeltetroLog.d(TAG, "Finished processing scan results");
                    }
                }
            });
        }
    }

    /**
     * Each result is offered to the parsers in order; a missing scan record is passed as null
     * bytes, and results that no parser accepts are left out of the list.
     */
    private List<BeaconScanResult> parseScanResults(List<ScanResult> results) {
        List<BeaconScanResult> list = new ArrayList<>();
        if (results != null) {
            for (ScanResult result : results) {
                // Try each beacon type
                for (BeaconParser parser : parsers) {
                    BeaconScanResult scanResult = parser.parse(result.getScanRecord() != null ? result.getScanRecord().getBytes() : null,
                            result.getRssi(), result.getDevice());
                    if (scanResult != null) {
                        list.add(scanResult);
                        break;
                    }
                }
            }
        }

        return list;
    }

    /**
     * Same flow as processScanResults for the older ScanResultApi18 records, but without the
     * processing flag, so these batches are never skipped.
     */
    void processLegacyScanResults(final Context context, final List<ScanResultApi18> results) {
        if (results != null && executor != null) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    List<BeaconScanResult> beacons = parseLegacyScanResults(results);
                    reportBeacons(context, beacons);
                }
            });
        }
    }

    private List<BeaconScanResult> parseLegacyScanResults(List<ScanResultApi18> results) {
        List<BeaconScanResult> list = new ArrayList<>();
        if (results != null) {
            for (ScanResultApi18 result : results) {
                // Try each beacon type
                for (BeaconParser parser : parsers) {
                    BeaconScanResult scanResult = parser.parse(result.getData(),
                            result.getRssi(), result.getDevice());
                    if (scanResult != null) {
                        list.add(scanResult);
                        break;
                    }
                }
            }
        }

        return list;
    }

    /**
     * Order matters: states are updated first, so beacons seen in this batch are flagged found
     * before resetNotFoundBeacons runs its not-found query.
     */
    private void reportBeacons(Context context, List<BeaconScanResult> results) {
        if (results != null) {
            updateBeaconStates(context, results);
            resetNotFoundBeacons(context);
        }
    }

    /**
     * Moves each monitored beacon through a small state machine on its proximity status: 0 not
     * seen, 10 left, 11 in range. An enter fires from 0 or 10. Once in range, hover is checked
     * before dwell, so a beacon gets at most one event per batch, and each fires once per visit.
     * Every parsed beacon, monitored or not, is then reported to the inventory.
     */
    private void updateBeaconStates(Context context, List<BeaconScanResult> results) {
        for (BeaconScanResult result : results) {
            // Find a matching beacon to track e.g. iBeacon
            StoredBeacon beacon = findStoredBeacon(result);
            if (beacon != null && beacon.entity != null) {
                // Is a monitored beacon
                String beaconType = result.getBeaconType();
                boolean updated = false;
                BeaconState state = beacon.getEntityState();
                Integer event = 0;
                long timestamp = System.currentTimeMillis();

                if (state.getProximityStatus() == 0
                        || state.getProximityStatus() == 10) {
                    // Changing state from not seen (0) or left (10) to in range = ENTER
                    updated = true;
                    event = getEnterEvent(beaconType);

                } else if (state.getProximityStatus() == 11) {
                    if (isHoverDue(beacon.entity, beacon.state, result.getDistance())) {
                        updated = true;
                        event = getHoverEvent(beaconType);
                        // The event time is when the hover became due, not now: with a status
                        // timestamp of 100000 and a 5000 ms hover delay, it is recorded as 105000.
                        timestamp = beacon.state.getProximityStatusTimestamp() + getHoverDelay(beacon.entity);
                        // Update hover reported state
                        state.setHoverReported(true);
                    } else if (isDwellDue(beacon.entity, beacon.state)) {
                        updated = true;
                        event = getDwellEvent(beaconType);
                        timestamp = beacon.state.getProximityStatusTimestamp() + getDwellDelay(beacon.entity);
                        // Update dwell reported state
                        state.setDwellReported(true);
                    }
                }

                state.setBeaconType(result.getBeaconType());
                // Set whether or not an event fired, so a beacon that stays in range without a new
                // event still counts as found and is not exited.
                state.setFoundInPreviousScan(true);
                if (updated) {
                    state.setProximity(result.getDistance());
                    state.setScannedMac(result.getScannedMac());
                    state.setLastEvent(event);
                    state.setLastEventTimeStamp(timestamp);
                    if (result.getRssi() != null) {
                        state.setRssi(Math.round(result.getRssi().floatValue()));
                    }
                    state.setManufacturer(result.getManufacturer());
                    state.setBluetoothName(result.getBluetoothName());
                    state.setTxPower(result.getTxPower());
                    // Only an enter changes the status; hover and dwell keep the original in-range
                    // timestamp, so later delays are still measured from entry.
                    if (state.getProximityStatus() != 11) {
                        state.setProximityStatus(11);
                        state.setProximityStatusTimestamp(System.currentTimeMillis());
                    }
                    onBeaconTriggered(context, beacon);
                }
                // Saved for every monitored beacon, so the found flag and beacon type are stored
                // even when no event fired.
                repositories.inventory().updateBeaconState(state);
            } else {
                Integer event = getEnterEvent(result.getBeaconType());
            }

            reportScanResult(context, result);
        }
    }

    /**
     * Each beacon the inventory still lists at status 11 without being found gets an exit: status
     * 10, hover and dwell flags cleared so they can fire again on the next visit, and proximity
     * and RSSI removed. resetBeaconsFound then runs so the found flags start clear for the next
     * batch.
     */
    private void resetNotFoundBeacons(Context context) {
        List<StoredBeacon> beacons = repositories.inventory().getBeaconsNotFoundByStatus(11);
        for (StoredBeacon beacon : beacons) {
            if (beacon.entity != null) {
                BeaconState state = beacon.getEntityState();
                state.setLastEvent(getExitEvent(state.getBeaconType()));
                state.setLastEventTimeStamp(System.currentTimeMillis());
                state.setProximityStatus(10);
                state.setProximityStatusTimestamp(System.currentTimeMillis());
                state.setHoverReported(false);
                state.setDwellReported(false);
                state.setProximity(null);
                state.setRssi(null);
                repositories.inventory().updateBeaconState(state);
                onBeaconTriggered(context, beacon);
            }
        }
        repositories.inventory().resetBeaconsFound();
    }

    /**
     * Maps the type to an event code: 11 for altbeacon and ibeacon, 61 for both Eddystone types,
     * and 0 for null or any other type. The hover, dwell and exit helpers follow the same pattern
     * with 12/62, 13/63 and 14/64, which logBeaconUpdate maps back to titles.
     */
    private int getEnterEvent(String beaconType) {
        if (beaconType != null) {
            switch (beaconType) {
                case "altbeacon":
                case "ibeacon":
                    return 11;
                case "eddystone_uid":
                case "eddystone_tlm":
                    return 61;
            }
        }

        return 0;
    }

    private int getHoverEvent(String beaconType) {
        if (beaconType != null) {
            switch (beaconType) {
                case "altbeacon":
                case "ibeacon":
                    return 12;
                case "eddystone_uid":
                case "eddystone_tlm":
                    return 62;
            }
        }

        return 0;
    }

    private int getDwellEvent(String beaconType) {
        if (beaconType != null) {
            switch (beaconType) {
                case "altbeacon":
                case "ibeacon":
                    return 13;
                case "eddystone_uid":
                case "eddystone_tlm":
                    return 63;
            }
        }

        return 0;
    }

    private int getExitEvent(String beaconType) {
        if (beaconType != null) {
            switch (beaconType) {
                case "altbeacon":
                case "ibeacon":
                    return 14;
                case "eddystone_uid":
                case "eddystone_tlm":
                    return 64;
            }
        }

        return 0;
    }

    /**
     * Sends a sighting to the inventory whether or not the beacon is monitored. RSSI is rounded to
     * an integer, so -67.4 becomes -67. Results with no identifiers are not reported, and types
     * outside the two groups fall through the switch without a report.
     */
    private void reportScanResult(Context context, BeaconScanResult result) {
        String mac = result.getScannedMac();
        Integer rssi = result.getRssi() != null ? Integer.valueOf(Math.round(result.getRssi().floatValue())) : null;
        Integer manufacturer = result.getManufacturer();
        String bluetoothName = result.getBluetoothName();
        Integer txPower = result.getTxPower();
        String beaconUuid;
        String instanceId;
        Integer major;
        Integer minor;

        if (result.identifiers == null || result.identifiers.size() <= 0) {
            return;
        }

        switch (result.getBeaconType()) {
            case "altbeacon":
            case "ibeacon":
                // For the iBeacon-style layouts, the three identifiers are the UUID, major and
                // minor.
                beaconUuid = result.getFirstIdentifier().getUuid().toString();
                major = result.getSecondIdentifier().getValue();
                minor = result.getThirdIdentifier().getValue();

                repositories.inventory().reportAroundMeBleBeacon(
                        context,
                        beaconUuid,
                        major,
                        minor,
                        mac,
                        rssi,
                        manufacturer,
                        bluetoothName,
                        txPower);
                break;
            case "eddystone_uid":
            case "eddystone_tlm":
                // Eddystone identifiers are reported in their string forms, the first as
                // beaconUuid and the second as instanceId.
                beaconUuid = result.getFirstIdentifier().getStringValue();
                instanceId = result.getSecondIdentifier().getStringValue();

                repositories.inventory().reportAroundMeEddystone(
                        context,
                        beaconUuid,
                        instanceId,
                        mac,
                        rssi,
                        manufacturer,
                        bluetoothName,
                        txPower);
                break;
        }
    }

    /**
     * Shared by every state change (enter, hover, dwell and exit): it broadcasts the trigger, logs
     * it, and records a hit.
     */
    private void onBeaconTriggered(Context context, StoredBeacon beacon) {
        BeaconBroadcast.send(context, new BeaconTrigger(beacon.entity, beacon.state));
        logBeaconUpdate(context, beacon.entity, beacon.state);

        repositories.hits().trackBeaconHit(context, beacon);
    }

    private void logBeaconUpdate(Context context, BeaconEntity beacon, BeaconState state) {
        String title;
        // An unrecognised event, such as 0 from an unknown type, is titled Unknown.
        switch (state.getLastEvent()) {
            case 11:
            case 61:
                title = "Enter";
                break;
            case 14:
            case 64:
                title = "Exit";
                break;
            case 12:
            case 62:
                title = "Hover";
                break;
            case 13:
            case 63:
                title = "Dwell";
                break;
            default:
                title = "Unknown";
                break;
        }
        SeltetroLog.d(TAG, "Beacon update: " + title + ": " + beacon.getName());
        // The millisecond clock cast to int serves as the notification id, so each debug
        // notification normally gets its own id instead of replacing the last one.
        NotificationUtils.showDebugNotification(context, (int) System.currentTimeMillis(),
                "Beacon Trigger Hit", String.format(Locale.UK, "%s : %s", title, beacon.getName()));
    }

    /**
     * Dwell is due when it has not fired this visit and the beacon has been in range for at least
     * the dwell delay. For a 30000 ms delay and a status timestamp of 100000, a check at 131000
     * gives 31000, so it fires.
     */
    private boolean isDwellDue(BeaconEntity beacon, BeaconState state) {
        // Calculate dwell time for this beacon
        long dwellMillis = getDwellDelay(beacon);

        // Check the trigger has entered IN_RANGE state, hasn't already fired and has been this way for the whole duration
        return !state.isDwellReported()
                && state.getProximityStatus() == 11
                && System.currentTimeMillis() - state.getProximityStatusTimestamp() >= dwellMillis;
    }

    /**
     * A non-positive per-beacon value falls back to the default from preferences; getHoverDelay
     * works the same way.
     */
    private long getDwellDelay(BeaconEntity beacon) {
        return beacon.getDwellMillis() > 0
                ? beacon.getDwellMillis() : preferences.getDefaultBeaconDwellDelay();
    }

    /**
     * Hover needs all of these: not yet reported, both the stored proximity from the last update
     * and the distance just measured within the near distance, and enough time in range. With a
     * near distance of 1.0, a stored 0.8 and a new 1.2, it is not due.
     */
    private boolean isHoverDue(BeaconEntity beacon, BeaconState state, double rssiDistance) {
        if (state != null && !state.isHoverReported()) {
            // Calculate hover time for this beacon
            long hoverMillis = getHoverDelay(beacon);

            // Check the beacon is within x metres proximity
            boolean nearDistance = state.getProximity() <= preferences.getBeaconNearDistance();
            boolean withinDistance = rssiDistance <= preferences.getBeaconNearDistance();

            // Check the trigger has entered IN_RANGE state for the whole duration
            boolean hasDuration = System.currentTimeMillis() - state.getProximityStatusTimestamp() >= hoverMillis;

            return nearDistance && withinDistance && hasDuration;
        }
        return false;
    }

    private long getHoverDelay(BeaconEntity beacon) {
        return beacon.getHoverMillis() > 0
                ? beacon.getHoverMillis() : preferences.getDefaultBeaconHoverDelay();
    }

    /**
     * Picks the inventory lookup by type; any other type returns null, which updateBeaconStates
     * treats as an unmonitored beacon.
     */
    private StoredBeacon findStoredBeacon(BeaconScanResult result) {
        switch (result.getBeaconType()) {
            case "altbeacon":
            case "ibeacon":
                return findAltBeacon(result);
            case "eddystone_uid":
            case "eddystone_tlm":
                return findEddystoneBeacon(result);
        }
        return null;
    }

    /**
     * Lookup errors are logged and give null, so a bad record is handled as unmonitored instead of
     * failing the batch.
     */
    private StoredBeacon findEddystoneBeacon(BeaconScanResult result) {
        StoredBeacon beacon = null;
        try {
            if (result.identifiers != null && result.identifiers.size() > 0) {
                String beaconUuid = result.getFirstIdentifier().getStringValue();
                String instanceId = result.getSecondIdentifier().getStringValue();

                if (beaconUuid != null && instanceId != null) {
                    beacon = repositories.inventory().getEddystone(
                            beaconUuid,
                            instanceId);
                }
            }
        } catch (Exception e) {
            SeltetroLog.e(TAG, "Error trying to find monitored eddystone.", e);
        }
        return beacon;
    }

    /**
     * Looks up by UUID plus the second and third identifiers; as with Eddystone, any exception
     * yields null.
     */
    private StoredBeacon findAltBeacon(BeaconScanResult result) {
        StoredBeacon beacon = null;
        try {
            if (result.identifiers != null && result.identifiers.size() > 0) {
                String beaconUuid = result.getFirstIdentifier().getUuid().toString();
                Integer instanceId = result.getSecondIdentifier().getValue();
                Integer namespace = result.getThirdIdentifier().getValue();

                if (beaconUuid != null) {
                    beacon = repositories.inventory().getAltBeacon(
                            beaconUuid,
                            instanceId,
                            namespace);
                }
            }
        } catch (Exception e) {
            SeltetroLog.e(TAG, "Error trying to find monitored alt beacon.", e);
        }
        return beacon;
    }

    /**
     * Falls back to a new single-thread executor when init has not supplied one.
     */
    ExecutorService getExecutor() {
        return executor == null ? Executors.newSingleThreadExecutor() : executor;
    }
}
