// Stand-in for ExoPlayer 2.5 (not served): data source factory type handed to media sources; nothing is read here.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

  interface Factory {
  }
}
