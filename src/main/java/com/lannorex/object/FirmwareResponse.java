package com.lannorex.object;

/**
 * This is reached through FirmwareCheckItem.getFirmware(): the latest firmware version found.
 */
public class FirmwareResponse {
    private String version;

    public String getVersion()
    {
        return version;
    }
}
