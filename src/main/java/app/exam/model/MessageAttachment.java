/*
 * Describes one file attached to a message by an int attachment id, a message id, a server URL, a
 * local path, a size string and a downloaded flag, each kept through a plain setter and getter.
 */
package app.exam.model;

import app.api.Serializable2;

import java.io.Serializable;

/**
 * Message holds a list of these and is serialized with it, so this class must stay
 * java.io.Serializable.
 */
public class MessageAttachment implements Serializable2, Serializable {

    private int mAttachmentId;
    private String mMessageId;
    private String mLocalPath;
    private String mServerUrl;
    /**
     * Independent of mLocalPath: setting a path does not change this flag, and nothing here keeps
     * the two in step.
     */
    private boolean mIsDownloaded;
    /**
     * Size is free text; getSize returns it unparsed.
     */
    private String mSize;

    public int getAttachmentId() {
        return mAttachmentId;
    }

    public void setAttachmentId(int attachmentId) {
        this.mAttachmentId = attachmentId;
    }

    public void setLocalPath(String localPath) {
        this.mLocalPath = localPath;
    }

    public void setDownloaded(boolean downloaded) {
        mIsDownloaded = downloaded;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setMessageId(String messageId) {
        this.mMessageId = messageId;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public void setServerUrl(String serverUrl) {
        this.mServerUrl = serverUrl;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public void setSize(String size) {
        mSize = size;
    }

    public String getSize() {
        return mSize;
    }

    public boolean isDownloaded() {
        return mIsDownloaded;
    }
}
