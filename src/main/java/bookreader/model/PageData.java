/*
 * Holds one page's book and page IDs, sequence numbers, text, thumbnail path, asset string,
 * table-of-contents ID and time spent, as plain fields with accessors. PageLoader reads
 * getPageSequence to look up the page's assets.
 */
package bookreader.model;

import java.util.ArrayList;

public class PageData {

    private String BookID;
    private int pageSequence;
    private String PageID;
    private int TOCID;
    private String pageText;
    private String PageDisplaySequence;
    private String thumbnailPath;
    private String pageAssets;
    private ArrayList<Object> mLinkColl;
    private int mTimeSpent;

    //BookID
    public String getBookID() {
        return BookID;
    }
    /**
     * pageSequence is the int key that PageLoader passes to the asset query; PageDisplaySequence
     * is a separate string.
     */
    public void setPageSequence(int pageSequence) {
        this.pageSequence = pageSequence;
    }
    public void setBookID(String bookID) {
        this.BookID = bookID;
    }

    public String getPageAssets() {
        return pageAssets;
    }

    public void setTOCID(int TOCID) {
        this.TOCID = TOCID;
    }

    //PageAssets
    public void setPageAssets(String pageAssets) {
        this.pageAssets = pageAssets;
    }
    //PageDisplaySequence
    public String getPageDisplaySequence() {
        return PageDisplaySequence;
    }

    /**
     * Stores the seconds spent on the page as given, with no range check.
     */
    public void setTimeSpent(int seconds) {
        mTimeSpent = seconds;
    }

    public void setPageDisplaySequence(String pageDisplaySequence) {
        PageDisplaySequence = pageDisplaySequence;
    }
    //PageID
    public String getPageID() {
        return PageID;
    }
    public void setPageID(String pageID) {
        PageID = pageID;
    }
    //PageSequence
    public int getPageSequence() {
        return pageSequence;
    }
    public void setPageText(String pageText) {
        this.pageText = pageText;
    }
    public int getTOCID() {
        return TOCID;
    }
    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public int getTimeSpent() {
        return mTimeSpent;
    }

}
