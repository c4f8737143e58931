/*
 * Keeps one shared, in-memory holder for the course screen state: the selected content tab, the
 * chapter list, a device info object and the course categories with their boards. Callers read
 * boards for a category with getCourseItems and its position with indexOfCategory, and both search
 * the current category list. Setters replace whole lists, so the state lasts as long as the
 * singleton.
 */
package app.controller;

import android.content.Context;

import app.api.Serializable2;
import app.exam.model.Board;
import app.exam.model.BoardCategory;
import app.exam.model.Chapter;
import app.exam.model.DeviceInfo;

import java.util.ArrayList;

import lorritra.lorritra.ContentType;

public class CourseController implements Serializable2 {

    /**
     * Created lazily on the first getInstance call and never reset; the Context argument is not
     * used.
     */
    static CourseController instance = null;
    private ContentType mSelectedTab = ContentType.COURSE_STRUCTURE;
    private ArrayList<Chapter> mChapterList = new ArrayList<>();
    private DeviceInfo mDeviceInfo = new DeviceInfo();
    private ArrayList<BoardCategory> mCourseCategoryVo = new ArrayList<>();

    private CourseController() {
    }

    public static CourseController getInstance(Context context) {
        if (instance == null) {
            instance = new CourseController();
        }
        return instance;
    }

    public ArrayList<Chapter> getChapterList() {
        return mChapterList;
    }

    /**
     * Linear scan that stops at the first category whose code equals the argument and returns that
     * category's getBoardList result. Codes ["A","B"] with "B" give B's boards; "C" gives a new
     * empty list.
     */
    public ArrayList<Board> getCourseItems(String categoryCode) {
        ArrayList<Board> courseItems = new ArrayList<>();

        for (BoardCategory type : mCourseCategoryVo) {
            if (type.getCategoryCode().equals(categoryCode)) {
                courseItems = type.getBoardList();
                break;
            }
        }
        return courseItems;
    }

    public void setChapterList(ArrayList<Chapter> mChapterList) {
        this.mChapterList = mChapterList;
    }

    public void setSelectedTab(ContentType mSelectedTab) {
        this.mSelectedTab = mSelectedTab;
    }

    /**
     * Returns the position of the first matching category code. No match also returns 0, so
     * ["A","B"] with "C" gives 0, just like "A".
     */
    public int indexOfCategory(String categoryCode) {
        int index = 0;
        for (int i = 0; i < mCourseCategoryVo.size(); i++) {
            if (mCourseCategoryVo.get(i).getCategoryCode().equals(categoryCode)) {
                index = i;
                break;
            }
        }

        return index;
    }

    public ArrayList<BoardCategory> getCourseCategories() {
        return mCourseCategoryVo;
    }

    /**
     * The old list is cleared before being replaced, so any list obtained earlier from
     * getCourseCategories becomes empty, unless that same list is passed back in.
     */
    public void setCourseCategories(ArrayList<BoardCategory> mCourseCategoryVo) {
        // Compares references, so a different list with equal contents still clears the current
        // one.
        if (this.mCourseCategoryVo != mCourseCategoryVo) {
            this.mCourseCategoryVo.clear();
        }
        this.mCourseCategoryVo = mCourseCategoryVo;
    }

    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    public ContentType getSelectedTab() {
        return mSelectedTab;
    }
}
