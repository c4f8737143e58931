package app.api;

import app.exam.model.BatchUserInfo;
import app.exam.model.CourseProduct;
import app.exam.model.Message2;
import app.exam.model.MessageAttachment;
import app.exam.model.UserProfile;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public interface CacheStore {
    void clearAll();

    UserProfile getUserProfile(String UserCode, String SettingCode);

    void saveAttachment(MessageAttachment obj);

    boolean updateStatus(int Id, String UserCode);

    /**
     * The save methods return a boolean, while saveMessage and saveAttachment return nothing.
     */
    boolean saveCourseProducts(ArrayList<CourseProduct> list, String UserCode);

    String[][] getAllValues();

    /**
     * Returns a CopyOnWriteArrayList: iteration walks a snapshot and does not throw while the list
     * is written concurrently.
     */
    CopyOnWriteArrayList<Message2> getMessages(String name, int attemptid, int JsonData);

    boolean saveUserProfile(UserProfile obj);

    boolean hasEntry(String Key, String Value);

    void saveEntry(String Id, String name, String value);

    boolean updateFlag(String ItemName, boolean value);

    ArrayList<CourseProduct> getCourseProducts(String UserCode);

    CopyOnWriteArrayList<Message2> getMessagesFor(String name);

    void saveMessages(CopyOnWriteArrayList<Message2> Messages);

    void setFlag(String Key, boolean Value);

    ArrayList<BatchUserInfo> getBatchUsers(String BatchCode, String SyncDate);

    boolean saveBatchUsers(ArrayList<BatchUserInfo> userList, String str);

    void saveMessage(Message2 obj);

    boolean removeEntry(String Key);
}
