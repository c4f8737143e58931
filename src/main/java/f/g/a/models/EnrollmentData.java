/*
 * Bean of enrollment values held as private strings with capitalised names. Only some fields have
 * accessors: Msg and ValidityEndDate have getters but no setters, while DeviceOS, MobileNo and
 * EPRRequestId have neither, so outside reflection they keep their null default.
 */
package f.g.a.models;

public class EnrollmentData {

    private String DeviceEnrollId;
    private String DeviceStorageEnrollId;
    private String Msg;
    private String DeviceOS;
    private String MobileNo;
    private String UserCode;
    private String ProductCode;
    private String UserProductCode;
    private String OptType;
    private String EPRRequestId;
    private String ValidityEndDate;

    public String getDeviceEnrollId() {
        return DeviceEnrollId;
    }

    public void setDeviceEnrollId(String DeviceEnrollId) {
        this.DeviceEnrollId = DeviceEnrollId;
    }

    public String getDeviceStorageEnrollId() {
        return DeviceStorageEnrollId;
    }

    public void setDeviceStorageEnrollId(String DeviceStorageEnrollId) {
        this.DeviceStorageEnrollId = DeviceStorageEnrollId;
    }

    public String getMsg() {
        return Msg;
    }

    /**
     * Setters assign without checks, so null and empty strings are stored exactly as given.
     */
    public void setOptType(String OptType) {
        this.OptType = OptType;
    }

    public String getOptType() {
        return OptType;
    }

    public void setProductCode(String ProductCode) {
        this.ProductCode = ProductCode;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserProductCode(String UserProductCode) {
        this.UserProductCode = UserProductCode;
    }

    public String getUserProductCode() {
        return UserProductCode;
    }

    public String getValidityEndDate() {
        return ValidityEndDate;
    }
}
