package bookreader.controller;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.artifex.mupdfdemo.MuPDFCore;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.book.BookInfo;
import bookreader.display.DisplayMode;
import bookreader.listener.PageChangeListener;
import bookreader.listener.Refreshable;
import bookreader.listener.Toggleable;
import bookreader.model.GlossaryEntry;
import bookreader.model.PageData;
import lorritra.videoview.RoboExoPlayerView;

/**
 * Shared state of the open book and of the video players on screen. The reader (BaseReaderActivity,
 * PageAdapter, the page views) keeps the book, its pages, the current page and the zoom/touch state
 * here; the banner and the reader register their players so that every screen can pause them all.
 */
public class ReaderController {

    public enum ViewMode {
        NAVIGATION
    }

    /** The glossary of the open book, read from the book database by PageAdapter. */
    public static class GlossaryState {
        private ArrayList<GlossaryEntry> glossaryItems = new ArrayList<GlossaryEntry>();

        public void setGlossaryItems(ArrayList<GlossaryEntry> glossaryItems) {
            this.glossaryItems = glossaryItems;
        }
    }

    private static ReaderController instance;

    private final ArrayList<RoboExoPlayerView> videoPlayers = new ArrayList<RoboExoPlayerView>();
    private final ArrayList<RoboExoPlayerView> readerPlayers = new ArrayList<RoboExoPlayerView>();
    private final HashMap<String, Bitmap> bannerCache = new HashMap<String, Bitmap>();
    private boolean bannerAutoScroll;

    private BookInfo bookInfo;
    private MuPDFCore core;
    private SharedPreferences settings;
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private ViewMode viewMode = ViewMode.NAVIGATION;
    private Toggleable toggleListener;
    private PageChangeListener pageChangeListener;
    private final ArrayList<SoftReference<Refreshable>> refreshables = new ArrayList<SoftReference<Refreshable>>();
    private ArrayList<PageData> allPages = new ArrayList<PageData>();
    private ArrayList<PageData[]> collections = new ArrayList<PageData[]>();
    private final GlossaryState glossaryState = new GlossaryState();
    private int currentPage = 1;
    private int pendingPageId = -1;
    private boolean movePager;
    private boolean pageChanged;
    private boolean pageTurning;
    private boolean zooming;
    private boolean unzoomed = true;
    private boolean controlsVisible;
    private boolean readerActive;
    private boolean childActivityOpen;
    private int screenWidth;
    private int screenHeight;

    public static synchronized ReaderController getInstance() {
        if (instance == null) {
            instance = new ReaderController();
        }
        return instance;
    }

    // ---- video players ----

    /** Every player view on screen (banner and reader); callers add and remove their own. */
    public ArrayList<RoboExoPlayerView> getVideoPlayers() {
        return videoPlayers;
    }

    /** Registers a reader player so that page changes, pauses and exit stop it too. */
    public void setActivePlayerView(RoboExoPlayerView playerView) {
        if (!videoPlayers.contains(playerView)) {
            videoPlayers.add(playerView);
            readerPlayers.add(playerView);
        }
    }

    public boolean isVideoPlaying() {
        for (RoboExoPlayerView player : videoPlayers) {
            if (player != null && player.getPlayer() != null && player.getPlayer().getPlayWhenReady()) {
                return true;
            }
        }
        return false;
    }

    public HashMap<String, Bitmap> getBannerCache() {
        return bannerCache;
    }

    public void setBannerAutoScroll(boolean bannerAutoScroll) {
        this.bannerAutoScroll = bannerAutoScroll;
    }

    // ---- the open book ----

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    /** Forgets the book's document, spreads and the reader's players; the book, its pages and current page stay for the reader's last save. */
    public void closeBook() {
        core = null;
        collections = new ArrayList<PageData[]>();
        refreshables.clear();
        glossaryState.setGlossaryItems(new ArrayList<GlossaryEntry>());
        videoPlayers.removeAll(readerPlayers);
        readerPlayers.clear();
        toggleListener = null;
        pageChangeListener = null;
        pendingPageId = -1;
    }

    public void setCore(MuPDFCore core) {
        this.core = core;
    }

    public MuPDFCore getDocument() {
        return core;
    }

