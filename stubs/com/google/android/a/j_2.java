// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): a format.
package com.google.android.a;

public final class j_2 {
    /** The sample MIME type. */
    public final String a;
    /** The subsample offset. */
    public final long w;

    public j_2(String mimeType, long subsampleOffset) {
        a = mimeType;
        w = subsampleOffset;
    }
}
