package app.exam.model;

import app.api.Serializable2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java-serializable, and the attachment list is written with the message, so MessageAttachment
 * must be serializable too.
 */
public class Message implements Serializable2, Serializable {

    private String mUserID;
    private String mSubTitle;
    private String mContent;
    private String mMessageId;
    private String mTitle;
    private String mRoleName;
    private String mAttachmentUrl;
    private String mModifiedDate;
    /**
     * Dates are kept as the strings given, with no parsing or format check.
     */
    private String mDate;
    private String mSendStatus;
    private String mMessageUserId;
    private String mParentMessageId;
    private String mMessageTypeCode;
    private int mAttachmentCount;
    private String mUserIconpath;
    /**
     * The read, sync, reply and deleted flags all start false and change only through their
     * setters.
     */
    private boolean mIsRead;
    private boolean mIsSync;
    private boolean mIsReply;
    private boolean mIsDeleted;
    private ArrayList<MessageAttachment> mAttachmentList;
    private String mUserEmailId;

    /**
     * The count is stored apart from the attachment list, and setAttachmentList never updates it.
     * Set both to keep them equal: a two-item list with a count of 0 still returns 0 here.
     */
    public void setAttachmentCount(int attachmentCount) {
        this.mAttachmentCount = attachmentCount;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.mAttachmentUrl = attachmentUrl;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list change this message.
     */
    public void setAttachmentList(ArrayList<MessageAttachment> mAttachmentList) {
        this.mAttachmentList = mAttachmentList;
    }

    public void setDeleted(boolean deleted) {
        mIsDeleted = deleted;
    }

    public boolean isDeleted() {
        return mIsDeleted;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setRead(boolean read) {
        mIsRead = read;
    }

    public boolean isReply() {
        return mIsReply;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public void setReply(boolean reply) {
        mIsReply = reply;
    }

    public boolean isSync() {
        return mIsSync;
    }

    public int getAttachmentCount() {
        return mAttachmentCount;
    }

    public void setMessageId(String messageId) {
        this.mMessageId = messageId;
    }

    public void setSync(boolean sync) {
        mIsSync = sync;
    }

    public ArrayList<MessageAttachment> getAttachmentList() {
        return mAttachmentList;
    }

    public void setMessageTypeCode(String messageTypecode) {
        this.mMessageTypeCode = messageTypecode;
    }

    public String getAttachmentUrl() {
        return mAttachmentUrl;
    }

    public void setMessageUserId(String messageUserId) {
        this.mMessageUserId = messageUserId;
    }

    public String getContent() {
        return mContent;
    }

    public void setModifiedDate(String modifiedDate) {
        this.mModifiedDate = modifiedDate;
    }

    public String getDate() {
        return mDate;
    }

    /**
     * The parent id and the reply flag are set independently, and nothing here ties one to the
     * other.
     */
    public void setParentMessageId(String parentMessageId) {
        this.mParentMessageId = parentMessageId;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public void setRoleName(String roleName) {
        this.mRoleName = roleName;
    }

    public String getMessageTypeCode() {
        return mMessageTypeCode;
    }

    public void setSendStatus(String sendStatus) {
        this.mSendStatus = sendStatus;
    }

    public String getMessageUserId() {
        return mMessageUserId;
    }

    public void setSubTitle(String subTitle) {
        this.mSubTitle = subTitle;
    }

    public String getModifiedDate() {
        return mModifiedDate;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getParentMessageId() {
        return mParentMessageId;
    }

    public void setUserId(String userId) {
        this.mUserID = userId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public String getSendStatus() {
        return mSendStatus;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUserId() {
        return mUserID;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public boolean isRead() {
        return mIsRead;
    }
}
