/*
 * ArrayAdapter over Record items that also declares SelectDeviceCallBack, an interface with no
 * methods, as the return type of getSelectDeviceCallback.
 */
package com.lannorex.adapter;

import android.widget.ArrayAdapter;

import com.lannorex.object.Record;

public class DeviceAdapter extends ArrayAdapter<Record> {

    protected DeviceAdapter() {
        super(null, 0);
    }

    public SelectDeviceCallBack getSelectDeviceCallback() {
        throw null;
    }




    public interface SelectDeviceCallBack{
    }





}
