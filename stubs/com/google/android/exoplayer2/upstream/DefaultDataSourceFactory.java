// Stand-in for ExoPlayer 2.5 (not served): default data source factory, keeps the HTTP factory it wraps; reads nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

  private final DataSource.Factory baseDataSourceFactory;

  public DefaultDataSourceFactory(Context context, TransferListener listener, DataSource.Factory baseDataSourceFactory) {
    this.baseDataSourceFactory = baseDataSourceFactory;
  }
}
