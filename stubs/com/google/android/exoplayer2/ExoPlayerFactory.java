// Stand-in for ExoPlayer 2.5 (not served), in the patched form this app calls (extra content-name argument): builds the stand-in player.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

  private ExoPlayerFactory() {
  }

  public static SimpleExoPlayer newSimpleInstance(Context context, String contentName, TrackSelector trackSelector,
      LoadControl loadControl, DrmSessionManager drmSessionManager, int extensionRendererMode) {
    return new SimpleExoPlayer(context);
  }
}
