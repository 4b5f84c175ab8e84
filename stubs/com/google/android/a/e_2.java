// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): the engine's exception.
package com.google.android.a;

public final class e_2 extends Exception {
    /** The index of the renderer that failed. */
    public final int b;

    private e_2(Throwable cause, int index) {
        super(cause);
        b = index;
    }

    public static e_2 a(Exception cause, int index) {
        return new e_2(cause, index);
    }
}
