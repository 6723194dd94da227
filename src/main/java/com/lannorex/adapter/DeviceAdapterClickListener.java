/*
 * Package-private click listener that holds a DeviceAdapter and asks it for its select-device
 * callback when clicked.
 */
package com.lannorex.adapter;

import android.view.View;

class DeviceAdapterClickListener implements View.OnClickListener {

    DeviceAdapter adapter;

    @Override
    public void onClick(View v) {
        adapter.getSelectDeviceCallback();
        throw null;
    }
}
