// Stand-in for ExoPlayer 2.5 (not served): holds the metadata output type; no metadata is decoded here, so nothing is reported.
package com.google.android.exoplayer2.metadata;

public final class MetadataRenderer {

  private MetadataRenderer() {
  }

  public interface Output {
  }
}
