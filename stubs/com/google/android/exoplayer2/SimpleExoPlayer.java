// Stand-in for ExoPlayer 2.5 (not served): decodes and renders nothing; keeps the source, play/pause, position, duration, volume, speed and state, and reports them to its listeners.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Unlike ExoPlayer's player, this stub decodes nothing: its position is extrapolated from elapsed
 * realtime times speed, and STATE_ENDED comes from a timer posted on the main looper rather than
 * from reaching the media's end.
 */
public class SimpleExoPlayer implements ExoPlayer {

  private static final long TIME_UNSET = Long.MIN_VALUE + 1;

  private final Context context;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
  private AudioRendererEventListener audioDebugListener;
  private VideoRendererEventListener videoDebugListener;
  private MetadataRenderer.Output metadataOutput;

  private MediaSource mediaSource;
  private boolean playWhenReady;
  private int playbackState = STATE_IDLE;
  private int windowIndex;
  // Position (ms) at the moment positionTakenAt (elapsed realtime) was taken; it advances from
  // there while playing.
  private long position;
  private long positionTakenAt;
  private long duration = TIME_UNSET;
  private float volume = 1f;
  private float speed = 1f;

  private final Runnable reachEnd = new Runnable() {
    @Override
    public void run() {
      position = duration;
      positionTakenAt = SystemClock.elapsedRealtime();
      setState(STATE_ENDED);
    }
  };

  SimpleExoPlayer(Context context) {
    this.context = context;
  }

  public void addListener(EventListener listener) {
    listeners.add(listener);
  }

  public void setAudioDebugListener(AudioRendererEventListener listener) {
    audioDebugListener = listener;
  }

  public void setVideoDebugListener(VideoRendererEventListener listener) {
    videoDebugListener = listener;
  }

  public void setMetadataOutput(MetadataRenderer.Output output) {
    metadataOutput = output;
  }

  public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
    this.mediaSource = mediaSource;
    if (resetPosition) {
      windowIndex = 0;
      position = 0;
    }
    positionTakenAt = SystemClock.elapsedRealtime();
    // The duration is read synchronously on the calling thread here, whereas ExoPlayer loads media
    // on its own playback thread.
    duration = readDuration(mediaSource.getUri());
    // Prepare moves straight to STATE_READY with no STATE_BUFFERING step, unlike ExoPlayer.
    setState(STATE_READY);
  }

  public void setPlayWhenReady(boolean playWhenReady) {
    if (this.playWhenReady == playWhenReady) {
      return;
    }
    takePosition();
    this.playWhenReady = playWhenReady;
    notifyState();
    scheduleEnd();
  }

  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  public void seekTo(long positionMs) {
    seekTo(windowIndex, positionMs);
  }

  public void seekTo(int windowIndex, long positionMs) {
    this.windowIndex = windowIndex;
    position = duration == TIME_UNSET ? Math.max(0, positionMs) : Math.max(0, Math.min(positionMs, duration));
    positionTakenAt = SystemClock.elapsedRealtime();
    if (playbackState == STATE_ENDED) {
      setState(STATE_READY);
    } else {
      scheduleEnd();
    }
  }

  public long getCurrentPosition() {
    long current = position;
    if (playWhenReady && playbackState == STATE_READY) {
      current += (long) ((SystemClock.elapsedRealtime() - positionTakenAt) * speed);
    }
    return duration == TIME_UNSET ? current : Math.min(current, duration);
  }

  public long getDuration() {
    return duration;
  }

  public int getCurrentWindowIndex() {
    return windowIndex;
  }

  public boolean isCurrentWindowSeekable() {
    return mediaSource != null;
  }

  /**
   * The volume is only stored; with nothing played it has no audible effect in this stub.
   */
  public void setVolume(float volume) {
    this.volume = volume;
  }

  public float getVolume() {
    return volume;
  }

  public void setPlaybackParams(PlaybackParams params) {
    params.allowDefaults();
    takePosition();
    speed = params.getSpeed();
    scheduleEnd();
    final PlaybackParameters parameters = new PlaybackParameters(params.getSpeed(), params.getPitch());
    handler.post(new Runnable() {
      @Override
      public void run() {
        for (EventListener listener : listeners) {
          listener.onPlaybackParametersChanged(parameters);
        }
      }
    });
  }

  public void release() {
    handler.removeCallbacksAndMessages(null);
    takePosition();
    mediaSource = null;
    playbackState = STATE_IDLE;
    listeners.clear();
  }

  private void takePosition() {
    position = getCurrentPosition();
    positionTakenAt = SystemClock.elapsedRealtime();
  }

  private void setState(int state) {
    playbackState = state;
    notifyState();
    scheduleEnd();
  }

  private void notifyState() {
    final boolean reportedPlayWhenReady = playWhenReady;
    final int reportedState = playbackState;
    handler.post(new Runnable() {
      @Override
      public void run() {
        for (EventListener listener : listeners) {
          listener.onPlayerStateChanged(reportedPlayWhenReady, reportedState);
        }
      }
    });
  }

  // While playing a source of known length, the end is reported when its remaining time has passed.
  private void scheduleEnd() {
    handler.removeCallbacks(reachEnd);
    if (playWhenReady && playbackState == STATE_READY && duration != TIME_UNSET && speed > 0) {
      handler.postDelayed(reachEnd, (long) ((duration - getCurrentPosition()) / speed));
    }
  }

  // The length is taken from the media's metadata where the platform can read it; otherwise it stays unknown.
  private long readDuration(Uri uri) {
    if (uri == null) {
      return TIME_UNSET;
    }
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      String scheme = uri.getScheme();
      if ("http".equals(scheme) || "https".equals(scheme)) {
        retriever.setDataSource(uri.toString(), new HashMap<String, String>());
      } else {
        retriever.setDataSource(context, uri);
      }
      String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      return value == null ? TIME_UNSET : Long.parseLong(value);
    } catch (RuntimeException e) {
      return TIME_UNSET;
    } finally {
      try {
        retriever.release();
      } catch (Exception ignored) {
      }
    }
  }
}
