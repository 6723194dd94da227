/*
 * Retrofit GET calls against admin-ajax.php, where the action query fixed in each path picks the
 * handler. The first two return Firmware search results and the third returns a RecordInfo for one
 * record.
 */
package normevik.com.utils;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import normevik.com.objects.Firmware;
import normevik.com.objects.RecordInfo;

public interface RemoteApiSearch {

    @Headers("User-Agent: Lannorex-12.0")
	@GET("admin-ajax.php?action=json_firmware_search")
	Call<Firmware> getDevices(@Query("q") String value, @Query("o") int value1, @Query("order") String value2, @Query("dir") String value3);

    /**
     * Same action as getDevices; the only difference is that it sends a string r parameter in
     * place of the int o parameter.
     */
    @Headers("User-Agent: Lannorex-12.0")
	@GET("admin-ajax.php?action=json_firmware_search")
	Call<Firmware> getRecomendedDevices(@Query("q") String value, @Query("r") String id ,@Query("order") String value2, @Query("dir") String value3);

    @Headers("User-Agent: Lannorex-12.0")
	@GET("admin-ajax.php?action=json_get_firmware_record")
	Call<RecordInfo> getDeviceInfo(@Query("record") String value);

}
