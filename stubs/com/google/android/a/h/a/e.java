// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): the output buffer of the subtitle decoder
// base d, which goes back to d's pool when released.
package com.google.android.a.h.a;

import com.google.android.a.h.i;

final class e extends i {
    private final d a;

    e(d owner) {
        a = owner;
    }

    @Override
    public void f() {
        a.a(this);
    }
}
