// Stand-in for ExoPlayer 2.5 (not served): HTTP data source factory, keeps its user agent; fetches nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

  private final String userAgent;

  public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
    this.userAgent = userAgent;
  }
}
