/*
 * Turns a JSON array of device objects into Device instances, copying each known key into the
 * matching setter. Keys missing from an object are skipped, so that Device keeps whatever value
 * its constructor leaves.
 */
package normevik.com.utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import normevik.com.objects.Device;

public class ParseDevices {
	/**
	 * Never returns null. A JSONException stops the loop but keeps the devices already added. For
	 * [{"id":"5"},42], the first element yields a Device with id 5, the second fails
	 * getJSONObject, and a list of one is returned. Input that is not a JSON array gives an empty
	 * list.
	 */
	public static ArrayList<Device> ReadDevices(String json)
	{
		ArrayList<Device> devices = new ArrayList<Device>();
		try {
			JSONArray deviceArrays = new JSONArray(json);
			for(int i=0; i<deviceArrays.length(); i++){
				JSONObject deviceObj = deviceArrays.getJSONObject(i);
				Device device = new Device();
				if(deviceObj.has("device_id"))
				{
					device.setDevice_id(deviceObj.getString("device_id"));
				}
				if(deviceObj.has("device_name"))
				{
					device.setDevice_name(deviceObj.getString("device_name"));
				}
				if(deviceObj.has("model"))
				{
					device.setModel(deviceObj.getString("model"));
				}
				if(deviceObj.has("region"))
				{
					device.setRegion(deviceObj.getString("region"));
				}
				if(deviceObj.has("version"))
				{
					device.setVersion(deviceObj.getString("version"));
				}
				if(deviceObj.has("os"))
				{
					device.setOs(deviceObj.getString("os"));
				}
				if(deviceObj.has("os_version"))
				{
					device.setOs_version(deviceObj.getString("os_version"));
				}
				if(deviceObj.has("build_date"))
				{
					device.setBuild_date(deviceObj.getString("build_date"));
				}
				
				if(deviceObj.has("download_link"))
				{
					device.setDownload_link(deviceObj.getString("download_link"));
				}
				if(deviceObj.has("id"))
				{
					device.setId(deviceObj.getString("id"));
				}
				devices.add(device);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return devices;
		
	}
}
