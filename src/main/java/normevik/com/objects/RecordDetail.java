/*
 * Plain holder for one detailed firmware record: the device and region fields that Record also
 * carries, plus firmware id, phone, file path and size, an announce text and a file server name.
 * It has only getters and setters, with no logic between them.
 */
package normevik.com.objects;

public class RecordDetail {

    /**
     * The first five fields share their names and String type with Record, so values can be copied
     * across field by field.
     */
    private String id;
    private String device_name;
    private String device_displayname;
    private String region_region;
    private String region_name;

    /**
     * Everything in the firmware group is a String except the file size.
     */
    private String firmware_id;
    private String firmware_pda;
    private String firmware_csc;
    private String firmware_phone;
    /**
     * Stored as given; no path joining or checking happens in this class.
     */
    private String firmware_file_path;
    /**
     * A primitive double, so an unset size reads as 0.0 instead of null and cannot be told apart
     * from a size of zero.
     */
    private double firmware_file_size;
    private String firmware_lastmodified;
    private String firmware_osversion;
    
    /**
     * This and fileserverName use camelCase, unlike the underscore names above, and their getters
     * and setters follow the same spelling.
     */
    private String firmwareAnnounce;
    
    private String fileserverName;
    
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

    public String getFirmware_id() {
        return firmware_id;
    }

    public void setFirmware_id(String firmware_id) {
        this.firmware_id = firmware_id;
    }

    public String getFirmware_pda() {
        return firmware_pda;
    }

    public void setFirmware_pda(String firmware_pda) {
        this.firmware_pda = firmware_pda;
    }

    public String getFirmware_csc() {
        return firmware_csc;
    }

    public void setFirmware_csc(String firmware_csc) {
        this.firmware_csc = firmware_csc;
    }

    public String getFirmware_phone() {
        return firmware_phone;
    }

    public void setFirmware_phone(String firmware_phone) {
        this.firmware_phone = firmware_phone;
    }

    public String getFirmware_file_path() {
        return firmware_file_path;
    }

    public void setFirmware_file_path(String firmware_file_path) {
        this.firmware_file_path = firmware_file_path;
    }

    /**
     * Returns the stored double as it is; no unit conversion happens here.
     */
    public double getFirmware_file_size() {
        return firmware_file_size;
    }

    public void setFirmware_file_size(double firmware_file_size) {
        this.firmware_file_size = firmware_file_size;
    }

    public String getFirmware_lastmodified() {
        return firmware_lastmodified;
    }

    public void setFirmware_lastmodified(String firmware_lastmodified) {
        this.firmware_lastmodified = firmware_lastmodified;
    }

    public String getFirmware_osversion() {
        return firmware_osversion;
    }

    public void setFirmware_osversion(String firmware_osversion) {
        this.firmware_osversion = firmware_osversion;
    }

	public String getFirmwareAnnounce() {
		return firmwareAnnounce;
	}

	public void setFirmwareAnnounce(String firmwareAnnounce) {
		this.firmwareAnnounce = firmwareAnnounce;
	}

	public String getFileserverName() {
		return fileserverName;
	}

	public void setFileserverName(String fileserverName) {
		this.fileserverName = fileserverName;
	}
	
}
