package normevik.com.utils;

/**
 * Body sent by RemoteApiDevice.postDeviceData. Every field is a plain string that stays null until
 * its setter is called, and nothing is checked or trimmed here.
 */
public class DeviceParams {

	private String data;
	private String pda;
	private String region;
	private String phone;
	private String csc;
	private String devname;
	private String country;

	/**
	 *
	 * @return
	 * The data
	 */
	public String getData() {
		return data;
	}

	/**
	 *
	 * @param data
	 * The data
	 */
	public void setData(String data) {
		this.data = data;
	}

	/**
	 *
	 * @return
	 * The pda
	 */
	public String getPda() {
		return pda;
	}

	/**
	 *
	 * @param pda
	 * The pda
	 */
	public void setPda(String pda) {
		this.pda = pda;
	}

	/**
	 *
	 * @return
	 * The region
	 */
	public String getRegion() {
		return region;
	}

	/**
	 *
	 * @param region
	 * The region
	 */
	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 *
	 * @return
	 * The phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 *
	 * @param phone
	 * The phone
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 *
	 * @return
	 * The csc
	 */
	public String getCsc() {
		return csc;
	}

	/**
	 *
	 * @param csc
	 * The csc
	 */
	public void setCsc(String csc) {
		this.csc = csc;
	}

	/**
	 *
	 * @return
	 * The devname
	 */
	public String getDevname() {
		return devname;
	}

	/**
	 *
	 * @param devname
	 * The devname
	 */
	public void setDevname(String devname) {
		this.devname = devname;
	}

	/**
	 *
	 * @return
	 * The country
	 */
	public String getCountry() {
		return country;
	}

	/**
	 *
	 * @param country
	 * The country
	 */
	public void setCountry(String country) {
		this.country = country;
	}

}
