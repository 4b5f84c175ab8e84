// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): a subtitle input buffer, ordered by time;
// two inputs with one time keep the order in which they were made.
package com.google.android.a.h;

public class h extends com.google.android.a.b.e implements Comparable<h> {
    private static long count;
    private final long a = count++;

    @Override
    public int compareTo(h other) {
        if (c != other.c) {
            return c < other.c ? -1 : 1;
        }
        return Long.compare(a, other.a);
    }
}
