/*
 * Shows one book passed in the fragment arguments: its cover, a blurred backdrop, title, page
 * count, time spent, reading progress and a table-of-contents list. Tapping the cover or the
 * download label either opens the reader activity for a downloaded book, or starts a background
 * task that downloads a zip, extracts it into the book folder, records the download and then saves
 * a cover PNG. A process-wide AppState flag marks a running download; the download tasks, their
 * progress callbacks and a repeat tap, which cancels, all read or change it. The contents list is
 * loaded in the background when views are bound, and again whenever a content observer sees a
 * change for this book's contents URI; the observer is registered in onResume and removed in
 * onStop.
 */
package com.quanenia.mtbookshelf.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bookreader.MTEBookReader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.quanenia.mtbookshelf.provider.ScheduleContract;
import com.quanenia.mtbookshelf.service.BookTocService;
import com.quanenia.mtbookshelf.view.CustomTextView;

import app.reader.model.AppState;
import com.robomateplus.arullearning.R;
import app.ui.adapter.BookTocAdapter;
import app.ui.adapter.OnRecyclerItemClickListener;
import app.bookshelf.data.BookStore;
import app.bookshelf.data.BookTocStore;
import app.book.BookInfo;
import app.book.BookTocEntry;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;
import lorritra.WebViewActivity;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.PreferenceUtils;
import lorritra.popup.PopupListener;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

/**
 * Acts as click listener for the download label and as PopupListener for the help overlay, whose
 * callbacks persist whether the overlay is shown again.
 */
public class BookDetailFragment extends Fragment implements View.OnClickListener, PopupListener {
    private static String TAG = BookDetailFragment.class.getSimpleName();
    CustomTextView downloadTextView;
    CustomTextView coverDownloadText;
    HoloCircularProgressBar downloadProgress;
    RelativeLayout downloadContainer;
    /**
     * Read from the arguments in populateBookDetails; while true, every open or download tap shows
     * the expiry dialog and nothing else.
     */
    boolean subscriptionExpired;
    ProgressBar detailProgressBar;
    TextView detailProgressText;
    TextView totalTimeSpentView;
    private ImageView mBookBackDropView;
    private ImageView mBookCoverView;
    private BookInfo mBookDetail;
    private TextView mBookTitleView;
    private BookTocAdapter mBookTocAdapter;
    private ArrayList<BookTocEntry> mBookTocList;
    private TocObserver mBookTocObserver;
    private RecyclerView mBookTocRecyclerView;
    private TextView mBookTotalPages;
    private TocLoadTask mGetBookTocListTask;
    private ProgressBar mProgressBar;
    /**
     * Tint for the reading-progress bar, taken from the book when views are bound.
     */
    private int mProgressColor;
    /**
     * Rebuilt on each reader launch from the dummy-book flag, the book's web id and whichever
     * storage location holds its database.
     */
    private String mStrBookFolderLocation;
    private TextView mTvDownloadIndicator;
    /**
     * Consulted only when the device is neither a mobile device nor in portrait mode; otherwise a
     * stored preference decides whether help shows.
     */
    private boolean mIsShowHelp = false;
    /**
     * Replaced on every download tap; a running task is cancelled before the field is cleared.
     */
    EbookDownloadTask ebookDownloadTask = null;
    CoverDownloadTask coverDownloadTask = null;
    /**
     * Set just before the reader is started and cleared in onResume, so repeated taps before the
     * reader appears launch it only once.
     */
    boolean readerOpened = false;

    /**
     * Called from onViewCreated. The arguments must carry a "book_detail" parcelable, since its
     * progress colour is read straight away, and every view field must be bound before
     * populateBookDetails runs.
     */
    private void bindViews(View v) {

        mBookCoverView = (ImageView) v.findViewById(R.id.book_cover);
        mBookBackDropView = (ImageView) v.findViewById(R.id.backdrop);
        mBookTitleView = (TextView) v.findViewById(R.id.book_title);
        mBookTotalPages = (TextView) v.findViewById(R.id.book_total_pages);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        downloadTextView = (CustomTextView) v.findViewById(R.id.tvdownload);
        downloadProgress = (HoloCircularProgressBar) v.findViewById(R.id.pg_download_status);
        coverDownloadText = (CustomTextView) v.findViewById(R.id.tv_download_cover);
        mTvDownloadIndicator = (TextView) v.findViewById(R.id.tv_download_indicator);
        downloadContainer = (RelativeLayout) v.findViewById(R.id.download_container);
        mBookTocRecyclerView = (RecyclerView) v.findViewById(android.R.id.list);
        detailProgressBar = (ProgressBar) v.findViewById(R.id.detail_progressbar);
        detailProgressText = (TextView) v.findViewById(R.id.detail_progresstext);
        totalTimeSpentView = (TextView) v.findViewById(R.id.book_total_time_spent);
        mBookDetail = (BookInfo) getArguments().getParcelable("book_detail");
        mProgressColor = mBookDetail.getProgressColor();
        RelativeLayout progressContainer = (RelativeLayout) v.findViewById(R.id.progress_container);
        populateBookDetails();
    }

