/*
 * Retrofit definition of one JSON POST that sends a DeviceParams object as the request body to the
 * root path and returns the raw response.
 */
package normevik.com.utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RemoteApiDevice {

	@Headers({"User-Agent: Lannorex-12.8", "Content-Type: application/json"})
	@POST("/")
	Call<ResponseBody> postDeviceData(@Body DeviceParams params);
	
}
