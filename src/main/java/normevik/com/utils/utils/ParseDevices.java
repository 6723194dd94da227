/*
 * Turns a JSON array string into a list of Device objects, one per array element. Each known key
 * is copied as a string only when that key is present. The method never returns null, and on a
 * parse failure it returns whatever it built before the failure.
 */
package normevik.com.utils.utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import normevik.com.objects.Device;

public class ParseDevices {
    /**
     * If the string is not a JSON array, this returns an empty list. If element two of three is
     * not an object, the list holds only the first device.
     */
    public static ArrayList<Device> ReadDevices(String json) {
        ArrayList<Device> devices = new ArrayList<Device>();

        try {
            JSONArray deviceArrays = new JSONArray(json);

            for (int i = 0; i < deviceArrays.length(); i++) {
                // getJSONObject throws when the element is not an object, which ends the whole
                // loop rather than skipping that element.
                JSONObject deviceObj = deviceArrays.getJSONObject(i);

                Device device = new Device();
                // Each has() guard leaves the field at Device's default when the key is absent.
                if (deviceObj.has("device_id")) {
                    device.setDevice_id(deviceObj.getString("device_id"));
                }
                if (deviceObj.has("device_name")) {
                    device.setDevice_name(deviceObj.getString("device_name"));
                }
                if (deviceObj.has("model")) {
                    device.setModel(deviceObj.getString("model"));
                }
                if (deviceObj.has("region")) {
                    device.setRegion(deviceObj.getString("region"));
                }
                if (deviceObj.has("version")) {
                    device.setVersion(deviceObj.getString("version"));
                }
                if (deviceObj.has("os")) {
                    device.setOs(deviceObj.getString("os"));
                }
                if (deviceObj.has("os_version")) {
                    device.setOs_version(deviceObj.getString("os_version"));
                }
                if (deviceObj.has("build_date")) {
                    device.setBuild_date(deviceObj.getString("build_date"));
                }
                if (deviceObj.has("download_link")) {
                    device.setDownload_link(deviceObj.getString("download_link"));
                }
                if (deviceObj.has("id")) {
                    device.setId(deviceObj.getString("id"));
                }

                devices.add(device);
            }
        } catch (JSONException e) {
            // The exception is only printed, so a caller cannot tell a partial list from a
            // complete one.
            e.printStackTrace();
        }

        return devices;
    }

}
