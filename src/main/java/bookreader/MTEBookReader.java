package bookreader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import bookreader.activity.BaseReaderActivity;
import bookreader.controller.ReaderController;
import bookreader.model.GlossaryEntry;
import bookreader.views.ControlledViewPager;
import bookreader.views.RoundedBackgroundDrawable;
import bookreader.views.SeekBarHint;

import app.resources.BoolResourceIds;
import app.resources.ColorResources;
import app.resources.IntegerResourceIds;
import com.robomateplus.arullearning.R;
import app.resources.StringResourceIds;
import app.resources.ViewIds;
import com.quanenia.robomateplus.handler.CrashHandler;

import java.util.ArrayList;

import lorritra.callback.AlertCallback;
import lorritra.callback.ConfirmCallback;
import lorritra.lorritra.AppUtils;

/**
 * Reader activity. onCreate finds views, styles the seekbar and status bar, starts the reader, and
 * then wires the toolbar buttons.
 */
public class MTEBookReader extends BaseReaderActivity implements ConfirmCallback, AlertCallback, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Toolbar mToptoolbar;
    private Toolbar mBottomtoolbar;
    private SeekBarHint mSeekbar;
    private Button btmSearch;
    private Button btnTOC;
    private Button btnStickynote;
    private ToggleButton btnPentool;
    private ToggleButton btnPagesstate;
    private ToggleButton btnFit;
    private Button btnBack;
    private TextView txtBookname;
    /**
     * The glossary views are static so openDocument and hideGlossary work without an instance.
     * They are set in onCreate, hold the views of the activity created last and are cleared when
     * that activity is destroyed.
     */
    public static RelativeLayout glossaryContainer;
    private static TextView mTvGlossaryItem;
    private static TextView mTvGlossaryExplanation;
    private TextView mGlossaryClose;

    /**
     * Shows the glossary panel for the first entry whose ID equals logicaldoc. Both fields are
     * cleared first, so an unmatched ID shows empty text.
     */
    public static void openDocument(String logicaldoc) {
        glossaryContainer.setVisibility(View.VISIBLE);
        mTvGlossaryItem.setText("");
        mTvGlossaryExplanation.setText("");
        ArrayList<GlossaryEntry> glossaryEntryList = ReaderController.getInstance().getBookInfo().getGlossaryEntries();
        // A null or empty list leaves the panel blank, but it still slides in.
        if (glossaryEntryList != null && glossaryEntryList.size() > 0) {
            for (int i = 0; i < glossaryEntryList.size(); i++) {
                if (glossaryEntryList.get(i).getID().equals(logicaldoc)) {
                    mTvGlossaryItem.setText(glossaryEntryList.get(i).getTerm());
                    mTvGlossaryExplanation.setText(glossaryEntryList.get(i).getExplanation());
                    break;
                }
            }
        }
        // slide the glossary panel in
        TranslateAnimation animate = new TranslateAnimation(0, 0, glossaryContainer.getHeight(), 0);
        // The slide starts one panel height below its final position. fillAfter keeps the view at
        // the end position once the 500 ms run ends.
        animate.setDuration(500);
        animate.setFillAfter(true);
        glossaryContainer.startAnimation(animate);
    }

    /**
     * Only wires the glossary close label to hideGlossary. mGlossaryClose must already be found.
     */
    private void applyStatusBarStyle() {
        // close
        mGlossaryClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideGlossary();
            }
        });
    }

    // status bar style
    @SuppressWarnings("all")
    private void loadLastPageId() {
        AppUtils.isMobileDevice(this);
        // Status bar colouring needs API 21. The translucent flag is cleared and system bar
        // backgrounds are enabled so setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(ColorResources.bag_statusbar));
        }
    }

    /**
     * Finds, labels and wires the toolbar buttons, and shows the current book's name from
     * ReaderController. Needs setContentView to have run.
     */
    private void saveLastPageId() {
        btmSearch = (Button) findViewById(ViewIds.btnsearch);
        btnTOC = (Button) findViewById(ViewIds.btnToc);
        btnStickynote = (Button) findViewById(ViewIds.btnStickynote);
        btnPentool = (ToggleButton) findViewById(ViewIds.btnpentool);
        btnPagesstate = (ToggleButton) findViewById(ViewIds.btnpagesstate);
        btnFit = (ToggleButton) findViewById(ViewIds.btnfitto);
        btnBack = (Button) findViewById(ViewIds.btnback);

        // back
        btnBack.setText("<");
        btnBack.setAllCaps(false);
        // Each button gets a short text and then applyTextStyle with a matching string. Keep both
        // values in step when changing a label.
        AppUtils.applyTextStyle(this, btnBack, "~", Color.WHITE, 0, -1.0f);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes straight to the superclass back handling.
                MTEBookReader.super.onBackPressed();
            }
        });
        // search
        btmSearch.setText("s");
        btmSearch.setAllCaps(false);
        AppUtils.applyTextStyle(this, btmSearch, "s", Color.WHITE, 0, -1.0f);
        // toc
        btnTOC.setText("d");
        btnTOC.setAllCaps(false);
        AppUtils.applyTextStyle(this, btnTOC, "d", Color.WHITE, 0, -1.0f);
        // sticky note
        btnStickynote.setText("n");
        btnStickynote.setAllCaps(false);
        AppUtils.applyTextStyle(this, btnStickynote, "n", Color.WHITE, 0, -1.0f);
        btnStickynote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sticky-note button only hides both toolbars.
                mToptoolbar.setVisibility(View.GONE);
                mBottomtoolbar.setVisibility(View.GONE);
            }
        });
        // pen tool
        btnPentool.setTextOn("Ñ");
        btnPentool.setTextOff("Ñ");
        btnPentool.setText("Ñ");
        btnPentool.setAllCaps(false);
        AppUtils.applyTextStyle(this, btnPentool, "Ñ", Color.WHITE, 0, -1.0f);
        // Toggle changes are reported to this activity's onCheckedChanged.
        btnPentool.setOnCheckedChangeListener(this);
        // pageview
        btnPagesstate.setTextOn("1");
        btnPagesstate.setTextOff("2");
        btnPagesstate.setAllCaps(false);
        AppUtils.applyTextStyle(this, btnPagesstate, "1", Color.WHITE, 0, -1.0f);
        btnPagesstate.setOnCheckedChangeListener(this);
        // fitTo
        btnFit.setTextOn("{");
        btnFit.setTextOff("}");
        btnFit.setAllCaps(false);
        AppUtils.applyTextStyle(this, btnFit, "{", Color.WHITE, 0, -1.0f);
        // book name
        txtBookname = (TextView) findViewById(ViewIds.txtbookname);
        txtBookname.setText(ReaderController.getInstance().getBookInfo().getBookName());

        // Rotation is read once, here. The page-state toggle is usable only in 90/270 rotations.
        // In 0/180 it is disabled, dimmed to 40% alpha and loses its listener.
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int rotation = mWindowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                btnPagesstate.setEnabled(false);
                btnPagesstate.setAlpha(0.4f);
                btnPagesstate.setOnCheckedChangeListener(null);
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                btnPagesstate.setEnabled(true);
                btnPagesstate.setAlpha(1.0f);
                btnPagesstate.setOnCheckedChangeListener(this);
                break;
        }
    }

    @SuppressWarnings("all")
    private void setupSeekbarThumb() {
        // Needs mSeekbar to be set; onCreate assigns it just before calling this.
        View progressView = mSeekbar.getHintView();
        CardView centerProgress = (CardView) progressView.findViewById(ViewIds.mobileCenterProgress);
        // Gives the hint card a white background with the card's own corner radius.
        RoundedBackgroundDrawable backgroundDrawable = new RoundedBackgroundDrawable(getResources(), Color.parseColor("#ffffff"), centerProgress.getRadius());
        backgroundDrawable.prepare();
        centerProgress.setBackgroundDrawable(backgroundDrawable);

        // set seekbar progress color
        int color = getResources().getColor(ColorResources.book_shelf_header_color);
        if (mSeekbar != null && mSeekbar.getProgressDrawable() != null) {
            // SRC_ATOP tints only the pixels the progress drawable already draws.
            mSeekbar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        // create a shape
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color, color});
        gradient.setShape(GradientDrawable.OVAL);
        // The thumb's width and height come from the same integer resource and are taken as
        // pixels. The stroke is 4 px wide.
        gradient.setSize(getResources().getInteger((IntegerResourceIds.seekbar_thumb_size)), getResources().getInteger(IntegerResourceIds.seekbar_thumb_size));
        gradient.setStroke(4, getResources().getColor(ColorResources.book_shelf_header_color));

        // set the thumb of the seekbar
        mSeekbar.setThumb(gradient);
    }

    /**
     * Ends with the panel GONE and no animation attached, so the next openDocument starts from a
     * cleared view.
     */
    public static void hideGlossary() {
        // slide the glossary panel out and hide it
        final TranslateAnimation animate = new TranslateAnimation(0, 0, 0, glossaryContainer.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        final RelativeLayout container = glossaryContainer;
        glossaryContainer.startAnimation(animate);
        // Hidden once the slide has played, unless openDocument has started another animation.
        glossaryContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (container.getAnimation() == animate) {
                    container.setVisibility(View.GONE);
                    container.clearAnimation();
                }
            }
        }, animate.getDuration());
    }

    @Override
    protected void onDestroy() {
        if (glossaryContainer == findViewById(ViewIds.glossary_container)) {
            glossaryContainer = null;
            mTvGlossaryItem = null;
            mTvGlossaryExplanation = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Order: release the reader's resources, finish, then cancelTransition.
        super.releaseResources();
        super.finish();
        super.cancelTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Resources res = getResources();
        // The crash handler is installed process-wide only when the bool resource enables it. It
        // replaces any current default handler.
        if (res.getBoolean(BoolResourceIds.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        // Must come before every findViewById below.
        setContentView(R.layout.activity_ebook_reader);
        // status bar style
        loadLastPageId();

        // get elements
        FrameLayout container = (FrameLayout) findViewById(ViewIds.topLevelLayout);
        ImageView maskImage = (ImageView) findViewById(ViewIds.maskImage);
        FrameLayout maskFrame = (FrameLayout) findViewById(ViewIds.maskFrame);
        LinearLayout maskFrameTwoPage = (LinearLayout) findViewById(ViewIds.maskFrameTwoPage);
        ControlledViewPager pager = (ControlledViewPager) findViewById(ViewIds.pager);
        mTvGlossaryItem = (TextView) findViewById(ViewIds.glossary_item);
        mTvGlossaryExplanation = (TextView) findViewById(ViewIds.glossary_explanation);
        // Lets a long explanation scroll inside its TextView.
        mTvGlossaryExplanation.setMovementMethod(new ScrollingMovementMethod());
        mGlossaryClose = (TextView) findViewById(ViewIds.glossary_close);
        AppUtils.applyTextStyle(this, mGlossaryClose, "x", Color.BLACK, 0, -1.0f);
        glossaryContainer = (RelativeLayout) findViewById(ViewIds.glossary_container);
        // toptoolbar
        mToptoolbar = (Toolbar) findViewById(ViewIds.toptoolbar);
        // Both toolbars start hidden; showToolbars and hideToolbars switch them.
        mToptoolbar.setVisibility(View.GONE);
        // bottomtoolbar
        mBottomtoolbar = (Toolbar) findViewById(ViewIds.bottomtoolbar);
        mBottomtoolbar.setVisibility(View.GONE);
        // seekbar
        mSeekbar = (SeekBarHint) findViewById(ViewIds.seekbarProgress);
        // set popup type for mobile (see {@link SeekBarHint})
        if (AppUtils.isMobileDevice(this)) {
            mSeekbar.setPopupStyle(2);
        }
        setupSeekbarThumb();
        // saveLastPageId runs after initReader and reads the current book from ReaderController.
        applyStatusBarStyle();
        // Initialize the reader
        super.onPageChangedSetup(savedInstanceState, pager, container, maskImage, maskFrame, maskFrameTwoPage);
        // set up the toolbar buttons
        saveLastPageId();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void hideToolbars() {
        mToptoolbar.setVisibility(View.GONE);
        mBottomtoolbar.setVisibility(View.GONE);
    }

    @Override
    public void showToolbars() {
        mToptoolbar.setVisibility(View.VISIBLE);
        mBottomtoolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public ImageView createMaskImage() {
        return null;
    }

    @Override
    public void initPager() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onConfirm(Object data) {

    }

    @Override
    public void onCancel(Object data) {

    }

    @Override
    public void onAlertResult(Object data) {

    }

    @Override
    public void onPageIndexChanged(int pageIndexCount) {
        if (mSeekbar != null) {
            // Progress is a zero-based page index; for example, 10 pages give a max of 9.
            mSeekbar.setMax(pageIndexCount - 1);
            mSeekbar.setOnProgressChangeListener(new SeekBarHint.OnProgressChangeListener() {

                @SuppressWarnings("all")
                @Override
                public String updateHint(SeekBarHint seekBarHint, int progress) {
                    // update the popup view text
                    View popupView = seekBarHint.getHintView();
                    // text 1
                    TextView chapterTitle = (TextView) popupView.findViewById(ViewIds.textChapterTitle);
                    chapterTitle.setVisibility(View.GONE);
                    // text 2
                    TextView chapterPage = (TextView) popupView.findViewById(ViewIds.textChapterPage);
                    final String pageLabel = getResources().getString(StringResourceIds.ugc_mydata_page_label);
                    final String pageCount = "" + ReaderController.getInstance().getPages().size();
                    // Shows a one-based page number. Progress 0 with 10 pages in ReaderController
                    // reads label + "1/10". The total comes from the page list, not from
                    // pageIndexCount.
                    chapterPage.setText(pageLabel + (progress + 1) + "/" + pageCount);

                    return null;
                }
            });
            mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @SuppressLint("NewApi")
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    TextView mTxtView = new TextView(seekBar.getContext());
                    mTxtView.setText(getResources().getString(StringResourceIds.ugc_mydata_page_label) + seekBar.getProgress());
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Navigates only when the thumb is released, passing the progress as a decimal
                    // string.
                    ReaderController.getInstance().navigateToPage("" + seekBar.getProgress(), true, true);
                }
            });
        }
    }

    @Override
    public void onPageChanged(int previousPage, int newPage, boolean appCause) {
        super.onPageChanged(previousPage, newPage, appCause);
        // The seekbar takes the new page's index in the page list (page sequence 1 is index 0); a
        // change the seekbar itself made (appCause) leaves it unchanged.
        if (!appCause){
            mSeekbar.setProgress(newPage - 1);
        }

    }
}