    public void setSettings(SharedPreferences settings) {
        this.settings = settings;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setReaderActive(boolean readerActive) {
        this.readerActive = readerActive;
    }

    public void setChildActivityOpen(boolean childActivityOpen) {
        this.childActivityOpen = childActivityOpen;
    }

    public GlossaryState getGlossaryState() {
        return glossaryState;
    }

    // ---- pages ----

    /** Keeps its own copy: the pager's list is emptied when the reader releases it, before the last save. */
    public void setAllPages(ArrayList<PageData> allPages) {
        this.allPages = new ArrayList<PageData>(allPages);
    }

    public ArrayList<PageData> getPages() {
        return allPages;
    }

    /** The page at index in the book's page list (page sequence 1 is index 0). */
    public PageData getPageData(int index) {
        return allPages.get(index);
    }

    /** The spreads the pager shows (one or two pages each). */
    public void setCollections(ArrayList<PageData[]> collections) {
        this.collections = collections;
    }

    /** Index of the spread that holds the page with this sequence; 0 when none does. */
    public int getPagerPosition(int pageId) {
        for (int i = 0; i < collections.size(); i++) {
            for (PageData page : collections.get(i)) {
                if (page != null && page.getPageSequence() == pageId) {
                    return i;
                }
            }
        }
        return 0;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPendingPageId() {
        return pendingPageId;
    }

    public void setPendingPageId(int pendingPageId) {
        this.pendingPageId = pendingPageId;
    }

    public void setPageChanged(boolean pageChanged) {
        this.pageChanged = pageChanged;
    }

    /** True when the last page change came from outside the pager, which must then be moved. */
    public boolean shouldMovePager() {
        return movePager;
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /** The pager shows the page with this sequence; movePager false since it is already there. */
    public void gotoPage(int pageId, boolean movePager) {
        changePage(pageId, movePager, false);
    }

    /** Seekbar: index is the zero-based position in the page list, as a decimal string. */
    public void navigateToPage(String index, boolean movePager, boolean appCause) {
        int position = Integer.parseInt(index);
        if (position >= 0 && position < allPages.size()) {
            changePage(allPages.get(position).getPageSequence(), movePager, appCause);
        }
    }

    /** Link: pageId is the target page's sequence, as a decimal string. */
    public void jumpToPage(String pageId, boolean movePager, boolean appCause) {
        changePage(Integer.parseInt(pageId.trim()), movePager, appCause);
    }

    private void changePage(int pageId, boolean movePager, boolean appCause) {
        int previousPage = currentPage;
        currentPage = pageId;
        this.movePager = movePager;
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(previousPage, pageId, appCause);
        }
    }

    public void addRefreshable(SoftReference<Refreshable> refreshable) {
        refreshables.add(refreshable);
    }

    public void removeRefreshable(Refreshable refreshable) {
        Iterator<SoftReference<Refreshable>> it = refreshables.iterator();
        while (it.hasNext()) {
            Refreshable r = it.next().get();
            if (r == null || r == refreshable) {
                it.remove();
            }
        }
    }

    /** Asks every page view still alive to redraw its content. */
    public void refreshPage(int pageId) {
        for (SoftReference<Refreshable> ref : new ArrayList<SoftReference<Refreshable>>(refreshables)) {
            Refreshable r = ref.get();
            if (r != null) {
                r.refresh();
            }
        }
    }

    // ---- touch and zoom ----

    public void setPageTurning(boolean pageTurning) {
        this.pageTurning = pageTurning;
    }

    /** Page views ignore zoom gestures while a page turn is under way. */
    public boolean isInputLocked() {
        return pageTurning;
    }

    public boolean isZoomEnabled() {
        return true;
    }

    public void setZooming(boolean zooming) {
        this.zooming = zooming;
    }

    public void setUnzoomed(boolean unzoomed) {
        this.unzoomed = unzoomed;
    }

    /** Taps are not handled while an animated zoom runs. */
    public boolean isGestureDetectionPaused() {
        return zooming;
    }

    /** Touches are not handled while another screen opened from the reader is in front. */
    public boolean isTouchEnabled() {
        return !childActivityOpen;
    }

    public boolean areControlsVisible() {
        return controlsVisible;
    }

    public void setToggleListener(Toggleable toggleListener) {
        this.toggleListener = toggleListener;
    }

    /** Shows or hides the reader's bars through the reader activity (Toggleable). */
    public void setControlsVisible(boolean controlsVisible) {
        this.controlsVisible = controlsVisible;
        if (toggleListener != null) {
            if (controlsVisible) {
                toggleListener.showToolbars();
            } else {
                toggleListener.hideToolbars();
            }
        }
    }
}