    /**
     * Branch order matters: expiry is checked first, then the re-entrancy guard, then opening a
     * downloaded book. The download start/cancel toggle runs only for explicit taps (isClicked
     * true); a contents-row tap on a book that is not downloaded only shows a toast.
     */
    private void openBookOrDownload(boolean isClicked) {
        if (subscriptionExpired) {
            showSubscriptionExpiredDialog();
        } else if (readerOpened) {

        } else if (mBookDetail.isDownloaded()) {
            // Set before startActivity so that a second tap arriving before onResume falls into
            // the empty branch above.
            readerOpened = true;
            Intent i = new Intent(getContext(), MTEBookReader.class);
            i.setAction("android.intent.action.VIEW");
            String password;
            String strCode;
            // With the dummy-ebook resource flag set, fixed book5 paths under the stored sdcard
            // location and a fixed password are used instead of the book's own data.
            if (getResources().getBoolean(R.bool.is_dummy_ebook_enable)) {
                this.mStrBookFolderLocation = PreferenceUtils.getString2("pref_key_sdcard_location", "", getActivity()) + File.separator + ".Books" + File.separator + "book5";
                i.setData(Uri.parse(this.mStrBookFolderLocation + "/pdf" + File.separator + "Dim.pdf"));
                i.putExtra("BookFolderPath", this.mStrBookFolderLocation);
                i.putExtra("dbPath", this.mStrBookFolderLocation + File.separator + "book5.db");
                i.putExtra("thumbnail", getActivity().getExternalFilesDir(null) + File.separator + ".Books" + File.separator + "book5/coverpage/image/sci_cover.jpg");
                strCode = "CLN";
                password = "Scien";
            } else {
                // Primary folder is <external files>/.Books/<webId>. If <webId>.db is not there,
                // the folder switches to <sdcard pref>/Books/<webId>, with no leading dot.
                this.mStrBookFolderLocation = getActivity().getExternalFilesDir(null) + File.separator + ".Books" + File.separator + mBookDetail.getBookWebId();
                if (!new File(this.mStrBookFolderLocation + File.separator + mBookDetail.getBookWebId() + ".db").exists()) {
                    this.mStrBookFolderLocation = PreferenceUtils.getString2("pref_key_sdcard_location", "", getActivity()) + File.separator + "Books" + File.separator + mBookDetail.getBookWebId();
                }
                // The PDF is expected at <folder>/pdf/<bookName>.pdf; the database path and folder
                // are passed as separate extras.
                i.setData(Uri.parse(this.mStrBookFolderLocation + "/pdf" + File.separator + mBookDetail.getBookName() + ".pdf"));
                i.putExtra("BookFolderPath", this.mStrBookFolderLocation);
                i.putExtra("dbPath", this.mStrBookFolderLocation + File.separator + mBookDetail.getBookWebId() + ".db");
                // When no <webId>.PNG sits inside the book folder, the thumbnail extra points to
                // <external files>/.Books/<webId>.PNG, the file CoverDownloadTask writes;
                // otherwise it is an empty string.
                if (!new File(this.mStrBookFolderLocation + File.separator + mBookDetail.getBookWebId() + ".PNG").exists()) {
                    i.putExtra("thumbnail", getActivity().getExternalFilesDir(null) + File.separator + ".Books" + File.separator + mBookDetail.getBookWebId() + ".PNG");
                } else {
                    i.putExtra("thumbnail", "");
                }
                // Name part: whitespace stripped, then cut to 5 characters when 6 or longer.
                // "Basic Science" becomes "BasicScience" (12) and then "Basic"; a 5-character name
                // is kept whole.
                password = this.mBookDetail.getBookName().replaceAll("\\s", "");
                if (password.length() >= 6) {
                    password = password.substring(0, 5);
                }
                // ISBN part follows the same rule: "978 013" becomes "978013" (6 characters) and
                // then "97801". The two parts are joined, name first, into the password extra.
                strCode = this.mBookDetail.getIsbn().replaceAll("\\s", "");
                if (strCode.length() >= 6) {
                    strCode = strCode.substring(0, 5);
                }
            }
            i.putExtra("password", password + strCode);
            i.putExtra("book_detail", this.mBookDetail);
            // Passes the cover's visible bounds in screen coordinates to the reader as four
            // integer extras.
            Rect startBounds = new Rect();
            this.mBookCoverView.getGlobalVisibleRect(startBounds);
            i.putExtra(".left", startBounds.left);
            i.putExtra(".top", startBounds.top);
            i.putExtra(".width", startBounds.width());
            i.putExtra(".height", startBounds.height());
            startActivity(i);
        } else if (isClicked) {
            // Cancels only when a task exists and is RUNNING; a finished or pending task is just
            // dropped.
            if (!(ebookDownloadTask == null || ebookDownloadTask.getStatus() != AsyncTask.Status.RUNNING)) {
                ebookDownloadTask.cancel(true);
            }
            ebookDownloadTask = null;

            // With no download flagged, a new task fetches baseUrl + dbUrl. Otherwise this tap
            // acts as a cancel: the label goes back to "D", the ring to 0, and the flag is
            // cleared, which also stops queued progress updates from redrawing.
            if (!AppState.getInstance().isBookDownloadStarted()) {
                ebookDownloadTask = new EbookDownloadTask();
                ebookDownloadTask.execute(new String[]{this.mBookDetail.getBaseUrl() + this.mBookDetail.getDbUrl()});
            } else {
                coverDownloadText.setText("D");
                downloadProgress.setProgress(0.000f);

                if (AppUtils.isMobileDevice(getActivity()))
                    AppUtils.applyTextStyle(getActivity(), coverDownloadText, "D", getResources().getColor(R.color.white), 0, getResources().getDimension(R.dimen.text_appearence_small));
                else
                    AppUtils.applyTextStyle(getActivity(), coverDownloadText, "D", getResources().getColor(R.color.white), 0, getResources().getDimension(R.dimen.text_appearence_large));

                AppState.getInstance().setBookDownloadStarted(false);
                mTvDownloadIndicator.setVisibility(View.GONE);
            }
        } else {
            // Reached from contents-row taps on a book that is not downloaded.
            AppUtils.showToast(getActivity(), getString(R.string.al_book_not_avl), 1, 17);
        }
    }

