// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): a metadata decoder.
package com.google.android.a.f;

public interface b_2 {
    a_2 a(e buffer) throws c_2;
}
