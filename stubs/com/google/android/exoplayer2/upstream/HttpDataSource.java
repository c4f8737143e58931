// Stand-in for ExoPlayer 2.5 (not served): HTTP data source factory type; nothing is fetched here.
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {

  interface Factory extends DataSource.Factory {
  }
}
