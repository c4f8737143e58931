/*
 * Runs a PDF book reader screen that shares its state with the ReaderController singleton.
 * onCreate reads the launch extras and settings. A subclass then passes its views to
 * onPageChangedSetup, which opens the document from the intent, registers this activity as a
 * listener, and on a fresh launch zooms the layout from the shelf thumbnail's rectangle to full
 * screen. Only when that zoom ends is the pager adapter attached and the last saved page shown.
 * Page changes and exit record seconds spent per page, and exit reverses the zoom before closing
 * the book and finishing.
 */
package bookreader.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import bookreader.controller.ReaderController;
import bookreader.db.DatabaseManager;
import bookreader.display.DisplayMode;
import bookreader.listener.Marker;
import bookreader.listener.PageChangeListener;
import bookreader.listener.Tag;
import bookreader.listener.Toggleable;
import bookreader.model.PageData;
import bookreader.pager.PageAdapter;
import bookreader.utils.SettingsHelper;
import bookreader.views.ControlledViewPager;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.OutlineActivityData;
import com.quanenia.mtbookshelf.provider.ScheduleContract;

import app.resources.ArrayResourceIds;
import app.resources.ColorResources;
import app.resources.IntegerResourceIds;
import app.resources.DrawableIds;
import app.book.BookInfo;
import app.bookshelf.data.BookTimeSpentStore;
import app.reader.model.AppState;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.AppUtils;
import lorritra.videoview.RoboExoPlayerView;

/**
 * Subclasses supply the mask image, pager filling and page-count callback, and must call
 * onPageChangedSetup once their views exist, because every other method here relies on the fields
 * it sets.
 */
