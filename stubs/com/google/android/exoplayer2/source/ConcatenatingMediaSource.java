// Stand-in for ExoPlayer 2.5 (not served): plays its sources one after another; the stand-in player starts at the first.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public final class ConcatenatingMediaSource implements MediaSource {

  private final MediaSource[] mediaSources;

  public ConcatenatingMediaSource(MediaSource... mediaSources) {
    this.mediaSources = mediaSources;
  }

  @Override
  public Uri getUri() {
    return mediaSources.length == 0 ? null : mediaSources[0].getUri();
  }
}
