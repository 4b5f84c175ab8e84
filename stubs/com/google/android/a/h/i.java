// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): a subtitle output buffer.
package com.google.android.a.h;

public abstract class i extends com.google.android.a.b.a {
    /** The output's time. */
    public long c;
    public d_2 d;
    /** The subsample offset. */
    public long e;

    public final void a(long time, d_2 subtitle, long subsampleOffset) {
        c = time;
        d = subtitle;
        e = subsampleOffset;
    }

    @Override
    public void a() {
        super.a();
        d = null;
    }

    /** Releases the buffer to its decoder. */
    public abstract void f();
}
