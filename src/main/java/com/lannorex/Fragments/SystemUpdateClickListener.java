/*
 * Click handler that opens the system update settings screen through the assigned fragment's
 * activity, with request code 0.
 */
package com.lannorex.Fragments;

import android.content.Intent;
import android.view.View;

class SystemUpdateClickListener implements View.OnClickListener {
    /**
     * Must be assigned before any click can be handled.
     */
    FirmwareEasyFragment fragment;


    @Override
    public void onClick(View v) {
        // Opens the system update settings screen
        Intent mainIntent = new Intent("android.settings.SYSTEM_UPDATE_SETTINGS");
        fragment.getActivity().startActivityForResult(mainIntent,0);
    }
}
