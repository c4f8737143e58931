// Stand-in for ExoPlayer 2.5 (not served): plays its sources side by side (video plus subtitles); the first one sets the media.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public final class MergingMediaSource implements MediaSource {

  private final MediaSource[] mediaSources;

  public MergingMediaSource(MediaSource... mediaSources) {
    this.mediaSources = mediaSources;
  }

  @Override
  public Uri getUri() {
    return mediaSources.length == 0 ? null : mediaSources[0].getUri();
  }
}
