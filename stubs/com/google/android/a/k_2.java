// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): a format holder.
package com.google.android.a;

public final class k_2 {
    public j_2 a;
}
