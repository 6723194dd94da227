package com.lannorex.object;

/**
 * This is reached through FirmwareCheckItem.getFirmware(), and it declares no fields of its own.
 */
public class FirmwareResponse {
    public String getVersion()
    {
        throw null;
    }
}
