// Stand-in for ExoPlayer 2.5 (not served): default container extractors, accepted and unused since nothing is extracted.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
