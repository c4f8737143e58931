/*
 * Holds a user's batch assignment within a center: center code and name, batch code and name,
 * product and classroom product codes, the user code, and a SyncAction mode. It is a mutable
 * holder with one setter and one getter per field and no logic of its own, and every field starts
 * as null.
 */
package app.exam.model;

import app.api.Serializable2;
import lorritra.lorritra.SyncAction;

public class BatchUserInfo implements Serializable2 {

    private String mCenterCode;
    /**
     * The only field that is not a String; setMode accepts any SyncAction value, including null.
     */
    private SyncAction mMode;
    private String mCenterName;
    private String mClassRoomProductCode;
    private String mUserBatchCode;
    private String mUserBatchName;
    private String mProductCode;
    private String mUserCode;

    public String getCenterCode() {
        return mCenterCode;
    }

    /**
     * Each setter's parameter shadows the field of the same name, so the this. qualifier is what
     * makes the assignment reach the field; without it the parameter would be assigned to itself
     * and the field left unchanged.
     */
    public void setCenterCode(String mCenterCode) {
        this.mCenterCode = mCenterCode;
    }

    public void setMode(SyncAction mMode) {
        this.mMode = mMode;
    }

    public String getCenterName() {
        return mCenterName;
    }

    public void setCenterName(String mCenterName) {
        this.mCenterName = mCenterName;
    }

    public String getClassRoomProductCode() {
        return mClassRoomProductCode;
    }

    public void setClassRoomProductCode(String mClassRoomProductCode) {
        this.mClassRoomProductCode = mClassRoomProductCode;
    }

    public SyncAction getMode() {
        return mMode;
    }

    public void setUserBatchCode(String mUserBatchCode) {
        this.mUserBatchCode = mUserBatchCode;
    }

    public String getUserBatchCode() {
        return mUserBatchCode;
    }

    public void setUserBatchName(String mUserBatchName) {
        this.mUserBatchName = mUserBatchName;
    }

    public String getUserBatchName() {
        return mUserBatchName;
    }

    public void setProductCode(String mProductCode) {
        this.mProductCode = mProductCode;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public void setUserCode(String mUserCode) {
        this.mUserCode = mUserCode;
    }


    public String getUserCode() {
        return mUserCode;
    }
}
