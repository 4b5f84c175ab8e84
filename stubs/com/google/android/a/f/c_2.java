// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): a metadata decoder's exception.
package com.google.android.a.f;

public class c_2 extends Exception {
    public c_2(String message) {
        super(message);
    }
}
