/*
 * Snapshots carrier and cellular network details from TelephonyManager into one value object whose
 * fields carry both JSON key and table column names. Every field is a boxed or reference type and
 * stays null when it was not read.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.squareup.moshi.Json;

class NetworkInfo2 {

  @Json(name = "network_operator_name")
  @ColumnInfo(name = "network_operator_name")
  String networkOperatorName;

  @Json(name = "sim_operator_name")
  @ColumnInfo(name = "sim_operator_name")
  String simOperatorName;

  @Json(name = "network_operator")
  @ColumnInfo(name = "network_operator")
  String networkOperator;

  @Json(name = "data_activity")
  @ColumnInfo(name = "data_activity")
  Integer dataActivity;

  @Json(name = "network_roaming")
  @ColumnInfo(name = "network_roaming")
  Boolean networkRoaming;

  @Json(name = "network_country_iso")
  @ColumnInfo(name = "network_country_iso")
  String networkCountryIso;

  @Json(name = "sim_country_iso")
  @ColumnInfo(name = "sim_country_iso")
  String simCountryIso;

  @Json(name = "network_specifier")
  @ColumnInfo(name = "network_specifier")
  String networkSpecifier;

  NetworkInfo2() {
  }

  NetworkInfo2(Context context) {
    TelephonyManager telephonyManager = (TelephonyManager) context.
        getSystemService(Context.TELEPHONY_SERVICE);

    // Nothing is read unless the SIM state is ready, so without a usable SIM every field stays
    // null.
    if (telephonyManager != null &&
        telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {

      // An exception stops the reads where it occurs: fields read before it keep their values and
      // the rest stay null.
      try {
        networkOperatorName = telephonyManager.getNetworkOperatorName();
        networkOperator = telephonyManager.getNetworkOperator();
        networkCountryIso = telephonyManager.getNetworkCountryIso();
        // getNetworkSpecifier exists only from API 26, so networkSpecifier stays null on older
        // releases.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          networkSpecifier = telephonyManager.getNetworkSpecifier();
        }
        simCountryIso = telephonyManager.getSimCountryIso();
        simOperatorName = telephonyManager.getSimOperatorName();
        networkRoaming = telephonyManager.isNetworkRoaming();
        dataActivity = telephonyManager.getDataActivity();
      } catch (Exception exp) {}
    }
  }
}
