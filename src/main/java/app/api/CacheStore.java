/*
 * Declares cached user data: products, batches, the profile, leave reasons, and messages with
 * their attachments. Message lists are CopyOnWriteArrayList, whose iterators work on a snapshot,
 * while product and batch lists are plain ArrayList.
 */
package app.api;

import app.exam.model.BatchUserInfo;
import app.exam.model.CourseProduct;
import app.exam.model.Message;
import app.exam.model.MessageAttachment;
import app.exam.model.UserProfile;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public interface CacheStore {
    ArrayList<CourseProduct> getUserProducts(String userCode);

    CopyOnWriteArrayList<Message> getMessagesPage(String UserId, int month, int year);

    void resetModifiedDateTimes();

    void saveAttachment(MessageAttachment mMessageAttachment);

    void saveMessage(Message mMessage);

    void updateProductVersion(String dbVersion, String studentCode, String productCode);

    void saveMessages(CopyOnWriteArrayList<Message> mMessages);

    /**
     * The UAT flag is passed as an int, not a boolean, while the result is a boolean.
     */
    boolean setUatFlag(int isUAT, String studentCode);

    boolean saveUserDetails(UserProfile mUserDetails);

    boolean updateProfilePic(String studentCode, String profilePicUrl);

    boolean deleteUserProducts(String userCode, boolean isClose);

    boolean saveUserProducts(ArrayList<CourseProduct> arrProductDetails, String userCode);

    UserProfile getUserDetails(String userId, String UserName);

    void updateMessageRead(String mMessageId, boolean isRead);

    boolean messageExists(String mMessageId);

    boolean saveUserBatches(ArrayList<BatchUserInfo> arrBatchDetails, String userCode);

    /**
     * Leave reasons come back as a two-dimensional String array whose column layout the
     * implementation defines.
     */
    String[][] getLeaveReasons();

    ArrayList<BatchUserInfo> getUserBatches(String userCode, String productCode);

    CopyOnWriteArrayList<Message> getChildMessages(String PMessageId);
}
