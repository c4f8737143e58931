/*
 * Carries a file as a name and a byte array, with the shared code, message, callback and endpoint.
 * Unlike most of these response classes it has setRequestId, so getKey can return a request id
 * supplied by the caller.
 */
package app.response;

import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.Serializable2;

import java.util.ArrayList;

import lorritra.lorritra.ApiEndpoint;

public class FileResponse implements RequestItem, Serializable2 {
    private int mCode;
    private RequestCallback mRequest;
    ApiEndpoint endpoint;
    private String mRequestId;
    private String fileName;
    private String mMessage;
    /**
     * Package-private, so classes in app.response can read the bytes without the getter.
     */
    byte[] fileContent;
    private ArrayList<String[]> arrChunkList;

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

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setEndpoint(ApiEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    public void setFileContent(byte[] fileContent) {
        // The array reference is kept as passed, not copied, so writes to it by the caller show
        // through getFileContent.
        this.fileContent = fileContent;
    }

    @Override
    public String getTitle() {
        return mMessage;
    }



    public void setMessage(String message) {
        this.mMessage = message;
    }

    @Override
    public ApiEndpoint getEndpoint() {
        return endpoint;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    @Override
    public int getPriority() {
        return mCode;
    }




    @Override
    public String getKey() {
        return mRequestId;
    }

    public byte[] getFileContent() {
        return fileContent;
    }

    public String getFileName() {
        return fileName;
    }
}