public abstract class BaseReaderActivity extends Activity implements Toggleable,
Marker, Tag, PageChangeListener {
	private static final TimeInterpolator sDecelerator =new DecelerateInterpolator();
	/**
	 * Set by exitReader and cleared by onPageChangedSetup; while true, onConfigurationChanged does
	 * nothing, because the pager has already been torn down.
	 */
	private boolean isExiting = false;
	private ViewPager mViewPager;
	/**
	 * Intent extras captured in onCreate; when null, setup skips the database path, listener
	 * registration, book info and the enter animation.
	 */
	private Bundle mBundle;
	private PageAdapter mPagerAdapter;
	private ImageView _mMaskImage; 
	protected BookInfo book;
	/**
	 * Offset from the layout's screen origin to the thumbnail's, used as translation; a thumbnail
	 * at (120, 300) over a layout at (0, 75) gives 120 and 225.
	 */
	private int mLeftDelta;
	private int mTopDelta;
	/**
	 * Thumbnail size divided by layout size; a 200 px wide thumbnail over a 1000 px wide layout
	 * gives 0.2.
	 */
	private float mWidthScale;
	private float mHeightScale;
	/**
	 * The open document, also handed to ReaderController; it can come back from
	 * getLastNonConfigurationInstance instead of being reopened.
	 */
	private MuPDFCore core;
	private String mPassword;
	/**
	 * A pager position, not a page ID; it is refreshed on each page change and after rotation.
	 */
	protected int currentPage;
	/**
	 * Orientation at the start of the enter animation; exit compares against it to decide whether
	 * the thumbnail offsets still apply.
	 */
	private int mOriginalOrientation;
	
	/**
	 * In milliseconds; mask fades use half of it (400) and the final two-page mask fade a third
	 * (266 by integer division).
	 */
	private final int ANIM_DURATION = 800;
	private FrameLayout mTopLevelLayout;
	
	/**
	 * Thumbnail width and height, kept so that exit can recompute the scale against a rotated
	 * layout.
	 */
	private Pair<Integer, Integer> mThumbDimension;
	
	// Back presses are ignored until the enter animation has finished
	private boolean _hasAnimationEnded = false;
	
	private FrameLayout mMaskFrame;
	private LinearLayout mMaskFrameTwoPage;
	
	public BaseReaderActivity() {
	}
	
	/**
	 * Opens a PDF document for reading and returns it, or null on failure.
	 */
	private MuPDFCore openDocument(String filename) {
		@SuppressWarnings("unused")
		int lastSlashPos = filename.lastIndexOf('/');
		System.out.println("Trying to open " + filename);

		try {
			core = new MuPDFCore(this, filename);
			// New file: drop the old outline data
			OutlineActivityData.set(null);
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
		return core;
	}

	/**
	 * Opens a PDF document from a byte buffer and returns it, or null on failure.
	 * 
	 * @param buffer
	 *            the byte buffer
	 * @param magic
	 *            an optional magic string (mime-type or file extension) for
	 *            decoding the document.
	 */
	private MuPDFCore openDocument(byte buffer[], String magic) {
		System.out.println("Trying to open byte buffer");
		try {
			core = new MuPDFCore(this, buffer, magic);
			// New file: drop the old outline data
			OutlineActivityData.set(null);
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
		return core;
	}

	private void clearMaskImage(ImageView maskImage) {
	}

	/**
	 * Only the first name in the effects array is used; Enum.valueOf throws if that name matches
	 * no TransitionEffect constant.
	 */
	private void applyTransitionEffect(ControlledViewPager pager) {
		String[] animations = getResources().getStringArray(ArrayResourceIds.jazzy_effects);
		ControlledViewPager.TransitionEffect effect = ControlledViewPager.TransitionEffect.valueOf(animations[0]);
		pager.setTransitionEffect(effect);
	}

	/**
	 * Matches the mode name case-insensitively; both landscape modes request the same sensor
	 * landscape orientation and differ only in the display mode given to the controller, and any
	 * unknown name falls back to DEFAULT with free sensor rotation.
	 */
	private void applyOrientation(String displayMode) {
		int orientationToSet;
		if(displayMode.equalsIgnoreCase(DisplayMode.PORTRAIT.toString())) {
			ReaderController.getInstance().setDisplayMode(DisplayMode.PORTRAIT);
			orientationToSet = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		} else if(displayMode.equalsIgnoreCase(DisplayMode.LANDSCAPE_ONE_PAGE.toString())) {
			ReaderController.getInstance().setDisplayMode(DisplayMode.LANDSCAPE_ONE_PAGE);
			orientationToSet = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			setRequestedOrientation(orientationToSet);
			return;
		} else if(displayMode.equalsIgnoreCase(DisplayMode.LANDSCAPE_TWO_PAGE.toString())) {
			ReaderController.getInstance().setDisplayMode(DisplayMode.LANDSCAPE_TWO_PAGE);
			orientationToSet = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			setRequestedOrientation(orientationToSet);
			return;
		} else {
			ReaderController.getInstance().setDisplayMode(DisplayMode.DEFAULT);
			orientationToSet = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			
		}
		setRequestedOrientation(orientationToSet);
	}

	private void applyStatusBarStyle() {
		AppUtils.isMobileDevice(this);
		int sdkVersion = Build.VERSION.SDK_INT;
		// From API 21 the status bar colour only applies with the translucent flag cleared and the
		// system bar background flag set, so both flags are changed before the colour.
		if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(ColorResources.bag_statusbar));
		}
	}

	private int loadLastPageId() {
		String userCode = AppUtils.getUserCode(this);
		String bookCode = ReaderController.getInstance().getBookInfo().getBookWebId();

		// One key per user and book; user "u7" and book "b42" give "u7_b42_key_lastpageid", and a
		// missing key reads as page 1.
		String key = String.format("%1$s_%2$s_key_lastpageid", userCode, bookCode);
		return PreferenceUtils.getInt2(key, 1, this);
	}

	private void saveLastPageId() {
		String userCode = AppUtils.getUserCode(this);
		String bookCode = ReaderController.getInstance().getBookInfo().getBookWebId();

		String key = String.format("%1$s_%2$s_key_lastpageid", userCode, bookCode);
		// Stores the controller's current page ID, which loadLastPageId later turns back into a
		// pager position.
		PreferenceUtils.putInt2(key, ReaderController.getInstance().getCurrentPage(), this);

		// The current page's time is recorded before the book database is closed; its start time
		// then restarts, as after a page change, so a second save (exitReader, then finish) does not
		// count the same time again.
		recordTimeSpent(ReaderController.getInstance().getCurrentPage());
		ReaderController.getInstance().getBookInfo().setPageStartTime(AppUtils.getCurrentUtcDateTime());
		
		// Runs from releaseResources, so the book database closes as part of every exit.
		DatabaseManager dbManager = DatabaseManager.getInstance(this);
		dbManager.getRepository(AppState.getInstance().getBookDBPath(), false).close();
	}

	@Override
	public void onPageChanged(int previousPage, int newPage, boolean isTOCClicked) {
		// Time is only credited when the page really changed, so repeated notifications for the
		// same page add nothing.
		if (previousPage != newPage) {
			recordTimeSpent(previousPage);
		}
		// newPage is a page ID and is converted to the pager's own position.
		currentPage = ReaderController.getInstance().getPagerPosition(newPage);

		// The pager is moved, without smooth scrolling, only when the controller asks for it or
		// the change came from the table of contents; otherwise it is left where it is.
		if (ReaderController.getInstance().shouldMovePager() || isTOCClicked) {
			mViewPager.setCurrentItem(currentPage, false);
		}

		ReaderController.getInstance().setPageChanged(true);

		// set current page start time
		ReaderController.getInstance().getBookInfo().setPageStartTime(AppUtils.getCurrentUtcDateTime());
		// Pauses every registered video and shows its play icon, so playback does not continue on
		// a page that is no longer current.
		if(ReaderController.getInstance().getVideoPlayers().size() > 0){
			for(RoboExoPlayerView obj : ReaderController.getInstance().getVideoPlayers()){
				if(null != obj && null != obj.getPlayer()){
					obj.getPlayer().setPlayWhenReady(false);
					obj.showPlayIcon();
				}
			}
		}
	}
	
	/** Called with the number of pages once the pager has been set up. */
	public abstract void onPageIndexChanged(int newPage);
	
	/** Returns the image shown while the reader animates in. */
	public abstract ImageView createMaskImage();
	
	/**
	 * Call order matters: the views are stored first, then extras configure the controller, then
	 * the document opens, and only after that is the adapter created. The adapter is attached to
	 * the pager only when the enter animation ends. The animation is scheduled only when bundle
	 * (the saved state) is null, meaning a fresh launch rather than a recreation.
	 */
	public void onPageChangedSetup(Bundle bundle, ControlledViewPager viewpager, FrameLayout topLevelLayout, 
			ImageView maskImage, FrameLayout maskFrame, LinearLayout maskFrameTwoPage) {
		mViewPager = viewpager;
		_hasAnimationEnded = false;
		_mMaskImage = maskImage;
		mTopLevelLayout = topLevelLayout;
		mMaskFrame = maskFrame;
		mMaskFrameTwoPage = maskFrameTwoPage;
		// A limit of 1 keeps one neighbouring page on each side alive.
		mViewPager.setOffscreenPageLimit(1);
		applyTransitionEffect(viewpager);
		isExiting = false;
		
		if (mBundle != null) {
			AppState.getInstance().setBookDBPath(mBundle.getString("dbPath"));
			mPassword = mBundle.getString("password");

			applyOrientation(DisplayMode.DEFAULT.toString());

			book = getIntent().getParcelableExtra("book_detail");
			ReaderController.getInstance().setToggleListener((Toggleable) this);
			ReaderController.getInstance().setPageChangeListener((PageChangeListener) this);
			ReaderController.getInstance().setBookInfo(book);

			// The thumbnail's screen rectangle as sent by the launcher; Bundle.getInt returns 0
			// for any missing key.
			final int thumbnailTop = mBundle.getInt(".top");
			final int thumbnailLeft = mBundle.getInt(".left");
			final int thumbnailWidth = mBundle.getInt(".width");
			final int thumbnailHeight = mBundle.getInt(".height");
			final String thumbnailImagePath = mBundle.getString("thumbnail");
			
			mThumbDimension = new Pair<Integer, Integer>(thumbnailWidth, thumbnailHeight);

			if (bundle == null) {
				// Waits for the first pre-draw, when the layout has its size and screen position;
				// the listener removes itself so the setup runs only once.
				mTopLevelLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {

						mTopLevelLayout.getViewTreeObserver().removeOnPreDrawListener(this);

						// Figure out where the thumbnail and full size versions are, relative
						// to the screen and each other
						final int[] screenLocation = new int[2];
						mTopLevelLayout.getLocationOnScreen(screenLocation);
						mLeftDelta = thumbnailLeft - screenLocation[0];
						mTopDelta = thumbnailTop - screenLocation[1];

						Bitmap image;
						// With no thumbnail path, the bundled default cover is shown instead.
						if (TextUtils.isEmpty(thumbnailImagePath)) {
							image = BitmapFactory.decodeResource(
									getResources(),
									DrawableIds.book_cover);
						} else {
							image = BitmapFactory.decodeFile(thumbnailImagePath);
						}
						
						_mMaskImage.setImageBitmap(image);

						mWidthScale = (float) thumbnailWidth / mTopLevelLayout.getWidth();
						mHeightScale = (float) thumbnailHeight / mTopLevelLayout.getHeight();

						runEnterAnimation();

						// Returning true lets this first frame draw with the starting transform
						// applied by runEnterAnimation.
						return true;
					}
				});
			}
		}

		openDocumentFromIntent();

		ReaderController.getInstance().setScreenWidth(getScreenWidth());
		ReaderController.getInstance().setScreenHeight(getScreenHeight());

		ReaderController.getInstance().setViewMode(ReaderController.ViewMode.NAVIGATION);

		// Created here but given to the pager only at the end of the enter animation.
		mPagerAdapter = new PageAdapter(this, mViewPager);
		initPager();
		clearMaskImage(createMaskImage());
	}
	
	/**
	 * Animates the reader back down to the thumbnail, then runs the given action.
	 * 
	 * @param runnable
	 */

	public void animateExit(final Runnable runnable) {
		
		// Both masks are made visible so their alpha fades can be seen.
		mMaskFrame.setVisibility(View.VISIBLE);
		mMaskFrameTwoPage.setVisibility(View.VISIBLE);
		
		
		// After a rotation the thumbnail position no longer applies, so scale around the centre
		if (getResources().getConfiguration().orientation != mOriginalOrientation) {
			// Scaling around the centre with zero translation shrinks the page in place; the scale
			// comes from the stored thumbnail size over the current, rotated layout size.
			mTopLevelLayout.setPivotX(mTopLevelLayout.getWidth() / 2);
			mTopLevelLayout.setPivotY(mTopLevelLayout.getHeight() / 2);
			mLeftDelta = 0;
			mTopDelta = 0;
			mWidthScale = (float) mThumbDimension.first / mTopLevelLayout.getWidth();
			mHeightScale = (float) mThumbDimension.second / mTopLevelLayout.getHeight();
		}

		// Reverses runEnterAnimation; when the orientation is unchanged, the pivot stays at (0, 0)
		// from the entry, so the translation lands the top-left corner back on the thumbnail.
		final ViewPropertyAnimator animation = mTopLevelLayout.animate()
				.setDuration(ANIM_DURATION).scaleX(mWidthScale).scaleY(mHeightScale)
				.translationX(mLeftDelta).translationY(mTopDelta);

		animation.setListener(new Animator.AnimatorListener() {

			public void onAnimationCancel(Animator arg0) {
			}

			// The listener is cleared first so that the next animate() on the same view does not
			// call it again; the runnable runs at once rather than after the alpha fade.
			public void onAnimationEnd(Animator arg0) {
				animation.setListener(null);
				mTopLevelLayout.animate().alpha(0);

				runnable.run();
			}

			public void onAnimationRepeat(Animator arg0) {
			}

			public void onAnimationStart(Animator arg0) {

			}
		});

		// Fades the layout background from its current alpha down to fully transparent.
		ObjectAnimator anim = ObjectAnimator.ofInt(mTopLevelLayout.getBackground(), "alpha",
				new int[] { 0 });
		anim.setDuration(ANIM_DURATION);
		anim.start();
		
		// Mirrors the entry: the single-page mask fades in and the two-page mask fades out over
		// 400 ms.
		mMaskFrame.animate().setDuration(ANIM_DURATION / 2).alpha(1);
		mMaskFrameTwoPage.animate().setDuration(ANIM_DURATION / 2).alpha(0);
	}

	/**
	 * pageIndex is a 1-based page ID, and values below 0 are skipped. Elapsed seconds are capped
	 * at the resource limit, so with a limit of 600 and 900 seconds elapsed, 600 is credited.
	 * Stays under 5 seconds are not recorded at all.
	 */
	public void recordTimeSpent(int pageIndex) {
		if (pageIndex > -1) {
			int secondDuration = (int) AppUtils.secondsBetween(ReaderController.getInstance().getBookInfo().getPageStartTime(), AppUtils.getCurrentUtcDateTime());
			if(secondDuration > getResources().getInteger(IntegerResourceIds.book_timespent_upperlimit)){
				secondDuration = getResources().getInteger(IntegerResourceIds.book_timespent_upperlimit);
			}

			if (secondDuration >= 5) {

				// Flags telling the book list, and on phones the detail screen, to refresh their
				// time figures.
				PreferenceUtils.putBoolean2("pref_key_is_book_list_refresh", true, this);
				if (AppUtils.isMobileDevice(this)) {
					PreferenceUtils.putBoolean2("pref_key_is_book_detail_mobile_refresh", true, this);
				}
				
				// Write the time spent into the database
				PageData pd = ReaderController.getInstance().getPageData(pageIndex - 1);
				if (pd.getPageSequence() > 0) {
					// The in-memory total grows first, and the update writes that running total;
					// for example, 30 stored seconds plus 12 new ones writes 42.
					pd.setTimeSpent(pd.getTimeSpent() + secondDuration);

					// check if the page already has data and then update the value
					if (!BookTimeSpentStore.updateTimeSpent(this, AppUtils.getUserCode(this), ReaderController.getInstance().getBookInfo().getBookWebId(),
							pd.getPageID(), pd.getTimeSpent())) {

						// When no existing row was updated, a new analytics row is inserted
						// holding only this visit's seconds.
						ContentValues values;

						try {
							values = new ContentValues();
							values.put("book_page_id", pd.getPageID());
							values.put("book_time_spent", secondDuration);
							values.put("book_id", pd.getBookID());
							values.put("book_toc_id", pd.getTOCID());
							values.put("book_userid", AppUtils.getUserCode(this));
							this.getContentResolver().insert(ScheduleContract.BookAnalyticsTable.CONTENT_URI, values);
						} catch (Exception e) {

							// A failed insert is printed and dropped; the in-memory total keeps
							// the added seconds.
							e.printStackTrace();
						}

					}
				}
			}
		}
	}

	/**
	 * Order matters: releaseResources saves the page and time while the book is still set and
	 * detaches the pager; isExiting then blocks rotation handling; the book is closed and the
	 * activity finished only after the exit animation. Any exception is printed and the activity
	 * stays open.
	 */
	public void exitReader() {
		try {

			releaseResources();

			cancelTransition();
			isExiting = true;
			if(ReaderController.getInstance().getVideoPlayers().size() > 0){
				for(RoboExoPlayerView obj : ReaderController.getInstance().getVideoPlayers()){
					if(null != obj && null != obj.getPlayer()){
						obj.getPlayer().setPlayWhenReady(false);
						obj.showPlayIcon();
					}
				}
			}
			ReaderController.getInstance().setReaderActive(false);
			animateExit(new Runnable() {
				public void run() {
					if (ReaderController.getInstance().getBookInfo() != null) {
						ReaderController.getInstance().closeBook();
					}
					finish();
				}
			});
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Read from the current display metrics in pixels, so the value swaps with width after
	 * rotation.
	 */
	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	

	/**
	 * Runs in onCreate before the subclass calls onPageChangedSetup, which relies on mBundle being
	 * set.
	 */
	protected void readIntentExtras() {
		mBundle = getIntent().getExtras();

		loadBookSettings();
	}

	/**
	 * A document kept across a configuration change is reused; otherwise only an ACTION_VIEW
	 * intent opens one, and any other action leaves core null so the method returns without
	 * setting the controller's core.
	 */
	protected void openDocumentFromIntent() {

		core = (MuPDFCore) getLastNonConfigurationInstance();

		if (core == null) {
			Intent intent = getIntent();

			// String concatenation turns a missing extra into the text "null" followed by the
			// separator.
			AppState.getInstance().setBookFolderpath(
					getIntent().getStringExtra("BookFolderPath") + File.separator);

			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				Uri uri = intent.getData();
				Log.d("SAN", "URI to open is: " + uri);
				byte buffer[] = null;
				// Content URIs are read fully into memory and opened from bytes; any other URI is
				// opened by its decoded path.
				if (uri.toString().startsWith("content://")) {
					String reason = null;
					InputStream is = null;
					try {
						ContentResolver cr = getContentResolver();
						is = cr.openInputStream(uri);
						buffer = IOUtils.toByteArray(is);
						is.close();
						is = null;
					} catch (java.lang.OutOfMemoryError e) {
						Log.d("SAN", "Out of memory during buffer reading");
						reason = e.toString();
					} catch (Exception e) {
						// When reading the stream fails, the provider's DATA column is queried. A
						// non-null path replaces uri and leaves buffer null, so the path branch
						// below opens it. With no row, uri is left as is.
						Log.d("SAN", "Exception reading from stream: " + e);

						// The content URI could not be read, so try the file
						// path that the provider reports for it instead.
						try {
							Cursor cursor = getContentResolver().query(uri,
									new String[] { MediaStore.Images.ImageColumns.DATA }, null,
									null, null);
							try {
								if (cursor.moveToFirst()) {
									String str = cursor.getString(0);
									if (str == null) {
										reason = "Couldn't parse data in intent";
									} else {
										uri = Uri.parse(str);
									}
								}
							} finally {
								cursor.close();
							}
						} catch (Exception e2) {
							System.out.println("Exception in Transformer Prime file manager code: " + e2);
							reason = e2.toString();
						}
					} finally {
						IOUtils.closeQuietly(is);
					}
					// Any recorded reason stops here, leaving the controller's core unset.
					if (reason != null) {
						Log.d("pdf", "can't open document");
						return;
					}
				}
				if (buffer != null) {
					core = openDocument(buffer, intent.getType());
				} else {
					// Decodes percent escapes, so "/books/My%20Book.pdf" becomes
					// "/books/My%20Book.pdf" read as "/books/My Book.pdf".
					String path = Uri.decode(uri.getEncodedPath());
					core = openDocument(path);
				}
			}

			// Uses the password from the extras, which is null when the launch bundle had none.
			if (core != null && core.needsPassword()) {
				core.authenticatePassword(mPassword);
			}

			// A document with no pages is handled like a failed open.
			if (core != null && core.countPages() == 0) {
				core = null;
			}

		}
		if (core == null) {
			Log.i("pdf", "can't open document");
			return;
		}

		ReaderController.getInstance().setCore(core);

	}
	
	public void cancelTransition() {
		// Zero for both animations turns off the system window transition, so only the custom zoom
		// is seen.
		overridePendingTransition(0, 0);
	}

	public void releaseResources() {
		// Saving must come first, while the controller still holds the book info and the database
		// is open.
		saveLastPageId();

		_mMaskImage = null;

		if (mViewPager != null) {
			// Detaching the adapter before releasing it stops the pager from asking a released
			// adapter for pages.
			mViewPager.setAdapter(null);
		}

		if (mPagerAdapter != null) {
			mPagerAdapter.release();
		}

		mTopLevelLayout.removeView(mViewPager);
		mPagerAdapter = null;

	}

	/**
	 * Must run after the layout has been measured, because the scale and delta fields are computed
	 * from its size in the pre-draw callback.
	 */
	public void runEnterAnimation() {
		// Set starting values for properties we're going to animate. These
		// values scale and position the full size version down to the thumbnail
		// size/location, from which we'll animate it back up
		mTopLevelLayout.setPivotX(0);
		// A (0, 0) pivot makes scaling shrink toward the top-left corner, so the translation
		// deltas place that corner exactly on the thumbnail.
		mTopLevelLayout.setPivotY(0);
		mTopLevelLayout.setScaleX(mWidthScale);
		mTopLevelLayout.setScaleY(mHeightScale);
		mTopLevelLayout.setTranslationX(mLeftDelta);
		mTopLevelLayout.setTranslationY(mTopDelta);

		mOriginalOrientation = getResources().getConfiguration().orientation;

		// Animate scale and translation to go from thumbnail to full size
		final ViewPropertyAnimator animation = mTopLevelLayout //
				.animate().setDuration(ANIM_DURATION).scaleX(1).scaleY(1).translationX(0)
				.translationY(0);

		animation.setInterpolator(sDecelerator);
		animation.setListener(new Animator.AnimatorListener() {
			public void onAnimationCancel(Animator arg0) {
			}

			public void onAnimationEnd(Animator arg0) {
				// From here back presses are honoured, since the adapter is attached in the lines
				// that follow.
				_hasAnimationEnded = true;
				animation.setListener(null);

				mViewPager.setAdapter(mPagerAdapter);
				mPagerAdapter.reloadPages(getResources().getConfiguration().orientation);
				// Reports the number of pages, not a page index, to the subclass.
				onPageIndexChanged(ReaderController.getInstance().getPages().size());
				mViewPager.setOnPageChangeListener(mPagerAdapter);
				
				int lastPageId = loadLastPageId();
				ReaderController.getInstance().setCurrentPage(lastPageId);
				// set the start time of page
				ReaderController.getInstance().getBookInfo().setPageStartTime(AppUtils.getCurrentUtcDateTime());
				
				// The pending page ID is read by the first rotation that follows, before the pager
				// has reported its own current page.
				ReaderController.getInstance().setPendingPageId(lastPageId);
				// The saved value is a page ID; it is converted to a pager position before it is
				// used as the item and as the launch page.
				int currentPage = ReaderController.getInstance().getPagerPosition(lastPageId);
				mPagerAdapter.setLaunchPageNum(currentPage);
				mViewPager.setCurrentItem(currentPage);
				
				final ViewPropertyAnimator animation = 
				mMaskFrameTwoPage.animate().setDuration(ANIM_DURATION / 3).alpha(0.0f);
				animation.setListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator arg0) {
					}
					
					@Override
					public void onAnimationRepeat(Animator arg0) {
					}
					
					@Override
					public void onAnimationEnd(Animator arg0) {
						
						animation.setListener(null);
						mMaskFrame.setVisibility(View.GONE);
						mMaskFrameTwoPage.setVisibility(View.GONE);
					}
					
					@Override
					public void onAnimationCancel(Animator arg0) {
						
					}
				});
				
			}

			public void onAnimationRepeat(Animator arg0) {

			}

			public void onAnimationStart(Animator arg0) {
			}
		});

		// Fade in the black background
		ObjectAnimator anim = ObjectAnimator.ofInt(mTopLevelLayout.getBackground(), "alpha",
				new int[] { 0, 255 });
		anim.setDuration(ANIM_DURATION);
		anim.start();
		
		// The reverse of the exit fades: the single-page mask disappears while the two-page mask
		// appears.
		mMaskFrame.animate().setDuration(ANIM_DURATION / 2).alpha(0.0f);
		mMaskFrameTwoPage.animate().setDuration(ANIM_DURATION / 2).alpha(1.0f);
	}
	
	public void loadBookSettings() {
		ReaderController.getInstance().setScreenWidth(getScreenWidth());
		ReaderController.getInstance().setScreenHeight(getScreenHeight());
		// Also runs on each rotation, so the controller's screen size and settings follow the new
		// orientation.
		ReaderController.getInstance().setSettings(SettingsHelper.getSettings(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child activity's result means that child has closed, so the controller's open flag
		// is cleared.
		ReaderController.getInstance().setChildActivityOpen(false);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** Sets up the page adapter contents once it has been created. */
	public abstract void initPager();
	
	@Override
	public void onBackPressed() {
		// Ignored until the enter animation ends, because before that the adapter is not attached
		// and exit would tear down a half-built reader.
		if(!_hasAnimationEnded)
			return;

		exitReader();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (isExiting) {
			return;
		}

		int currentPosition;
		// -1 means no pending page ID, so the adapter's current page ID is used; a pending ID from
		// the launch is used once and then cleared.
		if(ReaderController.getInstance().getPendingPageId() == -1){
			currentPosition = mPagerAdapter.getCurrentPageID();
		}else{
			currentPosition = ReaderController.getInstance().getPendingPageId();
			ReaderController.getInstance().setPendingPageId(-1);
		}

		loadBookSettings();
		if (mPagerAdapter != null) {
			// Pages and collections are rebuilt for the new orientation, for example between
			// single- and two-page spreads.
			mPagerAdapter.reloadPages(getResources().getConfiguration().orientation);
			mPagerAdapter.buildCollections(newConfig.orientation);
			mPagerAdapter.pushCollection();
		}

		
		final int page = currentPosition;
		
		// The move is delayed 10 ms so it happens after the pushed collection; getCollIndex maps
		// the page ID to its position in the rebuilt collection.
		mViewPager.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mViewPager.setCurrentItem(mPagerAdapter.getCollIndex(page));
				currentPage =  ReaderController.getInstance().getPagerPosition(ReaderController.getInstance().getCurrentPage());
			}
		}, 10);

		// Restarts the page timer and pauses videos, as a page change would.
		ReaderController.getInstance().setPageChanged(true);
		// set the start time of page
		ReaderController.getInstance().getBookInfo().setPageStartTime(AppUtils.getCurrentUtcDateTime());
		if(ReaderController.getInstance().getVideoPlayers().size() > 0){
			for(RoboExoPlayerView obj : ReaderController.getInstance().getVideoPlayers()){
				if(null != obj && null != obj.getPlayer()){
					obj.getPlayer().setPlayWhenReady(false);
					obj.showPlayIcon();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A translucent pixel format gives the window an alpha channel for the background alpha
		// fades.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// Extras are read before the subclass lays out its views and calls onPageChangedSetup.
		readIntentExtras();
		applyStatusBarStyle();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (null != book) {
			book = null;
		}
		if(null != mViewPager){
			mViewPager = null;
		}
 	}
	
	@Override
	protected void onPause() {
		Intent intent = new Intent();		
		sendBroadcast(intent);
		// Videos are paused whenever the screen leaves the foreground.
		if(ReaderController.getInstance().getVideoPlayers().size() > 0){
			for(RoboExoPlayerView obj : ReaderController.getInstance().getVideoPlayers()){
				if(null != obj && null != obj.getPlayer()){
					obj.getPlayer().setPlayWhenReady(false);
					obj.showPlayIcon();
				}
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
