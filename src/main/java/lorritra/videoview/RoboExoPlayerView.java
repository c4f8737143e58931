/*
 * Lays a custom button overlay (play/pause, note, revision, fullscreen, audio, speed) over an
 * ExoPlayer view, builds and prepares the player from one or more URIs, and reports user actions
 * to a VideoEventListener. When the player reaches the ready state, showPlayState decides which
 * overlay parts are visible; the click handlers also hide or show the overlay together with the
 * base controller. Notes are drawn as markers on a cue strip after layout and edited in
 * VNoteEditDialog, which calls back onNoteActionResult. The resume window, position and speed are
 * kept across preparePlayer and releasePlayer through savePlaybackPosition and setResumeState. A
 * Timer-driven task moves and animates a user-name watermark; it is cancelled on detach and
 * restarted on reattach.
 */
package lorritra.videoview;

import com.bumptech.glide.Glide;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import app.main.BoolRes;
import app.main.ColorResources;
import app.main.Dimens;
import app.main.IntegerRes;
import app.main.DrawableRes;
import com.robomateplus.arullearning.R;
import app.main.StringResources;
import app.main.ViewIds;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.util.Util;

import lorritra.player.EventLogger;
import lorritra.model.VNote;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PlaybackSpeed;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.VNoteEditDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RoboExoPlayerView extends SimpleExoPlayerView implements View.OnClickListener, ExoPlayer.EventListener, VNoteEditDialog.OnVNoteActionListener {
  /**
   * Receives every action forwarded by this view; only the no-player branch of the play click
   * checks it for null, so setListener has to run before any other path can reach it.
   */
  VideoEventListener listener;
  /**
   * Notes drawn as markers and searched by the note button; replaced by setVNotes and
   * onNoteActionResult. When null, no markers are drawn and the note button always creates a new
   * note.
   */
  ArrayList<VNote> vNotes;
  Context context;
  public TextView playIcon, revisionIcon, stickyNoteIcon, playText, revisionText, fullscreenIcon, audioIcon;
  public LinearLayout playContainer, revisionContainer, stickyNoteContainer;
  public ProgressBar loadingProgressBar;
  public TextView noVideoText;
  public TextView defaultSpeedText;
  public TextView firstSpeedText;
  public TextView secondSpeedText;
  public LinearLayout speedContainer;
  public ImageView thumbImage;
  public TextView watermarkText;
  TextView videoLimitText;
  Chronometer chronometer;
  private Handler mainHandler;
  private View mVideoContainer;
  /**
   * Flipped by the fullscreen click and set by setFullscreenMode; only setFullscreenMode changes
   * the icon glyph.
   */
  private boolean isInFullScreenMdoe = false;
  private DefaultTrackSelector trackSelector;
  private EventLogger eventLogger;
  private DataSource.Factory mediaDataSourceFactory;
  Uri[] uris;
  /**
   * Read by preparePlayer; written by setResumeState and savePlaybackPosition.
   */
  private long resumePosition;
  /**
   * A value of -1 means no resume point. The field starts at 0, so without setResumeState the
   * first preparePlayer seeks to window 0 at position 0.
   */
  private int resumeWindow;
  /**
   * Starts true, so the first audio tap sets the volume to savedVolume rather than to 0.
   */
  private boolean mIsAudioMute = true;
  /**
   * String form of a PlaybackSpeed, turned back into a speed by parseSpeed in preparePlayer; it
   * has to be one of "1", "1.25" or "1.5" for that lookup to find a speed.
   */
  private String mSelectedSpeed = PlaybackSpeed.DEFAULT.toString();
  /**
   * Gates whether showPlayState shows the note button; set by setIsVnoteVisible.
   */
  private boolean mIsVNoteVisible = true;
  /**
   * Gates the speed buttons in showPlayState, showControls and setIsSpeedContainerVisible.
   */
  private boolean mIsSpeedContainer = true;
  /**
   * showController() on the base view is called only while this is true.
   */
  private boolean mIsSeekbarVisible = true;
  /**
   * Decides in every show path whether the fullscreen icon becomes VISIBLE or GONE.
   */
  private boolean mIsFullscreenIconVisible = true;
  private LinearLayout mVNotesIconContainer;
  private Activity mActivity;

  // for water mark start
  private int previousDuration, previousPosition;
  /**
   * The task that was scheduled first; later runs each schedule a fresh WatermarkTask.
   */
  protected WatermarkTask watermarkTask;
  protected Timer watermarkTimer;
  /**
   * Durations in milliseconds and position codes for setWaterMarkPosition, both filled by
   * initWatermark.
   */
  protected ArrayList<Integer> watermarkDurations, watermarkPositions;
  /**
   * Set when detach cancels the timer, so onAttachedToWindow knows to rebuild it.
   */
  private boolean watermarkCancelled;
  //end


  private boolean mIsAudioVisible;
  private boolean mIsOfflineMode;
  /**
   * When non-empty and no player exists, the play button shows this as a toast instead of asking
   * the listener to start playback.
   */
  private String mExpiredPopupMessage;
  // Subtitle URL
  private String mSubTitleUrl;

  /**
   * All three constructors do the same setup: inflate the overlay, route clicks to onClick, and
   * disable the buttons until setRevisionState enables them.
   */
  public RoboExoPlayerView(Context context) {
    super(context);
    this.context = context;
    initViews();
    setClickListeners();
    setControlsEnabled(false);
  }

  /**
   * Maps the stored speed string to its enum: "1.25" gives MEDIUM, for example. Any other string
   * gives null, and a null argument fails on the equals call.
   */
  private PlaybackSpeed parseSpeed (String selectedSpeed) {
    if (selectedSpeed.equals("1")) {
      return PlaybackSpeed.DEFAULT;
    } else if (selectedSpeed.equals("1.25")) {
      return PlaybackSpeed.MEDIUM;
    } else if (selectedSpeed.equals("1.5")) {
      return PlaybackSpeed.FAST;
    }
    return null;
  }

  /**
   * Only setRevisionState passes true; showError enables the fullscreen icon on its own.
   */
  private void setControlsEnabled(boolean enabled) {
    playContainer.setEnabled(enabled);
    stickyNoteContainer.setEnabled(enabled);
    revisionContainer.setEnabled(enabled);
    fullscreenIcon.setEnabled(enabled);
    audioIcon.setEnabled(enabled);
  }

  public RoboExoPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initViews();
    setClickListeners();
    setControlsEnabled(false);
  }

  public RoboExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initViews();
    setClickListeners();
    setControlsEnabled(false);
  }

  //  set vnotes onto the timeline
  private void addVNoteMarkers() {
    // Deferred to the next global layout pass so the container's width is known. The listener
    // removes itself, so each call places the markers exactly once.
    vNotesCueContainer.getViewTreeObserver().addOnGlobalLayoutListener(
      new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // Removed first so that the layout caused by the addView calls below does not run this
          // again.
          vNotesCueContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          int conatinerWidth = vNotesCueContainer.getWidth();
          // Old markers are cleared so that repeated calls do not stack duplicates.
          vNotesCueContainer.removeAllViews();
          if (vNotes != null) {
            for (int i = 0; i < vNotes.size(); i++) {
              TextView tv = new TextView(context);
              tv.setTag(vNotes.get(i).getId());
              // The index is read from vNotes when the marker is clicked; each list replacement
              // also rebuilds the markers, so the index matches the current list.
              final int index = i;
              tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // Playback is paused and the overlay hidden before the edit dialog opens over
                  // the video.
                  if (getPlayer() != null && getPlayer().getPlayWhenReady()) {
                    getPlayer().setPlayWhenReady(false);
                    showPlayIcon();
                  }
                  hideControls();
                  hideController();
                  VNoteEditDialog vNoteEditDialog = new VNoteEditDialog(context, R.style.CustomDialogTheme);
                  VNote vnote = vNotes.get(index);
                  vNoteEditDialog.bind(vnote, vNotes, RoboExoPlayerView.this);
                  vNoteEditDialog.show();
                }
              });
              // Each marker is a text glyph in a fixed color at a size taken from resources;
              // important notes are recolored just below.
              AppUtils.applyTextStyle(context, tv, "Ë", Color.parseColor("#f9f17d"), 0, context.getResources().getDimension(Dimens.vnotes_cure_points_size));
              if (vNotes.get(i).isImportant()) {
                tv.setTextColor(Color.parseColor("#de5c57"));
              }
              // The left offset is the note's fractional progress times the strip width: progress
              // 0.25 on an 800 px strip gives 200, so the marker starts 200 px from the left.
              Double pixelLeftForStart = (vNotes.get(i).getSeekBarProgress() * conatinerWidth);
              Integer valueOfScaledLeftX = (pixelLeftForStart == null ? null : (int) Math.round(pixelLeftForStart));
              FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
              layoutParams.leftMargin = valueOfScaledLeftX;
              vNotesCueContainer.addView(tv, layoutParams);
              // Asks for a new layout so the added marker is positioned.
              vNotesCueContainer.requestLayout();
            }
          }
        }
      });
  }


  /**
   * Scales the limit text to 1.5 on both axes over 500 ms, then reverses once back to 1.0, for
   * 1000 ms in all.
   */
  private void pulseVideoLimit() {
    ObjectAnimator pulseX = ObjectAnimator.ofFloat(videoLimitText, "scaleX", 1.5f);
    pulseX.setRepeatMode(ValueAnimator.REVERSE);
    pulseX.setRepeatCount(1);
    pulseX.setDuration(500);

    ObjectAnimator pulseY = ObjectAnimator.ofFloat(videoLimitText, "scaleY", 1.5f);
    pulseY.setRepeatMode(ValueAnimator.REVERSE);
    pulseY.setRepeatCount(1);
    pulseY.setDuration(500);

    AnimatorSet pulse = new AnimatorSet();
    pulse.playTogether(pulseX, pulseY);
    pulse.start();
  }

  //init views here
  private void initViews() {
    // Inflates the overlay with no parent and then attaches it filling this view; every button
    // field below is looked up inside it.
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mVideoContainer = inflater.inflate(R.layout.vnotes_icon_container, null, false);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    addView(mVideoContainer, layoutParams);
    mVNotesIconContainer = mVideoContainer.findViewById(ViewIds.icon_container);
    fullscreenIcon = mVideoContainer.findViewById(ViewIds.vcv_img_fullscreen);
    // Hidden until a show path applies mIsFullscreenIconVisible.
    fullscreenIcon.setVisibility(GONE);
    // Looked up through this view's whole tree rather than through mVideoContainer.
    audioIcon = findViewById(ViewIds.vcv_img_audio);
    playIcon = mVideoContainer.findViewById(ViewIds.vnotes_play_icon);
    stickyNoteIcon = mVideoContainer.findViewById(ViewIds.vnotes_stickynote_icon);
    revisionIcon = mVideoContainer.findViewById(ViewIds.vnotes_revision_list);
    AppUtils.applyTextStyle(context, revisionIcon, "ż", context.getResources().getColor(ColorResources.play_button_color), 0, -1);
    // The tag holds 0 or 1 for the revision state; the revision click casts it to int and converts
    // it with AppUtils.intToBool, so it must stay an Integer.
    revisionIcon.setTag(0);
    revisionText = mVideoContainer.findViewById(ViewIds.vnotes_revision_text);
    AppUtils.applyTextStyle(context, fullscreenIcon, ")", context.getResources().getColor(ColorResources.play_button_color), 0, -1);
    AppUtils.applyTextStyle(context, audioIcon, "£", context.getResources().getColor(ColorResources.play_button_color), 0, -1);
    videoLimitText = mVideoContainer.findViewById(ViewIds.tv_video_limit);
    AppUtils.applyTextStyle(context, playIcon, "Q", context.getResources().getColor(ColorResources.play_button_color), 0, -1);
    AppUtils.applyTextStyle(context, stickyNoteIcon, "ž", context.getResources().getColor(ColorResources.play_button_color), 0, -1);
    revisionText.setText(getResources().getString(StringResources.add_revision));
    playText = mVideoContainer.findViewById(ViewIds.vnotes_play_text);
    watermarkText = mVideoContainer.findViewById(ViewIds.tv_watermark);
    vNotesCueContainer = mVideoContainer.findViewById(ViewIds.vNotesCueConatiner);
    playContainer = mVideoContainer.findViewById(ViewIds.play_container);
    stickyNoteContainer = mVideoContainer.findViewById(ViewIds.stickynote_container);
    revisionContainer = mVideoContainer.findViewById(ViewIds.revision_container);
    noVideoText = mVideoContainer.findViewById(ViewIds.no_video_avl);
    loadingProgressBar = mVideoContainer.findViewById(ViewIds.video_loading_progressbar);
    // The chronometer is found inside the note container; setVideoSolutionMod hangs its limit
    // check on its ticks.
    chronometer = stickyNoteContainer.findViewById(ViewIds.chronometer);

    // Bound to the looper of the thread that builds the view; buildMediaSource hands it to the
    // media sources for their event callbacks.
    mainHandler = new Handler();

    speedContainer = mVideoContainer.findViewById(ViewIds.video_speed_container);
    defaultSpeedText = mVideoContainer.findViewById(ViewIds.default_speed_tv);
    firstSpeedText = mVideoContainer.findViewById(ViewIds.first_speed_tv);
    secondSpeedText = mVideoContainer.findViewById(ViewIds.second_speed_tv);
    thumbImage = mVideoContainer.findViewById(ViewIds.thumbImage);
  }

  /**
   * Every button goes to onClick, which tells them apart by identity.
   */
  private void setClickListeners() {
    playContainer.setOnClickListener(this);
    stickyNoteContainer.setOnClickListener(this);
    revisionContainer.setOnClickListener(this);
    fullscreenIcon.setOnClickListener(this);
    defaultSpeedText.setOnClickListener(this);
    firstSpeedText.setOnClickListener(this);
    secondSpeedText.setOnClickListener(this);
    audioIcon.setOnClickListener(this);
  }

  // this is for showing error in custom media controller
  public void showError(String message) {
    mVNotesIconContainer.setVisibility(View.GONE);
    loadingProgressBar.setVisibility(View.GONE);
    noVideoText.setText(message);
    noVideoText.setTextColor(Color.WHITE);
    noVideoText.setVisibility(View.VISIBLE);
    speedContainer.setVisibility(View.GONE);
    if (mIsFullscreenIconVisible) {
      fullscreenIcon.setVisibility(View.VISIBLE);
      fullscreenIcon.setEnabled(true);
      setFullscreenVisibility(View.VISIBLE);
    } else {
      fullscreenIcon.setVisibility(View.GONE);
      setFullscreenVisibility(View.GONE);
    }
    vNotesCueContainer.setVisibility(View.INVISIBLE);
  }

  /**
   * The stored values take effect on the next preparePlayer; pass resumeWindow -1 to start from
   * the beginning.
   */
  public void setResumeState(int resumeWindow, long resumePosition, String selectedSpeed) {
    this.resumeWindow = resumeWindow;
    this.resumePosition = resumePosition;
    this.mSelectedSpeed = selectedSpeed;
  }

  /**
   * vnoteId is the base from which ids for new notes are built in the note click; markers are
   * redrawn after the next layout.
   */
  public void setVNotes(ArrayList<VNote> vNotes, String contentCode, String vnoteId) {
    this.vnoteId = vnoteId;
    this.vNotes = vNotes;
    this.contentCode = contentCode;
    addVNoteMarkers();
  }

  // called by the vnote dialog after a note action
  @Override
  public void onNoteActionResult(ArrayList<VNote> list, VNote vNote, boolean isNewlyCreated, String note) {
    if (!vNoteActionLogged && !note.isEmpty()) {
      vNoteActionLogged = true;
      HashMap<String, Object> map = new HashMap<>();
      map.put("Action_performed", "vnote");
      map.put("status", note);
      map.put("ProductCode", AppUtils.getProductCode(context));
      if (!TextUtils.isEmpty(contentCode)) {
        map.put("ProductContentCode", contentCode);
      }
      AppUtils.pushAnalyticsEvent(context, map, "Content_View");
    }

    this.vNotes = list;
    addVNoteMarkers();
    if (mIsSeekbarVisible) {
      showController();
    }
    showControls();
    listener.onVNoteUpdated(list, vNote, isNewlyCreated, contentCode, note);
  }

  /**
   * Does nothing below API 23, not even updating mSelectedSpeed. Otherwise the speed is stored
   * even when there is no player, so the next preparePlayer applies it again. The chosen button
   * gets the selected background and black text, the others white text. A null speed fails at the
   * switch.
   */
  public void setPlaybackSpeed(PlaybackSpeed speed, boolean isFromUser) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      mSelectedSpeed = speed.toString();
      PlaybackParams parameter = new PlaybackParams();
      switch (speed) {
        case DEFAULT:
          parameter.setSpeed(1.0f);
          defaultSpeedText.setBackground(getResources().getDrawable(DrawableRes.circle_videospeed_selected));
          firstSpeedText.setBackground(getResources().getDrawable(DrawableRes.circle_videospeed_unselected));
          secondSpeedText.setBackground(getResources().getDrawable(DrawableRes.circle_videospeed_unselected));
          defaultSpeedText.setTextColor(Color.BLACK);
          firstSpeedText.setTextColor(Color.WHITE);
          secondSpeedText.setTextColor(Color.WHITE);
          break;
        case MEDIUM:
          parameter.setSpeed(1.25f);
          defaultSpeedText.setBackground(getResources().getDrawable(DrawableRes.circle_videospeed_unselected));
          firstSpeedText.setBackground(getResources().getDrawable(DrawableRes.circle_videospeed_selected));
          secondSpeedText.setBackground(getResources().getDrawable(DrawableRes.circle_videospeed_unselected));
          defaultSpeedText.setTextColor(Color.WHITE);
          firstSpeedText.setTextColor(Color.BLACK);
          secondSpeedText.setTextColor(Color.WHITE);
          break;
        case FAST:
          parameter.setSpeed(1.5f);
          defaultSpeedText.setBackground(getResources().getDrawable(DrawableRes.circle_videospeed_unselected));
          firstSpeedText.setBackground(getResources().getDrawable(DrawableRes.circle_videospeed_unselected));
          secondSpeedText.setBackground(getResources().getDrawable(DrawableRes.circle_videospeed_selected));
          defaultSpeedText.setTextColor(Color.WHITE);
          firstSpeedText.setTextColor(Color.WHITE);
          secondSpeedText.setTextColor(Color.BLACK);
          break;
      }
      if (getPlayer() != null) {
        getPlayer().setPlaybackParams(parameter);
      }

      // Only taps on a speed button hide the overlay; the call from preparePlayer passes false.
      if (isFromUser) {
        hideControls();
        hideController();
      }
    }
  }

  /**
   * This and the other empty callbacks exist only to satisfy ExoPlayer.EventListener;
   * onPlayerStateChanged is the only one that reacts.
   */
  @Override
  public void onLoadingChanged(boolean isLoading) {

  }

  /**
   * ExoPlayer also calls this when playWhenReady changes, so while the player is ready the overlay
   * follows play and pause through showPlayState.
   */
  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    // 4: playback ended
    if (playWhenReady && playbackState == 4) {
      // Reports the end only while playback was requested, passing the final position and the
      // duration.
      listener.onVideoEnded(getPlayer().getCurrentPosition(), getPlayer().getDuration());
    }
    // 3: ready to play
    if (playbackState == 3) {
      showPlayState(playWhenReady);
    }
  }

  @Override
  public void onPositionDiscontinuity() {

  }

  @Override
  public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, Object manifest) {

  }

  @Override
  public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

  }

  @Override
  public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters) {

  }

  /**
   * Makes the "viewed" analytics event fire only on the first play tap of this instance.
   */
  boolean viewedLogged = false;

  @Override
  public void onClick(View view) {
    if (view == playContainer) {
      if (!viewedLogged) {
        viewedLogged = true;
        HashMap<String, Object> map = new HashMap<>();
        map.put("Action_performed", "AV_video");
        map.put("status", "viewed");
        map.put("ProductCode", AppUtils.getProductCode(context));
        if (!TextUtils.isEmpty(contentCode)) {
          map.put("ProductContentCode", contentCode);
        }
        AppUtils.pushAnalyticsEvent(context, map, "Content_View");
      }

      // With a player this toggles playback: pausing shows the overlay and the seekbar if allowed,
      // and playing hides both. The listener gets false because a player already existed.
      if (getPlayer() != null) {
        if (getPlayer().getPlayWhenReady()) {
          getPlayer().setPlayWhenReady(false);
          showControls();
          if (mIsSeekbarVisible) {
            showController();
          }
          showPlayIcon();
        } else {
          hideControls();
          hideController();
          getPlayer().setPlayWhenReady(true);
          showPauseIcon();
        }
        listener.onPlayToggled(false);
      } else {
        if (!TextUtils.isEmpty(mExpiredPopupMessage)) {
          AppUtils.showToast(context, mExpiredPopupMessage, Toast.LENGTH_SHORT, Gravity.CENTER);
        } else if (listener != null) {
          thumbImage.setVisibility(GONE);
          listener.onPlayToggled(true);
        }
      }

    } else if (view == stickyNoteContainer) {
      // Logs the "started" note event only once per instance.
      if (!vNoteStarted) {
        vNoteStarted = true;
        HashMap<String, Object> map = new HashMap<>();
        map.put("Action_performed", "vnote");
        map.put("status", "started");
        map.put("ProductCode", AppUtils.getProductCode(context));
        if (!TextUtils.isEmpty(contentCode)) {
          map.put("ProductContentCode", contentCode);
        }
        AppUtils.pushAnalyticsEvent(context, map, "Content_View");
      }
      if (getPlayer() != null) {
        if (getPlayer().getPlayWhenReady()) {
          getPlayer().setPlayWhenReady(false);
          showPlayIcon();
        }
        hideControls();
        hideController();
        // Looks for an existing note near the current time, inclusive at both ends. With the
        // position at 60000 ms and minPos 5000, the window is 55000..65000, so a note at 63000 is
        // opened instead of creating a new one; the first match in list order wins.
        int minPos = PreferenceUtils.getInt2("pref_vnotes_minimum_position", context.getResources().getInteger(IntegerRes.vnotes_minimum_position), context);
        long start = getPlayer().getCurrentPosition() - minPos;
        long end = getPlayer().getCurrentPosition() + minPos;
        int index = -1;
        if (vNotes != null && vNotes.size() > 0) {
          for (int i = 0; i < vNotes.size(); i++) {
            if ((vNotes.get(i).getPosition() >= start) && (vNotes.get(i).getPosition() <= end)) {
              index = i;
              break;
            }
          }
        }

        VNoteEditDialog vNoteEditDialog = new VNoteEditDialog(context, R.style.CustomDialogTheme);
        VNote vNote;
        // A new note stores its fractional progress, for example 30000 / 120000 = 0.25, which
        // addVNoteMarkers multiplies by the strip width.
        if (index == -1) {
          vNote = new VNote();
          vNote.setId(AppUtils.buildName(vnoteId, "VNOTES_ID"));
          vNote.setPosition(getPlayer().getCurrentPosition());
          vNote.setTotalDuration(getPlayer().getDuration());
          vNote.setProductContentCode(contentCode);
          vNote.setImportant(false);
          vNote.setSeekBarProgress(getPlayer().getCurrentPosition() / (double) getPlayer().getDuration());
        } else {
          vNote = vNotes.get(index);
        }
        // The dialog gets the note, the whole list and this view, so its result comes back through
        // onNoteActionResult.
        vNoteEditDialog.bind(vNote, vNotes, RoboExoPlayerView.this);
        vNoteEditDialog.show();
      } else {
        AppUtils.showToast(context, context.getResources().getString(StringResources.vnote_can_not_add), Toast.LENGTH_SHORT, Gravity.CENTER);
      }
    } else if (view == revisionContainer) {
      if (getPlayer() != null) {
        if (getPlayer().getPlayWhenReady()) {
          getPlayer().setPlayWhenReady(false);
          showPlayIcon();
        }
        hideControls();
        hideController();
      }
      // mTitle stays null until setRevisionState is called.
      listener.onRevisionClicked(AppUtils.intToBool((int) revisionIcon.getTag()), mTitle);
    } else if (view == fullscreenIcon) {
      if (getPlayer() != null) {
        // Saved first, so a later preparePlayer call resumes at this point. Only the flag and the
        // listener change here; the glyph changes in setFullscreenMode.
        savePlaybackPosition();
        if (isInFullScreenMdoe) {
          isInFullScreenMdoe = false;
          listener.onFullscreenToggled(false);
        } else {
          isInFullScreenMdoe = true;
          listener.onFullscreenToggled(true);
        }
      }
    } else if (view == audioIcon) {
      if (getPlayer() != null) {
        if (mIsAudioMute) {
          // Unmuting restores the volume captured in preparePlayer; muting sets it to 0.
          // setAudioState then swaps the glyph.
          getPlayer().setVolume(savedVolume);
          mIsAudioMute = false;
          setAudioState(mIsAudioVisible, false);
        } else {
          getPlayer().setVolume(0.0f);
          mIsAudioMute = true;
          setAudioState(mIsAudioVisible, true);
        }
      }
    } else if (view == defaultSpeedText) {
      // All three speed buttons follow the same steps: a toast below API 23, a toast without a
      // player, and otherwise setPlaybackSpeed marked as coming from the user.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        AppUtils.showToast(context, context.getResources().getString(StringResources.video_speed_feature_not_supported), Toast.LENGTH_SHORT, Gravity.CENTER);
      } else {
        if (getPlayer() != null) {
          setPlaybackSpeed(PlaybackSpeed.DEFAULT, true);
        } else {
          AppUtils.showToast(context, context.getResources().getString(StringResources.video_can_not_increase_speed), Toast.LENGTH_SHORT, Gravity.CENTER);
        }

      }
    } else if (view == firstSpeedText) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        AppUtils.showToast(context, context.getResources().getString(StringResources.video_speed_feature_not_supported), Toast.LENGTH_SHORT, Gravity.CENTER);
      } else {
        if (getPlayer() != null) {
          setPlaybackSpeed(PlaybackSpeed.MEDIUM, true);
        } else {
          AppUtils.showToast(context, context.getResources().getString(StringResources.video_can_not_increase_speed), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
      }
    } else if (view == secondSpeedText) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        AppUtils.showToast(context, context.getResources().getString(StringResources.video_speed_feature_not_supported), Toast.LENGTH_SHORT, Gravity.CENTER);
      } else {
        if (getPlayer() != null) {
          setPlaybackSpeed(PlaybackSpeed.FAST, true);
        } else {
          AppUtils.showToast(context, context.getResources().getString(StringResources.video_can_not_increase_speed), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
      }
    }
  }

  /**
   * The player's volume read right after each preparePlayer; this is the level that unmuting
   * restores.
   */
  float savedVolume = 0;

  /**
   * Makes the limit text visible, sets the message and plays the pulse.
   */
  public void showLimitMessage(String msg) {
    videoLimitText.setVisibility(VISIBLE);
    videoLimitText.setText(msg);
    pulseVideoLimit();
  }

  /**
   * Clears the loading and error state, then splits on playback. While playing, the overlay, speed
   * buttons and cue strip are hidden, and the cue strip is INVISIBLE so it keeps its space. While
   * paused, they are shown subject to their flags. The fullscreen icon follows its flag in both
   * branches.
   */
  public void showPlayState(boolean isPlayVideo) {
    Log.d("SAN", "isPlayVideo-->" + isPlayVideo);
    loadingProgressBar.setVisibility(GONE);
    playContainer.setVisibility(View.VISIBLE);
    if (mIsVNoteVisible) {
      stickyNoteContainer.setVisibility(View.VISIBLE);
    }
    if (revisionVisible) {
      revisionContainer.setVisibility(View.VISIBLE);
    }
    noVideoText.setVisibility(GONE);
    defaultSpeedText.setVisibility(View.VISIBLE);
    firstSpeedText.setVisibility(View.VISIBLE);
    secondSpeedText.setVisibility(View.VISIBLE);
    if (isPlayVideo) {
      mVNotesIconContainer.setVisibility(View.GONE);
      speedContainer.setVisibility(GONE);
      hideControls();
      hideController();
      showPauseIcon();
      if (mIsFullscreenIconVisible) {
        fullscreenIcon.setVisibility(View.VISIBLE);
        setFullscreenVisibility(View.VISIBLE);
      } else {
        fullscreenIcon.setVisibility(View.GONE);
        setFullscreenVisibility(View.GONE);
      }
      vNotesCueContainer.setVisibility(View.INVISIBLE);
    } else {
      mVNotesIconContainer.setVisibility(View.VISIBLE);
      if (mIsSpeedContainer) {
        speedContainer.setVisibility(View.VISIBLE);
      }
      showControls();
      if (mIsSeekbarVisible) {
        showController();
      }
      showPlayIcon();
      if (mIsFullscreenIconVisible) {
        fullscreenIcon.setVisibility(View.VISIBLE);
        setFullscreenVisibility(View.VISIBLE);
      } else {
        fullscreenIcon.setVisibility(View.GONE);
        setFullscreenVisibility(View.GONE);
      }
      vNotesCueContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Steps run in order: release the old player, build a new one with an adaptive track selector,
   * attach listeners and the view, capture the volume, apply the stored speed, then build and
   * prepare the media.
   */
  public void preparePlayer(Uri[] uriToPlay, String contentName, boolean isProtected, int type, DataSource.Factory mediaDataSourceFactory, com.google.android.exoplayer2.upstream.BandwidthMeter bandwidthMeter, boolean playWhenReady) {
    // The old player is released without savePlaybackPosition, which would overwrite the resume
    // state set for the new content.
    if (getPlayer() != null) {
      getPlayer().release();
    }
    this.mediaDataSourceFactory = mediaDataSourceFactory;
    this.uris = uriToPlay;
    com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
      new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
    trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
    com.google.android.exoplayer2.SimpleExoPlayer player =
      com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(context, "", trackSelector, new com.google.android.exoplayer2.DefaultLoadControl(), null, type);
    // For protected content the first instance is released and rebuilt, passing contentName in
    // place of the empty string.
    if (isProtected) {
      player.release();
      player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(context, contentName, trackSelector, new com.google.android.exoplayer2.DefaultLoadControl(), null, type);
    }
    if (playWhenReady) {
      thumbImage.setVisibility(GONE);
    }
    player.addListener(this);
    eventLogger = new EventLogger(trackSelector);
    // The same EventLogger receives player, audio, video and metadata events.
    player.addListener((ExoPlayer.EventListener) eventLogger);
    player.setAudioDebugListener((com.google.android.exoplayer2.audio.AudioRendererEventListener) eventLogger);
    player.setVideoDebugListener((com.google.android.exoplayer2.video.VideoRendererEventListener) eventLogger);
    player.setMetadataOutput((com.google.android.exoplayer2.metadata.MetadataRenderer.Output) eventLogger);
    setPlayer(player);
    savedVolume  = player.getVolume();
    // Restores the stored speed without hiding the overlay.
    setPlaybackSpeed(parseSpeed(mSelectedSpeed), false);
    player.setPlayWhenReady(playWhenReady);
    // When this asks for storage permission it returns true, and nothing is prepared; the player
    // stays attached but empty until preparePlayer runs again.
    if (Util.maybeRequestReadExternalStoragePermission(mActivity, uris)) {
      return;
    }
    MediaSource[] mediaSources = new MediaSource[uris.length];
    for (int i = 0; i < uris.length; i++) {
      // The empty extension makes buildMediaSource infer each type from its URI.
      mediaSources[i] = buildMediaSource(uris[i], "");
    }
    // A single URI is used as its own source. Several URIs are grouped into one ConcatenatingMediaSource in
    // array order.
    MediaSource mediaSource =
      mediaSources.length == 1 ? mediaSources[0] : new com.google.android.exoplayer2.source.ConcatenatingMediaSource(mediaSources);
    // With a resume point, the seek comes first and resetPosition is false so that prepare keeps
    // it; without one, prepare starts from the default position.
    boolean haveResumePosition = resumeWindow != -1;
    if (haveResumePosition) {
      getPlayer().seekTo(resumeWindow, resumePosition);
    }
    getPlayer().prepare(mediaSource, !haveResumePosition, false);
  }

  /**
   * Releases and detaches the player without saving its position and clears the expiry message.
   * After this the play button takes its no-player branch and asks the listener to start.
   */
  public void preparePlayer() {
    if (getPlayer() != null) {
      getPlayer().release();
      setPlayer(null);
    }
    mExpiredPopupMessage = null;
  }

  public void setOfflineMode(boolean isOfflineMode) {
    this.mIsOfflineMode = isOfflineMode;
  }

  public void setExpiredPopupMessage(String message) {
    this.mExpiredPopupMessage = message;
  }

  public String getTitle() {
    return mTitle;
  }

  /**
   * The type comes from the URI or from "." plus the override. Case 3 builds an
   * ExtractorMediaSource. Case 2 builds an HLS source, merged with a TTML subtitle sample source
   * when mSubTitleUrl is set. Any other type throws, and the exception propagates out of
   * preparePlayer.
   */
  public MediaSource buildMediaSource(Uri uri, String overrideExtension) {
    int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
      : Util.inferContentType("." + overrideExtension);
    switch (type) {
      case 3:
        return new com.google.android.exoplayer2.source.ExtractorMediaSource(uri, mediaDataSourceFactory,
          new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory(), mainHandler, eventLogger);
      case 2:
        if (TextUtils.isEmpty(mSubTitleUrl)) {
          return new com.google.android.exoplayer2.source.hls.HlsMediaSource(uri, mediaDataSourceFactory, mainHandler, eventLogger);
        } else {
          MediaSource videoSource = new com.google.android.exoplayer2.source.hls.HlsMediaSource(uri, mediaDataSourceFactory, mainHandler, eventLogger);
          com.google.android.exoplayer2.Format textFormat = com.google.android.exoplayer2.Format.createTextSampleFormat(null,
            "application/ttml+xml", null, -1, -1,
            null, null);
          SingleSampleMediaSource textMediaSource = new SingleSampleMediaSource(Uri.parse(mSubTitleUrl), mediaDataSourceFactory,
            textFormat, -9223372036854775807L);
          return new MergingMediaSource(videoSource, textMediaSource);
        }
      default:
        throw new IllegalStateException("Unsupported type: " + type);
    }
  }

  /**
   * Switches the button to its play glyph and label; showPauseIcon below does the reverse.
   */
  public void showPlayIcon() {
    AppUtils.applyTextStyle(context, playIcon, "Q", context.getResources().getColor(ColorResources.play_button_color), 0, -1);
    playText.setText(context.getResources().getString(StringResources.play));
  }

  public void showPauseIcon() {
    AppUtils.applyTextStyle(context, playIcon, "k", context.getResources().getColor(ColorResources.play_button_color), 0, -1);
    playText.setText(context.getResources().getString(StringResources.pause));
  }

  // for solution mode
  boolean videoSolutionMode = false;

  /**
   * On each chronometer tick, a player position past limitPosition fires onLimitReached; it fires
   * again on every later tick while the position stays past the limit.
   */
  public void setVideoSolutionMod(final long limitPosition) {
    videoSolutionMode = true;
    this.chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
      @Override
      public void onChronometerTick(Chronometer tickedChronometer) {
        if (videoSolutionMode && getPlayer().getCurrentPosition() > limitPosition) {
          listener.onLimitReached();
        }
      }
    });
  }

  boolean vNoteStarted = false;

  /**
   * Read only by the HLS branch of buildMediaSource, so it affects the next preparePlayer, not the
   * current media.
   */
  public void setSubTitleUrl(String subTitleUrl) {
    this.mSubTitleUrl = subTitleUrl;
  }

  public String getSubTitleUrl() {
    return mSubTitleUrl;
  }

  boolean vNoteActionLogged = false;

  public long getResumePosition() {
    return resumePosition;
  }

  public int getResumeWindow() {
    return resumeWindow;
  }

  /**
   * Does nothing without a player, so the earlier resume values stay.
   */
  public void savePlaybackPosition() {
    if (getPlayer() != null) {
      resumeWindow = getPlayer().getCurrentWindowIndex();
      // Negative positions are clamped to 0. When getPlayer().isCurrentWindowSeekable() is false, the sentinel value is
      // stored instead of a position.
      resumePosition = getPlayer().isCurrentWindowSeekable()
        ? Math.max(0, getPlayer().getCurrentPosition()) : -9223372036854775807L;
    }
  }

  /**
   * Overlay and cue strip become INVISIBLE and keep their space; the speed buttons and fullscreen
   * icon become GONE. With a player, the bottom container's background is set to 0, which is
   * transparent.
   */
  public void hideControls() {
    if (getResources().getBoolean(BoolRes.is_debug_enabled)) {
      Log.d("SAN", "hideControls");
    }
    if (mVNotesIconContainer != null) {
      mVNotesIconContainer.setVisibility(INVISIBLE);
      speedContainer.setVisibility(GONE);
      fullscreenIcon.setVisibility(GONE);
      vNotesCueContainer.setVisibility(INVISIBLE);
      if (getPlayer() != null) {
        findViewById(ViewIds.bottom_vnote_container).setBackgroundColor(0);
      }
    }

  }

  public void setIsVnoteVisible(boolean isVNoteVisible) {
    this.mIsVNoteVisible = isVNoteVisible;
  }

  /**
   * Each run hops to the UI thread through mActivity and plays one watermark animation. The
   * animation's start moves and shows the text; its end cancels this task, schedules a fresh one
   * with a new duration, and hides the text, so one task chain stays alive.
   */
  class WatermarkTask extends TimerTask {
    @Override
    public void run() {
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.video_watermak_anim);
          anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
              // Drops cancelled tasks from the timer queue before the next cycle.
              watermarkTimer.purge();
              setWaterMarkPosition(getRandomPosition());
              watermarkText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
              // Cancelled so that this task's own fixed period does not fire alongside the new
              // task.
              WatermarkTask.this.cancel();
              int duration = getRandomDuration();
              // The new duration is both the first delay and the period: 45000 means the next run
              // comes after 45 s.
              watermarkTimer.schedule(new WatermarkTask(), duration, duration);
              watermarkText.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
          });
          watermarkText.startAnimation(anim);
        }
      });
    }
  }

  /**
   * This method will set the layout parameter as per position of water mark on screen.
   *
   * @param position
   */
  private void setWaterMarkPosition(int position) {
    ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
      RelativeLayout.LayoutParams.WRAP_CONTENT);
    switch (position) {
      case 0:
        ((RelativeLayout.LayoutParams) params).setMargins(10, 10, 10, 10);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_TOP);
        break;
      case 1:
        ((RelativeLayout.LayoutParams) params).setMargins(10, 10, 10, 10);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_TOP);
        break;
      case 2:
        ((RelativeLayout.LayoutParams) params).setMargins(10, 10, 10, 10);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        break;
      case 3:
        ((RelativeLayout.LayoutParams) params).setMargins(10, 10, 10, 10);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        break;
      case 4:
        ((RelativeLayout.LayoutParams) params).setMarginStart(10);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        break;
      case 5:
        ((RelativeLayout.LayoutParams) params).setMarginEnd(10);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        break;
    }
    watermarkText.setLayoutParams(params);
  }

  /**
   * This method alternates between the two watermark positions
   *
   * @return next position
   */
  private int getRandomPosition() {
    if (previousPosition == watermarkPositions.get(0)) {
      previousPosition = watermarkPositions.get(1);
    } else {
      previousPosition = watermarkPositions.get(0);
    }
    return previousPosition;
  }

  /**
   * This method will return the random duration associated with the watermark
   *
   * @return random duration
   */
  private int getRandomDuration() {
    Collections.shuffle(watermarkDurations);
    if (previousDuration == watermarkDurations.get(0)) {
      previousDuration = watermarkDurations.get(1);
    } else {
      previousDuration = watermarkDurations.get(0);
    }
    return previousDuration;
  }

  /**
   * This method will init the watermark timer and decide the duration and position for water mark.
   */
  public void initWatermark() {
    String userName = PreferenceUtils.getString2("pref_key_user_name", "", context);
    if (TextUtils.isEmpty(userName)) {
      userName = PreferenceUtils.getString2("pref_key_udefault_email_id", "", context);
    }

    if (!TextUtils.isEmpty(userName)) {
      watermarkText.setText(userName);
    }
    watermarkText.setTextColor(Color.parseColor("#f2f2f2"));
    getResources().getBoolean(BoolRes.is_debug_enabled);
    watermarkTask = new WatermarkTask();
    watermarkTimer = new Timer();
    //Add watermark duration here.
    watermarkDurations = new ArrayList<Integer>(4);
    watermarkDurations.add(135000);
    watermarkDurations.add(45000);
    watermarkDurations.add(180000);
    watermarkDurations.add(90000);

    //Add watermark position here.
    watermarkPositions = new ArrayList<Integer>(2);
    watermarkPositions.add(0);
    watermarkPositions.add(1);
    // The first run comes after 2000 ms. Each task is cancelled when its animation ends, and the
    // next run comes after a newly picked duration.
    watermarkTimer.schedule(watermarkTask, 2000, getRandomDuration());
  }

  /**
   * Only restarts the watermark if detach cancelled it, so the first start has to come from an
   * explicit initWatermark call.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (watermarkCancelled) {
      watermarkCancelled = false;
      initWatermark();
    }
  }

  /**
   * The flag is set only when a timer exists, so a view that never started a watermark does not
   * start one on reattach.
   */
  @Override
  protected void onDetachedFromWindow() {
    if (watermarkTimer != null) {
      watermarkTimer.cancel();
      watermarkCancelled = true;
    }
    super.onDetachedFromWindow();
  }

  /**
   * Saves the resume point, then releases the player; unlike the no-argument preparePlayer, it
   * does not call setPlayer(null).
   */
  public void releasePlayer() {
    if (getPlayer() != null) {
      savePlaybackPosition();
      getPlayer().release();
      trackSelector = null;
      eventLogger = null;
    }
  }

  /**
   * The reverse of hideControls, but the fullscreen icon is only ever shown here, never hidden,
   * and the speed buttons appear only when mIsSpeedContainer is true.
   */
  public void showControls() {
    if (getResources().getBoolean(BoolRes.is_debug_enabled)) {
      Log.d("SAN", "showControls");
    }
    if (mVNotesIconContainer != null) {
      mVNotesIconContainer.setVisibility(VISIBLE);
      if (mIsFullscreenIconVisible) {
        fullscreenIcon.setVisibility(View.VISIBLE);
        setFullscreenVisibility(View.VISIBLE);
      }
      if (getPlayer() != null && findViewById(ViewIds.bottom_vnote_container) != null) {
        findViewById(ViewIds.bottom_vnote_container).setBackgroundColor(0);
      }
      vNotesCueContainer.setBackgroundColor(0);
      vNotesCueContainer.setVisibility(View.VISIBLE);
      if (mIsSpeedContainer) {
        speedContainer.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Applies at once and is also used by later show paths.
   */
  public void setIsSpeedContainerVisible(boolean isSpeedContainerVisible) {
    this.mIsSpeedContainer = isSpeedContainerVisible;
    speedContainer.setVisibility(mIsSpeedContainer ? View.VISIBLE : View.GONE);
  }

  public String getSelectedVideoSpeed() {
    return mSelectedSpeed;
  }

  /**
   * The only path that enables the buttons disabled in the constructors. The revision tag becomes
   * 1 when added and 0 otherwise, and the text and glyph switch to match.
   */
  public void setRevisionState(boolean mIsRevisionAdded, String title) {
    this.revisionAdded = mIsRevisionAdded;
    this.mTitle = title;
    setControlsEnabled(true);
    Log.d("SAN", "mIsRevisionAdded-->" + this.revisionAdded);
    if (revisionAdded) {
      revisionText.setText(getResources().getString(StringResources.remove_revision));
      AppUtils.applyTextStyle(context, revisionIcon, "\u018c", context.getResources().getColor(ColorResources.play_button_color), 0, -1);
      revisionIcon.setTag(1);
    } else {
      revisionText.setText(getResources().getString(StringResources.add_revision));
      AppUtils.applyTextStyle(context, revisionIcon, "ż", context.getResources().getColor(ColorResources.play_button_color), 0, -1);
      revisionIcon.setTag(0);
    }
  }

  /**
   * Stores both flags and sets visibility; the glyph is updated only while the icon is visible.
   */
  public void setAudioState(boolean isAudioVisible, boolean mute) {
    this.mIsAudioMute = mute;
    this.mIsAudioVisible = isAudioVisible;
    audioIcon.setVisibility(mIsAudioVisible ? View.VISIBLE : View.GONE);

    if (mIsAudioVisible) {
      if (mIsAudioMute) {
        AppUtils.applyTextStyle(context, audioIcon, "£", context.getResources().getColor(ColorResources.play_button_color), 0, -1);
      } else {
        AppUtils.applyTextStyle(context, audioIcon, "¬", context.getResources().getColor(ColorResources.play_button_color), 0, -1);
      }
    }
  }

  private String mTitle;
  String contentCode;
  String vnoteId;
  FrameLayout vNotesCueContainer;
  /**
   * Mirrors the revision icon's tag, set only through setRevisionState.
   */
  boolean revisionAdded = false;
  /**
   * Defaults to true; showPlayState shows the revision button only while this holds.
   */
  boolean revisionVisible = true;

  /**
   * Needed by preparePlayer's permission check and by WatermarkTask's runOnUiThread, so it has to
   * be set before either runs.
   */
  public void setActivity(Activity mActivity) {
    this.mActivity = mActivity;
  }

  /**
   * The only place the fullscreen glyph changes; the click handler only flips the flag.
   */
  public void setFullscreenMode(boolean isFullScreenMode) {
    isInFullScreenMdoe = isFullScreenMode;
    if (isInFullScreenMdoe) {
      AppUtils.applyTextStyle(context, fullscreenIcon, "(", context.getResources().getColor(ColorResources.play_button_color), 0, -1);
    } else {
      AppUtils.applyTextStyle(context, fullscreenIcon, ")", context.getResources().getColor(ColorResources.play_button_color), 0, -1);

    }
  }

  public void setIsRevisionVisible(boolean visibility) {
    this.revisionVisible = visibility;
  }

  /**
   * While the spinner is visible, every touch is consumed without reaching the base view.
   * Otherwise the base view handles the touch, and returning true on ACTION_DOWN with a player
   * keeps the rest of that gesture coming to this view.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (loadingProgressBar.getVisibility() == View.VISIBLE){
      return true;
    }
    super.onTouchEvent(event);
    if (getPlayer() != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      return true;
    }
    return false;
  }

  /**
   * Applies both flags at once; a hidden seekbar also hides the controller now.
   */
  public void setSeekbarAndFullscreen(boolean isSeekbarVisible, boolean isFullscreenIconVisible) {
    mIsSeekbarVisible = isSeekbarVisible;
    mIsFullscreenIconVisible = isFullscreenIconVisible;
    // Elsewhere showController() is called only while mIsSeekbarVisible is true, so turning the seekbar off
    // here also keeps later show paths from calling it.
    if (!mIsSeekbarVisible) {
      hideController();
    }

    fullscreenIcon.setVisibility(mIsFullscreenIconVisible ? View.VISIBLE : View.GONE);
    setFullscreenVisibility(mIsFullscreenIconVisible ? View.VISIBLE : View.GONE);
  }

  public void setListener(VideoEventListener listener) {
    this.listener = listener;
  }

  /**
   * Shows the thumbnail, loading the URL with Glide or using the bundled drawable when the URL is
   * empty. The play tap without a player hides it, and so does preparePlayer when playWhenReady is
   * true.
   */
  public void setVideoTumbnail(String thumbUrl) {
    thumbImage.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(thumbUrl)) {
      Glide.with(context).load(thumbUrl).into(thumbImage);
    } else {
      thumbImage.setImageDrawable(getResources().getDrawable(DrawableRes.video_thumbnail));
    }
  }
}
