/*
 * Plain holder for a single firmware OS version string, read and written through its getter and
 * setter; the field starts null.
 */
package normevik.com.objects;

public class VersionList {

	private String firmwareOsversion;


	/**
	 *
	 * @return
	 * The firmwareOsversion
	 */
	public String getFirmwareOsversion() {
		return firmwareOsversion;
	}

    /**
	 *
	 * @param firmwareOsversion
	 * The firmwareOsversion
	 */
	public void setFirmwareOsversion(String firmwareOsversion) {
	this.firmwareOsversion = firmwareOsversion;
	}
}
