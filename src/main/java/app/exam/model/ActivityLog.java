/*
 * Holds one activity record as plain strings, namely activity and event names, device and user
 * codes, location and accessed date. Each sits behind a getter and setter that store and return
 * the value unchanged. Nothing is validated or parsed, so the accessed date keeps whatever text
 * format the caller passes, and every string field stays null until its setter runs.
 */
package app.exam.model;

import app.api.Observable;

public class ActivityLog implements Observable {
    private String mActivityName;
    private String mDeviceCode;
    private String mLocation;
    private String mAccesseddate;
    private String mEventname;
    private String mUserCode;
    private boolean mIsSynced;

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        this.mActivityName = activityName;
    }

    public String getDeviceCode() {
        return mDeviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.mDeviceCode = deviceCode;
    }

    public String getEventName() {
        return mEventname;
    }

    public void setEventName(String eventname) {
        this.mEventname = eventname;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public String getAccessedDate() {
        return mAccesseddate;
    }

    public void setAccessedDate(String accesseddate) {
        this.mAccesseddate = accesseddate;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public void setUserCode(String userCode) {
        this.mUserCode = userCode;
    }
}
