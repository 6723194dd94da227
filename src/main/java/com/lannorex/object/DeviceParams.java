/*
 * Mutable holder of seven device description strings, each set through its own setter. The class
 * itself offers no getters, and any field whose setter is never called stays null.
 */
package com.lannorex.object;

public class DeviceParams {
    private String data;
    private String pda;
    private String region;
    private String phone;
    private String csc;
    private String devname;
    private String country;

    public void setData(String data) {
        this.data = data;
    }

    public void setPda(String pda) {
        this.pda = pda;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCsc(String csc) {
        this.csc = csc;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
