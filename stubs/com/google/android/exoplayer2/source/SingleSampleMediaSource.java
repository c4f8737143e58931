// Stand-in for ExoPlayer 2.5 (not served): a side-loaded single-sample (subtitle) source; keeps its URI and format.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SingleSampleMediaSource implements MediaSource {

  private final Uri uri;
  private final Format format;

  public SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Format format, long durationUs) {
    this.uri = uri;
    this.format = format;
  }

  @Override
  public Uri getUri() {
    return uri;
  }
}
