// Stand-in for ExoPlayer 2.5 (not served), in the patched form this app calls: a FrameLayout that draws no video; holds its player and resize mode, shows/hides its (invisible) controller on tap and reports that to its visibility listener.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Unlike ExoPlayer's view, this stub draws neither video nor a controller: a tap only toggles a
 * flag and tells the visibility listener, and the resize mode is stored without being applied.
 */
public class SimpleExoPlayerView extends FrameLayout {

  private SimpleExoPlayer player;
  private PlaybackControlView.VisibilityListener controllerVisibilityListener;
  private boolean controllerVisible;
  private int fullscreenVisibility = VISIBLE;
  private int resizeMode;

  public SimpleExoPlayerView(Context context) {
    super(context);
  }

  public SimpleExoPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public SimpleExoPlayer getPlayer() {
    return player;
  }

  public void setPlayer(SimpleExoPlayer player) {
    this.player = player;
  }

  public void setResizeMode(int resizeMode) {
    this.resizeMode = resizeMode;
  }

  public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
    controllerVisibilityListener = listener;
  }

  public void showController() {
    if (!controllerVisible) {
      controllerVisible = true;
      if (controllerVisibilityListener != null) {
        controllerVisibilityListener.onVisibilityChange(VISIBLE);
      }
    }
  }

  public void hideController() {
    if (controllerVisible) {
      controllerVisible = false;
      if (controllerVisibilityListener != null) {
        controllerVisibilityListener.onVisibilityChange(GONE);
      }
    }
  }

  public void setFullscreenVisibility(int visibility) {
    fullscreenVisibility = visibility;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (player == null || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
      return false;
    }
    if (controllerVisible) {
      hideController();
    } else {
      showController();
    }
    return true;
  }
}
