// Stand-in for ExoPlayer 2.5 (not served): describes a side-loaded text track (id, MIME type, language).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.drm.DrmInitData;

public final class Format {

  public final String id;
  public final String sampleMimeType;
  public final String language;

  private Format(String id, String sampleMimeType, String language) {
    this.id = id;
    this.sampleMimeType = sampleMimeType;
    this.language = language;
  }

  public static Format createTextSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
      int selectionFlags, String language, DrmInitData drmInitData) {
    return new Format(id, sampleMimeType, language);
  }
}
