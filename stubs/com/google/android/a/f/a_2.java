// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): a metadata item, which a decoder makes.
package com.google.android.a.f;

public class a_2 {
}
