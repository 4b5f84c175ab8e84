// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): a subtitle, which a decoder makes.
package com.google.android.a.h;

public interface d_2 {
}
