// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): its checks.
package com.google.android.a.k;

public final class a_2 {
    private a_2() {
    }

    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void a(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void b(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
