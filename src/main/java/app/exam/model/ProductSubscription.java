/*
 * Holds one product subscription as four strings: product code, name, type and validity end date,
 * each with a getter and a setter that only read or write it.
 */
package app.exam.model;

public class ProductSubscription {

    private String mProductCode;
    private String mProductName;
    private String mType;
    /**
     * The end date is kept as text; nothing here parses or compares it.
     */
    private String mValidityEndDate;

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductCode(String lProductCode) {
        this.mProductCode = lProductCode;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String lProductName) {
        this.mProductName = lProductName;
    }

    public String getType() {
        return mType;
    }

    public void setType(String lType) {
        this.mType = lType;
    }

    public String getValidityEndDate() {
        return mValidityEndDate;
    }

    public void setValidityEndDate(String lValidityEndDate) {
        this.mValidityEndDate = lValidityEndDate;
    }
}