    /**
     * Runs on CoverDownloadTask's worker thread. Reads the URL through an 8 KB buffer and returns
     * null if any step throws or the stream cannot be decoded.
     */
    private Bitmap downloadBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            InputStream is = new BufferedInputStream(aURL.openStream(), 8192);
            bm = BitmapFactory.decodeStream(is);
            is.close();
            return bm;
        } catch (Exception e) {
            e.printStackTrace();
            return bm;
        }
    }

    /**
     * With pref_estore_native true (the default), only an analytics event is pushed and no screen
     * opens. Otherwise a different event is pushed and the web store opens in WebViewActivity.
     */
    private void openStore() {
        String storeUrl;
        String token;
        if (PreferenceUtils.getBoolean2("pref_estore_native", true, getActivity())) {
            HashMap<String, Object> webMap = new HashMap();
            webMap.put("Action_performed", "native_store");
            AppUtils.pushAnalyticsEvent(getActivity(), webMap, "General_Action");
            return;
        }

        HashMap<String, Object> webMap = new HashMap<String, Object>();
        webMap.put("Action_performed", "online_store");
        AppUtils.pushAnalyticsEvent(getActivity(), webMap, "General_Action");
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        token = PreferenceUtils.getString2("pref_key_user_token", "", getActivity());
        // The stored store-URL template, or the resource default when none is stored, is filled
        // with the user token first and the course code second.
        storeUrl = String.format(PreferenceUtils.getString2("pref_store_url", getResources().getString(R.string.store_url), getActivity()), token, AppUtils.getCourseCode(getActivity()));
        intent.putExtra("url", storeUrl);
        intent.putExtra("isbackEnabled", false);
        intent.putExtra("statusbartype", "ST");
        intent.putExtra("showLoader", true);
        intent.putExtra("showHeader", "");
        startActivity(intent);
        // The store URL carries the user token, so it is masked before logging
        if (getResources().getBoolean(R.bool.is_debug_enabled))
            Log.d("StoreUrl", TextUtils.isEmpty(token) ? storeUrl : storeUrl.replace(token, "***"));
    }

    /**
     * Builds a non-cancelable-by-outside-touch dialog whose headline depends on the stored
     * validity filter. The subscribe button routes to login or the store and always dismisses.
     */
    private void showSubscriptionExpiredDialog() {
        String strMsg;
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.popup_subscription_expired);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        LinearLayout llMain = (LinearLayout) dialog.findViewById(R.id.subs_expired_pop_container);
        TextView tvHeaderTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvHeaderClose = (TextView) dialog.findViewById(R.id.tvClose);
        TextView tvHeading1 = (TextView) dialog.findViewById(R.id.heading1);
        TextView tvHeading2 = (TextView) dialog.findViewById(R.id.heading2);
        TextView tvHeading3 = (TextView) dialog.findViewById(R.id.heading3);
        tvHeading3.setVisibility(View.GONE);
        Button btnSubscribe = (Button) dialog.findViewById(R.id.btn_popup_subscribe);
        llMain.setBackground(AppUtils.createRoundedDrawable(-1, new float[]{4.0f, 4.0f, 4.0f, 4.0f, 4.0f, 4.0f, 4.0f, 4.0f}, 2, 0));
        // -16777216 is 0xFF000000, opaque black, given in the colour position that other
        // applyTextStyle calls fill from colour resources.
        AppUtils.applyTextStyle(getActivity(), tvHeaderClose, "x", -16777216, 0, getResources().getDimension(R.dimen.close_button_size));
        AppUtils.setViewTypeface(getActivity(), tvHeaderTitle, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), tvHeading1, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), tvHeading2, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), tvHeading3, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), btnSubscribe, getString(R.string.opensans_regular_2));
        AppUtils.setButtonBackground(getActivity(), btnSubscribe, 0, R.color.referal_dialog_color, R.color.referal_button_pressed, R.color.transparent_bg, R.color.transparent_bg);

        // Filter "D" (the default) means date-based validity; any other value shows the free-test
        // expiry message.
        String strFilter = PreferenceUtils.getString2("validityfilter", "D", getActivity());
        if (strFilter.equalsIgnoreCase("D")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            // Both stored dates must be non-empty; they are parsed as yyyy-MM-dd and shown as dd
            // MMMM yyyy in English.
            if (!TextUtils.isEmpty(PreferenceUtils.getString2("productstartdate", "", getActivity()))
                    && !TextUtils.isEmpty(PreferenceUtils.getString2("productenddate", "", getActivity()))) {

                SimpleDateFormat string_sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);

                Date start_date = null;
                Date end_date = null;
                // If either date fails to parse, heading1 keeps the layout's text and heading3
                // stays hidden, because both setText calls come after both parses.
                try {
                    start_date = sdf.parse(PreferenceUtils.getString2("productstartdate", "", getActivity()));
                    end_date = sdf.parse(PreferenceUtils.getString2("productenddate", "", getActivity()));
                    tvHeading1.setText("Your current subscription has expired on " + string_sdf.format(end_date) + ".");

                    tvHeading3.setText("Subscribed on: " + string_sdf.format(start_date));
                    tvHeading3.setVisibility(View.VISIBLE);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                strMsg = "Your current subscription has expired.";
                tvHeading1.setText(strMsg);
                tvHeading3.setVisibility(View.GONE);
            }
        } else {
            strMsg = getResources().getString(R.string.free_video_test_expired_popup_message);
            tvHeading1.setText(strMsg);
            tvHeading3.setVisibility(View.GONE);
        }

        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No product code sends the user to CourseListActivity; otherwise openStore runs.
                // The dialog closes in both cases.
                if (AppUtils.getProductCode(getActivity()).isEmpty())
                    openLoginScreen();
                else
                    openStore();

                dialog.dismiss();
            }
        });

        tvHeaderClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Called from bindViews and again from onResume's refresh. Each call rebinds listeners,
     * reloads both images, replaces the contents list and adapter, and starts a fresh mode-1
     * TocLoadTask.
     */
    private void populateBookDetails() {
        mIsShowHelp = getArguments().getBoolean("book_showhelp");
        subscriptionExpired = getArguments().getBoolean("book_is_subscription_expired");

        // The preference, defaulting to the resource flag, can force the book to count as
        // downloaded.
        if (PreferenceUtils.getBoolean2("pref_is_dummy_ebook_enable", getResources().getBoolean(R.bool.is_dummy_ebook_enable), getActivity()))
            mBookDetail.setDownloaded(true);

        if (downloadTextView != null)
            downloadTextView.setOnClickListener(this);

        // The label shows ">" for a downloaded book and "D" otherwise; the download ring container
        // is shown only for the latter.
        if (mBookDetail.isDownloaded()) {

            if (downloadTextView != null) {
                downloadTextView.setText(">");
            }
            downloadContainer.setVisibility(View.GONE);
        } else {
            if (downloadTextView != null) {
                downloadTextView.setText("D");
            }
            downloadContainer.setVisibility(View.VISIBLE);
        }
        mBookTitleView.setText(mBookDetail.getDisplayName());
        mBookTotalPages.setText("Pages " + mBookDetail.getTotalPages());
        totalTimeSpentView.setText(String.format(getResources().getString(R.string.book_hhmmss_format), new Object[]{AppUtils.formatSeconds(mBookDetail.getTimeSpent())}));


        RequestOptions options = RequestOptions
                .diskCacheStrategyOf(DiskCacheStrategy.ALL);

        // The same thumbnail URL is loaded twice with DiskCacheStrategy.ALL: plainly with a
        // cross-fade into the cover, and center-cropped and blurred (radius 25, sampling 3) into
        // the backdrop.
        Glide.with(getActivity())
                .load(mBookDetail.getBaseUrl() + mBookDetail.getThumbnail())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mBookCoverView);

        Glide.with(getActivity())
                .load(mBookDetail.getBaseUrl() + mBookDetail.getThumbnail())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).centerCrop())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                .into(mBookBackDropView);


        // On mobile or portrait-mode devices, help shows while pref_key_is_help_show_ebook is true
        // (default true); on other devices, only when the book_showhelp argument was true.
        if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) {
            if (PreferenceUtils.getBoolean2("pref_key_is_help_show_ebook", true, getActivity())) {
                showHelpOverlay();
            }
        } else if (mIsShowHelp) {
            showHelpOverlay();
        }

        // SRC_IN tints the progress drawable with the book colour; the bar and its label then
        // animate to the book's progress.
        detailProgressBar.getProgressDrawable().setColorFilter(mProgressColor, PorterDuff.Mode.SRC_IN);
        AppUtils.animateProgressFloat(detailProgressBar, mBookDetail.getProgress(), detailProgressText, Float.valueOf(mBookDetail.getProgress()));
        mBookTocList = new ArrayList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mBookTocAdapter = new BookTocAdapter(mBookTocList);
        mBookTocRecyclerView.setLayoutManager(layoutManager);
        mBookTocRecyclerView.setAdapter(mBookTocAdapter);
        // For a downloaded book, the chosen entry's start page is stored under
        // "<userCode>_<webId>_key_lastpageid" before the reader opens; otherwise the tap ends in
        // the not-available toast.
        mBookTocAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position, ImageView sharedImageView) {
                if (mBookDetail.isDownloaded()) {
                    String strKey = String.format("%1$s_%2$s_key_lastpageid", new Object[]{AppUtils.getUserCode(getActivity()), mBookDetail.getBookWebId()});
                    int iPageId = mBookTocList.get(position).getStartPage().getPageNo();
                    PreferenceUtils.putInt2(strKey, iPageId, getActivity());
                }

                openBookOrDownload(false);
            }
        });

        // Mode 1 is the initial load: an empty result leaves the spinner showing without any
        // toast.
        mGetBookTocListTask = new TocLoadTask(1);
        mGetBookTocListTask.execute(new Void[0]);
        mBookCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBookOrDownload(true);
            }
        });
    }

    private void openLoginScreen() {
        Intent intent = new Intent(getActivity(), CourseListActivity.class);
        startActivity(intent);
    }

    /**
     * Runs after every completed contents load. When online and the stored book's contents were
     * last updated more than 3,600,000 ms (one hour) ago, BookTocService is started with the book
     * id and web id. For example, 90 minutes is 5,400,000 ms, so the service starts.
     */
    private void refreshTocIfStale() {
        if (AppUtils.isNetworkConnected(getActivity())) {
            BookInfo oldBook = BookStore.getBook(getActivity(), mBookDetail.getId(), AppUtils.getUserCode(getActivity()));
            if (oldBook != null) {
                Date currentDate = new Date();
                if (currentDate.getTime() - oldBook.getTocLastUpdateTime() > 3600000) {
                    Intent intent = new Intent(getActivity(), BookTocService.class);
                    intent.putExtra("id", mBookDetail.getId());
                    intent.putExtra("bookWebId", mBookDetail.getBookWebId());
                    getActivity().startService(intent);
                }
            }
        }
    }

    /**
     * Dismissing the overlay turns it off for later visits.
     */
    @Override
    public void onHelpDismissed() {
        PreferenceUtils.putBoolean2("pref_key_is_help_show_ebook", false, getActivity());
    }

    @Override
    public void onDontShowAgainChanged(boolean isChecked) {
        PreferenceUtils.putBoolean2("pref_key_is_help_show_ebook", !isChecked, getActivity());
    }

    @Override
    public void onHelpNext(boolean requestShown) {
        String helpSkipKey = "pref_key_is_help_skip_show_ebook";
        if (requestShown) {
            PreferenceUtils.putBoolean2(helpSkipKey, true, getActivity());
            if (PreferenceUtils.getBoolean2("pref_key_is_help_show_ebook", true, getActivity())) {
                PreferenceUtils.putBoolean2("pref_key_is_help_show_ebook", false, getActivity());
            }
        }
    }

    /**
     * Anchors the help popup on the cover and passes the stored skip flag as its last argument.
     */
    public void showHelpOverlay() {
        String strTitle = getResources().getString(R.string.ebook_detail);
        String strDescription = getResources().getString(R.string.gotit);
        String strTile = getResources().getString(R.string.ebook_download_image_desc);
        AppUtils.showCustomPopup(getActivity(), mBookCoverView, strTitle, strDescription, strTile, true, false, 0, this, PreferenceUtils.getBoolean2("pref_key_is_help_skip_show_ebook", false, getActivity()));
    }

    /**
     * Clears both refresh flags at startup, so onResume reloads the book only if
     * pref_key_is_book_detail_mobile_refresh is set true again later.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PreferenceUtils.putBoolean2("pref_key_is_book_list_refresh", false, getActivity());
        PreferenceUtils.putBoolean2("pref_key_is_book_detail_mobile_refresh", false, getActivity());
    }

    @Override
    public void onClick(View v) {
        // Only the download label is registered with this listener; the cover has its own
        // anonymous listener.
        if (v == downloadTextView)
            openBookOrDownload(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The portrait layout is used only on non-mobile devices in portrait mode.
        return inflater.inflate(AppUtils.isPortraitModeEnabled(getActivity()) && !AppUtils.isMobileDevice(getActivity()) ? R.layout.fragment_book_detail_portrait : R.layout.fragment_book_detail, container, false);
    }

    @Override
    public void onDestroy() {
        if (ebookDownloadTask != null) {
            if (ebookDownloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                ebookDownloadTask.cancel(true);
                downloadProgress.setProgress(0.000f);
                AppState.getInstance().setBookDownloadStarted(false);
            }
            ebookDownloadTask = null;
        }
        if (coverDownloadTask != null) {
            if (coverDownloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                coverDownloadTask.cancel(true);
                AppState.getInstance().setBookDownloadStarted(false);
            }
            coverDownloadTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBookTocObserver == null)
            mBookTocObserver = new TocObserver(new Handler(Looper.getMainLooper()));
        getActivity().getContentResolver().registerContentObserver(ScheduleContract.BookTocTable.buildUri(mBookDetail.getId()), false, mBookTocObserver);
        // Clearing the guard here lets cover taps open the reader again after returning from it.
        readerOpened = false;

        // On mobile or portrait devices with the refresh flag set, the flag is cleared, the book
        // is re-read from BookStore, the in-memory downloaded flag is carried onto the new copy,
        // and the screen is repopulated.
        if ((AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) && PreferenceUtils.getBoolean2("pref_key_is_book_detail_mobile_refresh", true, getActivity())) {
            PreferenceUtils.putBoolean2("pref_key_is_book_detail_mobile_refresh", false, getActivity());
            boolean isDownloaded = mBookDetail.isDownloaded();
            mBookDetail = BookStore.getBook(getActivity(), mBookDetail.getId(), AppUtils.getUserCode(getActivity()));
            mBookDetail.setDownloaded(isDownloaded);
            populateBookDetails();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGetBookTocListTask != null)
            mGetBookTocListTask.cancel(true);
        if (mBookTocObserver != null)
            getActivity().getContentResolver().unregisterContentObserver(mBookTocObserver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /**
     * Publishes progress as a pair of strings: an integer percent and a status label.
     */
    class EbookDownloadTask extends AsyncTask<String, String, Boolean> {
        EbookDownloadTask() {
        }

        @Override
        protected Boolean doInBackground(String... fileURL) {
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(fileURL[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getContentLength returns -1 when the size is unknown; the download then runs
                // without progress updates.
                int lengthOfFile = conection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                // The zip is saved as <external files>/temp/<last URL segment>, replacing any
                // earlier file of that name.
                String tempPath = getActivity().getExternalFilesDir(null) + File.separator + "temp" + File.separator;
                AppUtils.ensureDirectory(tempPath);
                String zipFileName = fileURL[0].substring(fileURL[0].lastIndexOf("/") + 1);
                File fzipfile = new File(new File(tempPath), zipFileName);
                if (fzipfile.exists()) {
                    AppUtils.deleteRecursively(fzipfile);
                }

                File zipFile = new File(new File(tempPath), zipFileName);
                output = new FileOutputStream(zipFile);
                byte[] data = new byte[1024];
                long total = 0;
                while (true) {
                    int count = input.read(data);
                    if (count == -1) {
                        break;
                    }
                    total += count;
                    if (isCancelled()) {
                        break;
                    }
                    // The percent is computed in long arithmetic after adding the chunk: 512,000
                    // of 1,024,000 bytes gives 50.
                    if (lengthOfFile >= 0) {
                        publishProgress(new String[]{"" + ((100 * total) / lengthOfFile), "Downloading..."});
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                File downloadedZip = new File(new File(tempPath), zipFileName);
                // The book folder <external files>/.Books/<webId> is deleted and recreated before
                // extraction, so no older files remain.
                String bookFolder = getActivity().getExternalFilesDir(null) + File.separator + ".Books" + File.separator + mBookDetail.getBookWebId();
                File bookDir = new File(bookFolder);


                try {
                    ZipFile zip = new ZipFile(downloadedZip);
                    List<FileHeader> fileHeaderList = zip.getFileHeaders();
                    if (bookDir.exists())
                        AppUtils.deleteRecursively(bookDir);
                    if (!bookDir.exists()) {
                        AppUtils.ensureDirectory(bookFolder);
                    }

                    // Rejects any entry whose canonical path leaves the book folder. An entry
                    // named ../other resolves outside it, throws, and the catch below deletes the
                    // zip and returns false.
                    String bookDirPath = bookDir.getCanonicalPath() + File.separator;
                    for (int i = 0; i < fileHeaderList.size(); i++) {
                        FileHeader fileHeader = fileHeaderList.get(i);
                        File entryTarget = new File(bookDir, fileHeader.getFileName());
                        if (!entryTarget.getCanonicalPath().startsWith(bookDirPath)) {
                            throw new IOException("Zip entry is outside of the book folder: " + fileHeader.getFileName());
                        }
                        zip.extractFile(fileHeader, bookDir.getAbsolutePath());
                        if (isCancelled()) {
                            break;
                        }
                        // The unzip percent uses the index before increment, so four entries
                        // report 0, 25, 50 and 75, never 100.
                        publishProgress(new String[]{"" + ((i * 100) / fileHeaderList.size()), "Unzipping..."});
                    }
                    downloadedZip.delete();
                } catch (Exception e) {
                    downloadedZip.delete();
                    bookDir.delete();
                    e.printStackTrace();
                    return Boolean.valueOf(false);
                }
                return Boolean.valueOf(true);
            } catch (Exception e2) {
                IOUtils.closeQuietly(output);
                IOUtils.closeQuietly(input);
                return Boolean.valueOf(false);
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success.booleanValue()) {
                downloadContainer.setVisibility(View.GONE);
                mBookDetail.setDownloaded(true);
                if (downloadTextView != null) {
                    downloadTextView.setText(">");
                }
                // The cover download and its success toast run only when the store update reports
                // success. When it runs, the AppState downloading flag stays set until
                // CoverDownloadTask finishes.
                boolean markedDownloaded = BookStore.markDownloaded(getActivity(), mBookDetail.getUserId(), mBookDetail.getBookWebId(), mBookDetail.getCourseId());
                if (markedDownloaded) {
                    coverDownloadTask = new CoverDownloadTask();
                    coverDownloadTask.execute(new String[]{mBookDetail.getBaseUrl() + mBookDetail.getThumbnail()});
                } else {
                    AppState.getInstance().setBookDownloadStarted(false);
                }
            } else {
                // On failure, shows a toast and clears the flag so a new tap can start again.
                AppUtils.showToast(getActivity(), "Error in Downloading eBook.", 1, 17);
                AppState.getInstance().setBookDownloadStarted(false);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            coverDownloadText.setTypeface(null);
            coverDownloadText.setText("0%");
            coverDownloadText.setTextSize(20.0f);
            mTvDownloadIndicator.setVisibility(View.VISIBLE);
            AppState.getInstance().setBookDownloadStarted(true);
        }

        @Override
        protected void onProgressUpdate(final String... value) {
            downloadProgress.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppState.getInstance().isBookDownloadStarted()) {
                        coverDownloadText.setText(value[0] + "%");
                        downloadProgress.setProgress(Integer.parseInt(value[0]) / 100.0f);
                        mTvDownloadIndicator.setText(value[1]);
                    }
                }
            }, 0);
        }
    }

    /**
     * Fetches the thumbnail and writes it as <external files>/.Books/<webId>.PNG. doInBackground
     * catches its own exceptions, including a null bitmap, so onPostExecute runs whether or not
     * the file was written.
     */
    private class CoverDownloadTask extends AsyncTask<String, Void, Void> {
        private CoverDownloadTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... strings) {
            Bitmap bmp = downloadBitmap(strings[0]);
            FileOutputStream file = null;
            try {
                file = new FileOutputStream(getActivity().getExternalFilesDir(null) + File.separator + ".Books" + File.separator + mBookDetail.getBookWebId() + ".PNG");
                // PNG is lossless, so the quality value 100 does not change the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, file);
                try {
                    file.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (file != null) {
                    try {
                        file.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (file != null) {
                    try {
                        file.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                throw th;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            AppUtils.showToast(getActivity(), "Book has been Downloaded succesfully.", 1, 17);
            PreferenceUtils.putBoolean2("pref_key_is_book_list_refresh", true, getActivity());
            AppState.getInstance().setBookDownloadStarted(false);
        }
    }

    /**
     * Runs on a main-looper Handler, and also receives changes this process itself notifies.
     */
    private class TocObserver extends ContentObserver {
        public TocObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Forwards with a null URI, which the two-argument version ignores, so only
            // notifications carrying a URI trigger a reload.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // The URI's last segment must parse as an integer and equal this book's id. The
            // current load is cancelled and replaced by a mode-2 load.
            if (uri != null && Integer.parseInt(uri.getLastPathSegment()) == mBookDetail.getId()) {
                if (mGetBookTocListTask != null) {
                    mGetBookTocListTask.cancel(true);
                    mGetBookTocListTask = null;
                }
                mGetBookTocListTask = new TocLoadTask(2);
                mGetBookTocListTask.execute(new Void[0]);
            }
        }
    }

    /**
     * loadMode 1 is the first load from populateBookDetails; loadMode 2 is a reload after an
     * observer change. The mode only affects the empty-result case.
     */
    private class TocLoadTask extends AsyncTask<Void, Void, Void> {
        ArrayList<BookTocEntry> tocItems;
        int loadMode;

        TocLoadTask(int loadMode) {
            this.loadMode = loadMode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Starts with an empty list so onPostExecute has a list to check even when the query
            // is skipped.
            tocItems = new ArrayList<BookTocEntry>();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            if (!isCancelled()) {
                tocItems = BookTocStore.getTocs(getActivity(), mBookDetail.getId(), mBookDetail.getBookWebId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A non-empty result replaces the contents of the list the adapter already holds, then
            // shows the list. An empty result hides the spinner and shows a failure toast only in
            // mode 2.
            if (tocItems.size() > 0) {
                mBookTocList.clear();
                mBookTocList.addAll(tocItems);
                mBookTocAdapter.notifyDataSetChanged();
                mProgressBar.setVisibility(View.GONE);
                mBookTocRecyclerView.setVisibility(View.VISIBLE);
            } else if (loadMode == 2) {
                mProgressBar.setVisibility(View.GONE);
                mBookTocRecyclerView.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "Failed to load book table of content", Toast.LENGTH_SHORT).show();
            }
            // Runs after every finished load, whatever its result, so each one can trigger a
            // stale-contents service refresh.
            refreshTocIfStale();
        }
    }
}
