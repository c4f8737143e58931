// Stand-in for ExoPlayer 2.5 (not served): an HLS source; keeps its playlist URI, nothing is loaded.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {

  private final Uri uri;

  public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler,
      AdaptiveMediaSourceEventListener eventListener) {
    this.uri = manifestUri;
  }

  @Override
  public Uri getUri() {
    return uri;
  }
}
