/*
 * Keeps app-wide reader state in one lazily created shared instance. Callers fetch it through
 * getInstance and use it to share the book folder path, the book database path and whether a book
 * download has started. The values persist only in memory for as long as the class stays loaded.
 */
package app.reader.model;

import android.app.AlertDialog;

public class AppState {
    private static AppState globalRefrence;

    private float mScale;
    private String bookFolderpath;
    private String mBookDBPath;

    private boolean mIsResourceAvalable = true;
    /**
     * Starts false until setBookDownloadStarted changes it.
     */
    private boolean mIsBookDownloadStarted = false;
    private AlertDialog dialog;
    private String dbName;

    private AppState() {
    }

    /**
     * The first call creates the instance and every later call returns that same object, so values
     * set through it are seen by all callers.
     */
    public static AppState getInstance() {
        if (globalRefrence == null) {
            globalRefrence = new AppState();
        }
        return globalRefrence;
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void setBookFolderpath(String bookFolderpath){
        this.bookFolderpath = bookFolderpath;
    }

    public void setBookDownloadStarted(boolean isBookDownloadStarted) {
        this.mIsBookDownloadStarted = isBookDownloadStarted;
    }

    public boolean isBookDownloadStarted() {
        return this.mIsBookDownloadStarted;
    }

    public String getBookFolderpath(){
        return this.bookFolderpath;
    }

    public void setBookDBPath(String bookDBPath){
        this.mBookDBPath = bookDBPath;
    }

    public String getBookDBPath(){
        return this.mBookDBPath;
    }
}
