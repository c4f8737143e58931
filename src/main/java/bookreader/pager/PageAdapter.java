/*
 * ViewPager adapter that groups the book's pages into spreads of one or two pages and builds a
 * BookPageLayout for each spread. reloadPages loads every page from the book database on the first
 * call and publishes the pages and glossary to ReaderController. buildCollections then fills
 * _coll, and pushCollection hands _coll to the controller and forces the pager to rebuild. Pager
 * position and _coll index are the same throughout. onPageSelected reports the chosen page
 * sequence to the controller, and destroyItem releases the PageView children and detaches the
 * whole view tree.
 */
package bookreader.pager;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.Serializable2;
import app.reader.model.AppState;
import bookreader.controller.ReaderController;
import bookreader.data.BookSource;
import bookreader.db.DatabaseManager;
import bookreader.display.DisplayMode;
import bookreader.listener.Refreshable;
import bookreader.model.GlossaryEntry;
import bookreader.model.PageData;
import bookreader.pageview.PageView;
import bookreader.views.BookPageLayout;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class PageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, Serializable2 {

    private Context _context;

    /**
     * Index of the spread whose layout gets true as the third argument of addPages; it stays 0
     * until setLaunchPageNum is called.
     */
    private int _launchPageNum;
    /**
     * Spreads in pager order; each array holds one page, or two in two-page landscape, where a
     * blank PageData with id "0" can fill either slot.
     */
    private ArrayList<PageData[]> _coll;
    private ArrayList<PageData> _allPages;
    private ViewPager _mViewPager;
    /**
     * Page sequence of the selected page; it starts at 1 until onPageSelected runs.
     */
    private int _currPageID;
    /**
     * Orientation used by the last buildCollections run. It starts at 0, so the first call with a
     * nonzero orientation always builds.
     */
    private int PAGE_COLL_ORIANTATION;

    /**
     * Positions added in instantiateItem and removed again in destroyItem.
     */
    private ArrayList<Integer> mRenderPageNumber;
    public PageAdapter(Context context, ViewPager viewPager) {

        this._context = context;
        this._mViewPager = viewPager;
        this._currPageID = 1;
        _coll = new ArrayList<PageData[]>();
        _allPages = new ArrayList<PageData>();
        mRenderPageNumber = new ArrayList<Integer>();
    }

    /**
     * Passes reload false, so it reuses the source that reloadPages created, rather than opening a
     * new one.
     */
    private ArrayList<GlossaryEntry> getGlossaryItems() {
        BookSource bookSource = DatabaseManager.getInstance(_context).getRepository(AppState.getInstance().getBookDBPath(), false);
        return bookSource.getGlossary();
    }

    @Override
    public int getCount() {
        return _coll != null ? _coll.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes it possible to reload the PagerAdapter
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Each call builds a fresh layout, because getItemPosition returns POSITION_NONE and the
        // pager never reuses an old one.
        final BookPageLayout page = new BookPageLayout(container.getContext());

        // The posted requestLayout runs after the page has been added to the container below.
        page.post(new Runnable() {
            public void run() {
                page.requestLayout();
            }
        });
        // The controller holds the page only softly, so this registration alone does not keep a
        // destroyed page in memory.
        ReaderController.getInstance().addRefreshable(new SoftReference<Refreshable>(page));

         // Only the launch spread gets the true flag. The orientation is read from the container's
         // current configuration, not from PAGE_COLL_ORIANTATION.
         if(_launchPageNum== position)
             page.addPages(container.getContext(), _coll.get(position), true,container.getContext().getResources().getConfiguration().orientation);
         else
             page.addPages(container.getContext(), _coll.get(position), false,container.getContext().getResources().getConfiguration().orientation);

        mRenderPageNumber.add(position);
        ((ViewPager) container).addView(page);
        return page;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is ViewPager.SCROLL_STATE_DRAGGING. When a drag starts, the turning flag is
        // cleared and the page selected before the drag is refreshed.
        if (state == 1) {
            ReaderController.getInstance().setPageTurning(false);
            ReaderController.getInstance().refreshPage(_currPageID);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is unregistered from the controller before its views are torn down, so the
        // controller no longer holds it while its PageViews are recycled.
        ReaderController.getInstance().removeRefreshable((Refreshable) object);
        container.removeView((View) object);

        ViewGroup layout = (ViewGroup) object;

        // This assumes the layout's first child is a ViewGroup. Any other child throws inside the
        // try only if it is null; a wrong type throws ClassCastException here, before the try.
        ViewGroup groupView = (ViewGroup) layout.getChildAt(0);

        try {
            for (int i = 0; i < groupView.getChildCount(); i++) {
                // The exact class is compared, so subclasses of PageView are neither released nor
                // recycled.
                if (groupView.getChildAt(i).getClass() == PageView.class) {
                    PageView view = (PageView) groupView.getChildAt(i);

                    if ((mRenderPageNumber.contains(position))) {
                        int indx = mRenderPageNumber.indexOf(position);
                        mRenderPageNumber.remove(indx);
                    }

                    view.release();
                    view.recycle();


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error in Page Activity", "Error in releasing resources");
            System.gc();
        }
        clearViews(layout);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * In two-page mode, spread 0 is [blank, first page], so slot 1 is taken. For example, position
     * 0 holding [blank, p1] reports p1's sequence; every other spread reports its left page.
     */
    @Override
    public void onPageSelected(int position) {

        PageData pg;
        if (position == 0 && _coll.get(position).length > 1)
            pg = _coll.get(position)[1];
        else
            pg = _coll.get(position)[0];


        _currPageID = pg.getPageSequence();
        ReaderController.getInstance().gotoPage(_currPageID, false);
    }

    /**
     * Recursively detaches every descendant. A child that is not a ViewGroup makes the cast throw,
     * and that exception is ignored. Children are collected first and removed after the loop, so
     * the indices do not shift while iterating.
     */
    public void clearViews(ViewGroup group) {

        ArrayList<View> children = new ArrayList<View>();
        for (int i = 0; i < group.getChildCount(); i++) {
            try {
                clearViews((ViewGroup) group.getChildAt(i));
            } catch (Exception e) {
            }

            children.add(group.getChildAt(i));


        }
        for (int i = 0; i < children.size(); i++) {
            group.removeView(children.get(i));
        }
    }

    /**
     * Drops the spreads, the pages and the pager reference. After this, getCount returns 0.
     */
    public void release() {

        if (_coll != null) {
            _coll.clear();
        }
        _coll = null;
        if (_allPages != null) {
            _allPages.clear();
        }
        _mViewPager = null;
        _allPages = null;
    }

    public int getCurrentPageID() {
        return _currPageID;
    }


    /**
     * Returns the index of the first spread containing pageID. It also returns 0 when no spread
     * matches, which cannot be told apart from spread 0.
     */
    public int getCollIndex(int pageID) {
        int k = 0;
        for (int j = 0; j < _coll.size(); j++) {
            boolean hasFound = false;
            for (int i = 0; i < _coll.get(j).length; i++) {
                try {
                    int pid = _coll.get(j)[i].getPageSequence();
                    if (pageID == pid) {
                        k = j;
                        hasFound = true;
                        break;
                    }

                } catch (NumberFormatException e) {
                    hasFound = false;
                    e.printStackTrace();
                }
            }

            if (hasFound)
                break;
        }

        return k;
    }

    /**
     * getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the pager destroy and
     * re-create every page view from the current _coll.
     */
    public void pushCollection() {
        ReaderController.getInstance().setCollections(_coll);
        notifyDataSetChanged();
    }

    public void reloadPages(int orientation) {
        // Pages are read only while the list is empty. reload true replaces the SqliteBookSource
        // singleton with one for the current book path.
        if (_allPages.size() <= 0) {
            BookSource bookSource = DatabaseManager.getInstance(_context).getRepository(AppState.getInstance().getBookDBPath(), true);
            _allPages = bookSource.getAllPages();
        }


        ReaderController.getInstance().setAllPages(_allPages);
        ArrayList<GlossaryEntry> glossary = getGlossaryItems();
        ReaderController.getInstance().getGlossaryState().setGlossaryItems(glossary);
        // The reader's glossary panel reads the entries from the open book.
        ReaderController.getInstance().getBookInfo().setGlossaryList(glossary);
        // This may return without rebuilding when the orientation is unchanged, but pushCollection
        // still notifies the pager.
        buildCollections(orientation);
        pushCollection();
    }

    /**
     * Splits _allPages into spreads. Two-page landscape puts the first page alone beside a blank,
     * then pairs pages (g-1, g) for g = 2, 4 and so on. For 4 pages this gives [blank,p0],
     * [p1,p2], [p3,blank]; for 5 pages it gives [blank,p0], [p1,p2], [p3,p4].
     */
    public void buildCollections(int orientation) {
        if (PAGE_COLL_ORIANTATION == orientation)
            return;
        PageData blankpage = new PageData();
        blankpage.setPageID("0");
        PAGE_COLL_ORIANTATION = orientation;
        if (_coll != null)
            _coll.clear();


        int numPages = _allPages.size();

        // Display modes other than these three keep one page per spread.
        int pagesPerSpread = 1;
        if (ReaderController.getInstance().getDisplayMode() == DisplayMode.LANDSCAPE_ONE_PAGE)
            pagesPerSpread = 1;
        else if (ReaderController.getInstance().getDisplayMode() == DisplayMode.PORTRAIT)
            pagesPerSpread = 1;
        else if (ReaderController.getInstance().getDisplayMode() == DisplayMode.LANDSCAPE_TWO_PAGE)
            pagesPerSpread = 2;


        for (int g = 0; g < numPages; g = g + pagesPerSpread) {

            PageData[] tempCollection;
            // Portrait orientation always gives one page per spread, whatever the display mode.
            if (orientation == Configuration.ORIENTATION_PORTRAIT || pagesPerSpread == 1) {
                tempCollection = new PageData[]{this._allPages.get(g)};
                this._coll.add(tempCollection);
            } else {

                tempCollection = new PageData[2];

                if (g == 0) {
                    // the first page stands alone on the right, next to a blank page
                    tempCollection[1] = this._allPages.get(g);
                    tempCollection[0] = blankpage;
                } else {
                    tempCollection[0] = this._allPages.get(g - 1);
                    tempCollection[1] = this._allPages.get(g);
                }

                this._coll.add(tempCollection);
            }
        }

        // With an even page count, the loop's last pair ends one page short, so the final page is
        // added beside a blank.
        if ((numPages % pagesPerSpread) == 0 && pagesPerSpread != 1 && numPages > 0) {
            this._coll.add(new PageData[]{this._allPages.get(numPages - 1), blankpage});
        }


    }

    /**
     * This must be set before the pager instantiates items; later calls only affect layouts built
     * afterwards.
     */
    public void setLaunchPageNum(int num) {
        this._launchPageNum = num;
    }

}
