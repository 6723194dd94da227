package com.seltetro.sdk.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BeaconParserTest {

    static final String BEACON_UUID = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";

    static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** An advertisement: flags, then one data structure of the type. */
    static byte[] record(int type, String payloadHex) {
        byte[] payload = hex(payloadHex);
        byte[] record = new byte[3 + 2 + payload.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (payload.length + 1);
        record[4] = (byte) type;
        System.arraycopy(payload, 0, record, 5, payload.length);
        return record;
    }

    static byte[] iBeacon(int major, int minor) {
        return record(0xFF, String.format("4c000215%s%04x%04xc5", BEACON_UUID.replace("-", ""), major, minor));
    }

    static byte[] eddystoneUid(String namespace, String instance) {
        return record(0x16, "aafe00e7" + namespace + instance + "0000");
    }

    @Test
    public void eachLayoutReadsItsOwnAdvertisements() {
        BeaconParser ibeacon = new BeaconParser("ibeacon").setLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25");
        BeaconParser altbeacon = new BeaconParser("altbeacon").setLayout("m:2-3=beac,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25");
        BeaconParser uid = new BeaconParser("eddystone_uid").setLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19");
        BeaconParser tlm = new BeaconParser("eddystone_tlm").setLayout("x,s:0-1=feaa,m:2-2=20,d:3-3,d:4-5,d:6-7,d:8-11,d:12-15");

        BeaconScanResult i = ibeacon.parse(iBeacon(1, 2), -70, null);
        assertEquals(BEACON_UUID, i.getFirstIdentifier().getUuid().toString());
        assertEquals(1, (int) i.getSecondIdentifier().getValue());
        assertEquals(2, (int) i.getThirdIdentifier().getValue());
        assertEquals(-59, (int) i.getTxPower());
        assertEquals(0x004c, (int) i.getManufacturer());
        assertEquals(Math.pow(10, 11 / 20.0), i.getDistance(), 1e-9);
        assertNull(altbeacon.parse(iBeacon(1, 2), -70, null));

        BeaconScanResult a = altbeacon.parse(record(0xFF, "1801beac" + BEACON_UUID.replace("-", "") + "00070008c400"), -60, null);
        assertEquals(7, (int) a.getSecondIdentifier().getValue());
        assertEquals(-60, (int) a.getTxPower());

        BeaconScanResult u = uid.parse(eddystoneUid("edd1ebeac04e5defa017", "0123456789ab"), -80, null);
        assertEquals("edd1ebeac04e5defa017", u.getFirstIdentifier().getStringValue());
        assertEquals("0123456789ab", u.getSecondIdentifier().getStringValue());
        assertEquals(-25 - 41, (int) u.getTxPower());
        assertEquals(0xfeaa, (int) u.getManufacturer());
        assertNull(ibeacon.parse(eddystoneUid("edd1ebeac04e5defa017", "0123456789ab"), -80, null));

        BeaconScanResult t = tlm.parse(record(0x16, "aafe20000bb8170000000064000003e8"), -80, null);
        assertTrue(t.identifiers.isEmpty());
        assertEquals(3000L, (long) t.dataFields.get(1));
        assertNull(tlm.parse(eddystoneUid("edd1ebeac04e5defa017", "0123456789ab"), -80, null));
        assertNull(uid.parse(record(0xFF, "4c0002"), -80, null));
        assertNull(uid.parse(null, -80, null));
    }
}
