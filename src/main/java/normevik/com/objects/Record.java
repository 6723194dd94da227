/*
 * Plain holder for one listing entry: device, region and firmware fields plus a jsonUrl, all kept
 * as Strings and exposed through getters and setters that store values as given.
 */
package normevik.com.objects;

public class Record {

	/**
	 * Every field starts null; no setter trims, validates or converts, so callers read back
	 * exactly the text they stored.
	 */
	private String id;
	private String device_name;
	private String device_displayname;
	private String region_region;
	private String region_name;
	private String firmware_osversion;
	private String firmware_csc;
	private String firmware_pda;
	/**
	 * firmware_lastmodified is a String, not a date type, so any parsing is left to the caller.
	 */
	private String firmware_lastmodified;
	/**
	 * jsonUrl is only stored here; nothing in this class fetches or checks it.
	 */
	private String jsonUrl;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDevice_name() {
		return device_name;
	}
	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}
	public String getDevice_displayname() {
		return device_displayname;
	}
	public void setDevice_displayname(String device_displayname) {
		this.device_displayname = device_displayname;
	}
	public String getRegion_region() {
		return region_region;
	}
	public void setRegion_region(String region_region) {
		this.region_region = region_region;
	}
	public String getRegion_name() {
		return region_name;
	}
	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
	public String getFirmware_osversion() {
		return firmware_osversion;
	}
	public void setFirmware_osversion(String firmware_osversion) {
		this.firmware_osversion = firmware_osversion;
	}
	public String getFirmware_csc() {
		return firmware_csc;
	}
	public void setFirmware_csc(String firmware_csc) {
		this.firmware_csc = firmware_csc;
	}
	public String getFirmware_pda() {
		return firmware_pda;
	}
	public void setFirmware_pda(String firmware_pda) {
		this.firmware_pda = firmware_pda;
	}
	public String getFirmware_lastmodified() {
		return firmware_lastmodified;
	}
	public void setFirmware_lastmodified(String firmware_lastmodified) {
		this.firmware_lastmodified = firmware_lastmodified;
	}
	public String getJsonUrl() {
		return jsonUrl;
	}
	public void setJsonUrl(String jsonUrl) {
		this.jsonUrl = jsonUrl;
	}
	
}
