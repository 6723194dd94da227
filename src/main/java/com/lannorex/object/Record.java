/*
 * Read-only holder for one device record: region name and code, firmware version details and an
 * id.
 */
package com.lannorex.object;

public class Record {

    /**
     * The fields have no setters or constructor, so in the shown code they can only be filled by
     * reflection; a plain new Record returns null from every getter.
     */
    private String region_name;
    private String region_region;
    private String firmware_osversion;
    private String firmware_pda;
    private String firmware_lastmodified;
    private String id;

    public String getId() {
        return id;
    }

    public String getRegion_region() {
        return region_region;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getFirmware_osversion() {
        return firmware_osversion;
    }

    public String getFirmware_pda() {
        return firmware_pda;
    }

    public String getFirmware_lastmodified() {
        return firmware_lastmodified;
    }
}
