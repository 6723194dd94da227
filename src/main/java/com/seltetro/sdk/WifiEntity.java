/*
 * Room entity for one wifi inventory point, adding SSID and MAC to the shared inventory fields;
 * the ssid index serves WifiDao.getBySsid.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;

@Entity(tableName = "wifi_inventory", indices = {@Index(value = "ssid")})
public class WifiEntity extends InventoryEntity {

  @ColumnInfo(name = "ssid")
  private String mSSid;

  @ColumnInfo(name = "mac")
  private String mMac;

  //For Room

  public WifiEntity() {}

  // @Ignore keeps Room on the no-arg constructor; this one copies ssid and mac from a DTO.
  @Ignore
  WifiEntity(NearbyItemDto source) {
    super(source);
    this.mSSid = source.ssid;
    this.mMac = source.mac;
  }

  public String getSSid() {
    return mSSid;
  }

  public void setSSid(String ssid) {
    mSSid = ssid;
  }

  public String getMac() {
    return mMac;
  }

  public void setMac(String mac) {
    mMac = mac;
  }
}
