/*
 * Carries details about one device as independent string fields, each set and read through its own
 * accessor with no validation or derived values.
 */
package app.exam.model;

/*
 * Model class for Device Information.
 */
public class DeviceInfo {

	private String mDeviceID = null;
	private String mDeviceImeiNo = null;
	private String mDeviceOS = null;
	private String mDeviceSerialNo = null;
	private String mGcmID = null;
	/**
	 * Email and mobile start as empty strings, while most other fields start as null; these two
	 * have setters but no getters, so nothing in this class reads them back.
	 */
	private String mEmailID = "";
	private String mMobileNo = "";
	private String mVersion = null;
	/**
	 * The field name drops a letter, but getManufacturer and setManufacturer still read and write
	 * it.
	 */
	private String mManufaturer = null;
	private String mModel = null;
	private String mWifiMacID = null;
	/**
	 * With no initializer it defaults to null, like the fields set to null explicitly above.
	 */
	private String mGoogleAdvertisingID;

	public String getDeviceID() {
		return mDeviceID;
	}

	public void setDeviceID(String deviceID) {
		this.mDeviceID = deviceID;
	}

	public String getDeviceImeiNo() {
		return mDeviceImeiNo;
	}

	public void setDeviceImeiNo(String deviceImeiNo) {
		this.mDeviceImeiNo = deviceImeiNo;
	}

	public String getDeviceOS() {
		return mDeviceOS;
	}

	public void setDeviceOS(String deviceOS) {
		this.mDeviceOS = deviceOS;
	}

	public String getDeviceSerialNo() {
		return mDeviceSerialNo;
	}

	public void setDeviceSerialNo(String deviceSerialNo) {
		this.mDeviceSerialNo = deviceSerialNo;
	}

	public String getGcmID() {
		return mGcmID;
	}

	public void setGcmID(String gcmID) {
		this.mGcmID = gcmID;
	}

	public void setEmailID(String emailID) {
		this.mEmailID = emailID;
	}

	public void setMobileNo(String mobileNo) {
		this.mMobileNo = mobileNo;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String version) {
		this.mVersion = version;
	}

	public String getManufacturer() {
		return mManufaturer;
	}

	public void setManufacturer(String manufacturer) {
		this.mManufaturer = manufacturer;
	}

	public String getModel() {
		return mModel;
	}

	public void setModel(String model) {
		this.mModel = model;
	}

	public String getWifiMacID() {
		return mWifiMacID;
	}

	public void setWifiMacID(String wifiMacID) {
		this.mWifiMacID = wifiMacID;
	}

	public void setGoogleAdvertisingID(String googleAdvertisingID) {
		this.mGoogleAdvertisingID = googleAdvertisingID;
	}

	public String getGoogleAdvertisingID() {
		return mGoogleAdvertisingID;
	}

}
