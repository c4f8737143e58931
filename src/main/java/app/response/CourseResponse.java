/*
 * Carries a course result: course code, course database path and last update time, next to the
 * shared code, message, callback and endpoint. Each setter stores its argument as given, with no
 * trimming or parsing. Each getter returns the stored value, or null if that setter was never
 * called.
 */
package app.response;

import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.Serializable2;

import lorritra.lorritra.ApiEndpoint;

public class CourseResponse implements RequestItem, Serializable2 {
    private int mCode;
    private RequestCallback mRequest;
    ApiEndpoint endpoint;
    private String mCourseCode;
    private String mRequestId;
    private String mLastUpdateTime;
    /**
     * Stored as given; nothing here checks that the path exists or is well formed.
     */
    private String mCourseDbPath;
    private String mMessage;

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    @Override
    public RequestCallback getCallback() {
        return this.mRequest;
    }

    public void setRequest(RequestCallback request) {
        this.mRequest = request;
    }

    public void setCourseCode(String courseCode) {
        this.mCourseCode = courseCode;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setEndpoint(ApiEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public String getTitle() {
        // The title is the message from setMessage, not the course code or path.
        return mMessage;
    }

    public void setCourseDbPath(String courseDbPath) {
        this.mCourseDbPath = courseDbPath;
    }

    /**
     * Returns the ApiEndpoint from setEndpoint; getCallback returns the separately set
     * RequestCallback.
     */
    @Override
    public ApiEndpoint getEndpoint() {
        return endpoint;
    }



    public void setLastUpdateTime(String lastUpdateTime) {
        this.mLastUpdateTime = lastUpdateTime;
    }

    @Override
    public int getPriority() {
        // The result code is returned as the priority; an unset code reads as 0.
        return mCode;
    }


    @Override
    public String getKey() {
        return mRequestId;
    }

    public String getCourseCode() {
        return mCourseCode;
    }

    public String getCourseDbPath() {
        return mCourseDbPath;
    }

    /**
     * Returns the raw string passed to setLastUpdateTime, or null.
     */
    public String getLastUpdateTime() {
        return mLastUpdateTime;
    }


}
