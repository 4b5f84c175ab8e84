// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): a metadata input buffer.
package com.google.android.a.f;

public class e extends com.google.android.a.b.e {
    /** The subsample offset. */
    public long d;
}
