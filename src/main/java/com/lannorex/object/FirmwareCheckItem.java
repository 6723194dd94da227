/*
 * Holds one FirmwareResponse, never assigned here, exposed through a getter.
 */
package com.lannorex.object;

public class FirmwareCheckItem {
    private FirmwareResponse firmware;

    public FirmwareResponse getFirmware()
    {
        return firmware;
    }
}
