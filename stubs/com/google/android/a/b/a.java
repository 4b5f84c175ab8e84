// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): a buffer with flags (4: end of stream,
// Integer.MIN_VALUE: decode only).
package com.google.android.a.b;

public class a {
    private int a;

    /** Clears the buffer. */
    public void a() {
        a = 0;
    }

    /** Adds a flag. */
    public final void b(int flag) {
        a |= flag;
    }

    /** Whether this is the end of the stream. */
    public final boolean c() {
        return (a & 4) != 0;
    }

    /** Whether the input is to be decoded only, not shown. */
    public final boolean r_() {
        return (a & Integer.MIN_VALUE) != 0;
    }
}
