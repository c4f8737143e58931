/*
 * Renders one page element, either a link or an annotation, as a small text view on a reader page
 * and acts on it when tapped. setData stores the element and picks its look from the element's
 * type string: Review gets icon text on a coloured fill, markup shapes get a comment glyph when
 * they carry a comment, known link types get a font icon, and resizable icons replace all of that
 * with a tinted rectangle. The click listener set by setData maps the type to an index and
 * dispatches to the open methods or shows the comment as a toast, then pauses the reader's video
 * players. Media files are looked up in the local book folder first, then fetched from a remote
 * path built from the book's base URL and web id.
 */
package com.artifex.mupdfdemo;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import bookreader.MTEBookReader;
import bookreader.controller.ReaderController;
import bookreader.icons.IconCodes;
import bookreader.model.LinkType;

import app.reader.ReaderView;
import app.reader.model.AppState;
import app.reader.model.PageElement;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.resources.Dimens;
import app.resources.DrawableIds;
import app.resources.ViewIds;
import com.robomateplus.arullearning.R;
import app.resources.StringResourceIds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lorritra.IconDrawable;
import lorritra.lorritra.AppUtils;
import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoViewActivity;

import media.audio.player.AudioPlayerController;

public class LinkView extends AppCompatTextView implements ReaderView, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private final static String TAG = LinkView.class.getSimpleName();
    /**
     * Set by setData and read by every open method and the click listener, so it is null until
     * setData has run.
     */
    private PageElement linkData;
    private final String weblink;
    private final String image;
    private final String video;
    private final String audio;
    private final String jumpToPage;
    private final String rectangle;
    private final String circle;
    private final String review;
    private final String pencil;
    private final String line;
    private final String comment;
    private final String glossary;
    /**
     * Used to build every dialog, intent and icon drawable, and to start the web, video and
     * glossary targets.
     */
    private Context mContext;

    public LinkView(Context context) {

        super(context);

        weblink = "Weblink";
        image = "Image";
        video = "Video";
        audio = "Audio";
        jumpToPage = "JumpToPage";
        rectangle = "Rectangle";
        circle = "Circle";
        review = "Review";
        pencil = "Pencil";
        line = "Line";
        comment = "Comment";
        glossary = "Glossary";
        this.mContext = context;
    }


    /**
     * <p>
     * Jump to the page on which the link destination lies.
     * </p>
     */
    private void openJumpPage() {
        // The link's URL string is passed as the page destination to the shared reader controller.
        ReaderController.getInstance().jumpToPage(linkData.getUrl(), true, false);
    }


    /**
     * <p>
     * Open the video file.
     * </p>
     */
    private void openVideo() {

        Intent i = new Intent(mContext, VideoViewActivity.class);
        // Plain concatenation with no separator, so the folder path or the URL must supply the
        // slash; with folder "/books/b1/" and URL "media/v.mp4" the local path is
        // "/books/b1/media/v.mp4".
        String filepath = AppState.getInstance().getBookFolderpath() + linkData.getUrl();
        File file = new File(filepath);
        if (!file.exists()) {
            // Fallback when the local file is missing: base URL, web id, separator, URL; with base
            // "B/" and id "42" this gives "B/42/media/v.mp4".
            filepath = ReaderController.getInstance().getBookInfo().getBaseUrl() + ReaderController.getInstance().getBookInfo().getBookWebId() + File.separator + linkData.getUrl();
            Log.d("Alex", "filepath-->" + filepath);
        }

        // These extras are the settings VideoViewActivity reads: autoplay from position zero,
        // fullscreen, locked, normal speed, with an empty token and content code.
        i.putExtra("path", filepath);
        i.putExtra("shouldAutoStart", true);
        i.putExtra("resumeWindow", 0);
        i.putExtra("resumePosition", 0);
        i.putExtra("backEnabled", false);
        i.putExtra("isOnline", true);
        i.putExtra("isrevisionvisible", false);
        i.putExtra("authtoken", "");
        i.putExtra("isEncrypted", false);
        i.putExtra("productContentCode", "");
        i.putExtra("videospeed", "1");
        // An empty parcelable list is sent under the note key, so no notes are attached to this
        // video.
        ArrayList<Parcelable> vNoteData = new ArrayList<>();
        i.putParcelableArrayListExtra("vnotedata", vNoteData);
        i.putExtra("isfullscreen", true);
        i.putExtra("isvideoresize", false);
        i.putExtra("isvnotevisible", false);
        i.putExtra("isLocked", true);

        mContext.startActivity(i);

    }

    @Override
    public PageElement getData() {
        return linkData;
    }


    @Override
    public boolean isZoomable() {
        // Link views report themselves as not zoomable, which matches the empty zoom methods
        // below.
        return false;
    }


    //-----MediaPlayer

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Both MediaPlayer callbacks are empty; audio playback goes through AudioPlayerController
     * rather than these listeners.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
    }
    //-----MediaPlayer-----


    /**
     * <p>
     * Open the audio file.
     * </p>
     */
    protected void openAudioFile() {
        // Same two-step lookup as the video case: the local book folder first, then the remote
        // path under base URL and web id.
        String filepath = AppState.getInstance().getBookFolderpath() + linkData.getUrl();
        File file = new File(filepath);
        if (!file.exists()) {
            filepath = ReaderController.getInstance().getBookInfo().getBaseUrl() + ReaderController.getInstance().getBookInfo().getBookWebId() + File.separator + linkData.getUrl();
            Log.d("Alex", "filepath-->" + filepath);
        }
        Log.i(TAG, "audio file path = " + filepath);
        // Uri.parse accepts both outcomes, a plain file path or a remote URL string.
        Uri mUri = Uri.parse(filepath);

        // The player lives in a dialog whose layout is inflated with no parent; the controls are
        // found by their ids in that layout.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.audio_player, null);

        android.view.View play = view.findViewById(ViewIds.play);
        android.view.View pause = view.findViewById(ViewIds.pause);
        SeekBar seekBar = (SeekBar) view.findViewById(ViewIds.media_seekbar);
        TextView run_time = (TextView) view.findViewById(ViewIds.run_time);
        TextView total_time = (TextView) view.findViewById(ViewIds.total_time);

        // The shared controller is bound to this URI and to this dialog's play, pause, seek and
        // time views, so playback state shows up in the popup.
        AudioPlayerController.getInstance()
                .attach(mContext, mUri)
                .setPlayButton(play)
                .setPauseButton(pause)
                .setSeekBar(seekBar)
                .setRunTimeView(run_time)
                .setTotalTimeView(total_time);

        // Releasing the controller on dismiss ties the player's lifetime to the dialog, so closing
        // the popup stops playback.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AudioPlayerController.getInstance().release();
            }
        });

        alertDialog.setView(view);
        alertDialog.show();
        // The open dialog is stored in AppState, making it reachable from outside this view.
        AppState.getInstance().setDialog(alertDialog);
    }


    /**
     * <p>
     * Open the image file.
     * </p>
     */
    protected void openImagePopup() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        ImageView iv = new ImageView(mContext);
        // The no-title feature is requested before show(), the point after which window features
        // can no longer be changed.
        alertDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        String filepath = AppState.getInstance().getBookFolderpath() + linkData.getUrl();
        File file = new File(filepath);
        Log.i(TAG, "Image file exist = " + file.exists());

        // A local image is decoded at full size and stretched with FIT_XY to the dialog's size.
        if (file.exists()) {
            iv.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            alertDialog.setView(iv, 0, 0, 0, 0);
        } else {
            // A remote image gets a fixed 500 by 350 px view, and Glide is asked for the same
            // size.
            iv.setLayoutParams(new ViewGroup.LayoutParams(500, 350));

            // Unlike the audio and video paths, this one puts a separator after the base URL as
            // well; base "B", id "42" and URL "img.png" give "B/42/img.png".
            String filepath1 = ReaderController.getInstance().getBookInfo().getBaseUrl() +
                    File.separator +
                    ReaderController.getInstance().getBookInfo().getBookWebId() + File.separator +
                    linkData.getUrl();
            Log.d("Alex", "filepath-->" + filepath1);
            alertDialog.setView(iv, 0, 0, 0, 0);
            Glide.with(mContext)
                    .load(filepath1)
                    .apply(RequestOptions.overrideOf(500, 350))
                    .into(iv);
        }
        alertDialog.show();
    }


    /**
     * <p>
     * Open the web link.
     * </p>
     */
    protected void openWebLink(String url) {
        // An ACTION_VIEW intent lets any installed app that handles the URI scheme open it.
        Intent openWeb = new Intent(Intent.ACTION_VIEW);
        openWeb.setData(Uri.parse(url));
        try {
            mContext.startActivity(openWeb);
        } catch (ActivityNotFoundException e) {
            // With no handler installed the tap only logs the failure, and the user sees nothing.
            Log.e(TAG, "No app can open url = " + url, e);
        }
    }

    @Override
    public void setData(final PageElement link) {

        this.linkData = link;
        String linkType = this.linkData.getType();
        // Type checks here ignore case, but the click switch below matches exactly; an element
        // typed "review" gets the Review look yet falls to the default case on tap, which shows
        // its comment.
        if (linkData.getType().equalsIgnoreCase("Review")) {

            setText(linkData.getIcon().getIconText());
            setTextColor(Color.WHITE);
            setPadding(5, 0, 0, 0);
            // The background is a colour string parsed by Color.parseColor, such as "#FF0000"; an
            // empty string gives red.
            setBackgroundColor(!TextUtils.isEmpty(linkData.getIcon().getIconColor().getBackground()) ? Color.parseColor(linkData.getIcon().getIconColor().getBackground()) : Color.RED);
        } else if (linkData.getType().equalsIgnoreCase("Rectangle") || linkData.getType().equalsIgnoreCase("Circle") ||
                linkData.getType().equalsIgnoreCase("Pencil") || linkData.getType().equalsIgnoreCase("Line") || linkData.getType().equalsIgnoreCase("Comment")) {

            // Markup shapes show the comment glyph only when they carry a comment; otherwise the
            // view keeps its default text look and background.
            if (!TextUtils.isEmpty(linkData.getComment())) {
                AppUtils.applyTextStyle(mContext, this, "\u0160",
                        Color.YELLOW, 0, -1.0F);
                setBackground(getResources().getDrawable(DrawableIds.annotation_comment_background_circle));
                GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
                // A fill of 0 is fully transparent, so only the drawable's stroke shows; alpha
                // scales the element's 0 to 1 value to 0 to 255, so 0.4 becomes 102.
                gradientDrawable.setColor(0);
                gradientDrawable.setAlpha((int) (255 * linkData.getAlpha()));
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(Dimens.markup_icon_size));
            }
        } else {


            // Each known LinkType name, matched without case, gets its icon glyph drawn from the
            // font file named in the string resources.
            if (linkType.toString().equalsIgnoreCase(LinkType.AUDIO.toString())) {
                IconDrawable drawable = new IconDrawable(mContext, IconCodes.AUDIO, getResources().getString(StringResourceIds.robomate_ttf_file_name));
                setBackground(drawable);
            } else if (linkType.toString().equalsIgnoreCase(LinkType.VIDEO.toString())) {
                IconDrawable drawable = new IconDrawable(mContext, IconCodes.VIDEO, getResources().getString(StringResourceIds.robomate_ttf_file_name));
                setBackground(drawable);
            } else if (linkType.toString().equalsIgnoreCase(LinkType.WEB_ADDRESSES.toString())) {
                IconDrawable drawable = new IconDrawable(mContext, IconCodes.WEB, getResources().getString(StringResourceIds.robomate_ttf_file_name));
                setBackground(drawable);
            } else if (linkType.toString().equalsIgnoreCase(LinkType.HTML_WRAP.toString())) {
                IconDrawable drawable = new IconDrawable(mContext, IconCodes.HTML, getResources().getString(StringResourceIds.robomate_ttf_file_name));
                setBackground(drawable);
            } else if (linkType.toString().equalsIgnoreCase(LinkType.IMAGE.toString())) {
                IconDrawable drawable = new IconDrawable(mContext, IconCodes.IMAGE, getResources().getString(StringResourceIds.robomate_ttf_file_name));
                setBackground(drawable);
            } else if (linkType.toString().equalsIgnoreCase(LinkType.JUMP_TO_BOOK.toString())) {
                IconDrawable drawable = new IconDrawable(mContext, IconCodes.JUMP, getResources().getString(StringResourceIds.robomate_ttf_file_name));
                setBackground(drawable);
            } else if (linkType.toString().equalsIgnoreCase(LinkType.GLOSSARY.toString())) {
                IconDrawable drawable = new IconDrawable(mContext, IconCodes.GLOSSARY, getResources().getString(StringResourceIds.robomate_ttf_file_name));
                setBackground(drawable);
            } else {

                // Any other type falls back to the glyph in white on a black circle, with the same
                // alpha scaling as above.
                AppUtils.applyTextStyle(mContext, this, "\u0160",
                        Color.WHITE, 0, -1.0F);
                setBackground(getResources().getDrawable(DrawableIds.markup_background_circle));
                GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
                gradientDrawable.setColor(Color.BLACK);
                gradientDrawable.setAlpha((int) (255 * linkData.getAlpha()));

            }
        }


        // Resizable annotations show only a tinted rectangle, with at most half opacity when the value is out of range
        if (this.linkData.getIcon().isResizable()) {
            // Resizable icons override whatever text and background the branches above set.
            setText("");
            setBackground(null);

            setBackground(getResources().getDrawable(DrawableIds.markup_background_resizable));
            GradientDrawable gradientDrawable = (GradientDrawable) getBackground();

            // The icon colour is used when present and non-empty; otherwise the fill is
            // transparent.
            if (linkData != null && linkData.getIcon() != null && linkData.getIcon().getIconColor() != null && linkData.getIcon().getIconColor().getBackground() != null && !TextUtils.isEmpty(linkData.getIcon().getIconColor().getBackground())) {
                gradientDrawable.setColor(Color.parseColor(linkData.getIcon().getIconColor().getBackground()));
            } else {
                gradientDrawable.setColor(0);
            }
            // Worked values: alpha 0.3 gives 76, since the cast truncates 76.5; alpha 2 gives 0.5
            // and so 127.
            gradientDrawable.setAlpha((int) (255 * ((linkData.getAlpha() > 1) ? 0.5 : linkData.getAlpha())));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                int caseIndex;
                // A String switch compares with equals, so case matters; "Comment" and any
                // unlisted type map to -1.
                switch (linkData.getType()) {

                    case "Weblink":
                        caseIndex = 0;
                        break;
                    case "Image":
                        caseIndex = 1;
                        break;
                    case "Audio":
                        caseIndex = 2;
                        break;
                    case "JumpToPage":
                        caseIndex = 3;
                        break;
                    case "Video":
                        caseIndex = 4;
                        break;
                    case "Glossary":
                        caseIndex = 5;
                        break;
                    case "Rectangle":
                        caseIndex = 6;
                        break;
                    case "Circle":
                        caseIndex = 7;
                        break;
                    case "Pencil":
                        caseIndex = 8;
                        break;
                    case "Review":
                        caseIndex = 9;
                        break;
                    case "Line":
                        caseIndex = 10;
                        break;
                    default:
                        caseIndex = -1;
                        break;
                }


                switch (caseIndex) {
                    case (0):
                        openWebLink(linkData.getUrl());
                        break;
                    case (1):
                        openImagePopup();
                        break;
                    case (2):
                        openAudioFile();
                        break;
                    case (3):
                        openJumpPage();
                        break;
                    case (4):
                        openVideo();
                        break;

                    case (5):
                        // Glossary links open their URL as a separate document through
                        // MTEBookReader.
                        MTEBookReader.openDocument(String.valueOf(linkData.getUrl()));
                        break;
                    // Markup shapes and Review show the comment as a centred long toast when one
                    // exists; the default case does the same, so "Comment" and unknown types
                    // behave alike.
                    case (6):
                    case (7):
                    case (8):
                    case (9):
                    case (10):

                        if (!TextUtils.isEmpty(linkData.getComment())) {
                            AppUtils.showToast(mContext, linkData.getComment(), Toast.LENGTH_LONG, Gravity.CENTER);
                        }

                        break;
                    default:
                        if (!TextUtils.isEmpty(linkData.getComment())) {
                            AppUtils.showToast(mContext, linkData.getComment(), Toast.LENGTH_LONG, Gravity.CENTER);
                        }
                }


                // Pause every video player shown by the reader
                List<RoboExoPlayerView> videoViews = ReaderController.getInstance().getVideoPlayers();
                // This runs after every tap action, so opening a popup or video also stops inline
                // players; setPlayWhenReady(false) pauses them without releasing them, and the
                // play icon is shown again.
                if (videoViews.size() > 0) {
                    for (RoboExoPlayerView playerView : videoViews) {
                        if (playerView != null && playerView.getPlayer() != null) {
                            playerView.getPlayer().setPlayWhenReady(false);
                            playerView.showPlayIcon();
                        }
                    }
                }
            }
        });
    }

    //Zoom method
    @Override
    public void setZoomScale(float currentScale, boolean forceRefresh) {
    }

    /**
     * Zoom changes are ignored, in line with isZoomable returning false.
     */
    @Override
    public void setZoomable(boolean zoom) {
    }

}
