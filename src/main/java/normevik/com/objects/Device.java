package normevik.com.objects;

/** A device and its firmware, as the device list gives them. */
public class Device {
    private String id;
    private String device_id;
    private String device_name;
    private String model;
    private String region;
    private String version;
    private String os;
    private String os_version;
    private String build_date;
    private String download_link;

    public void setId(String id) {
        this.id = id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setBuild_date(String build_date) {
        this.build_date = build_date;
    }

    public void setDownload_link(String download_link) {
        this.download_link = download_link;
    }
}
