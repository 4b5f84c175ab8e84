// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): the renderer base. A caller enables it on a stream of
// inputs, then calls render (a(long, long)) as playback advances.
package com.google.android.a;

import com.google.android.a.b.e;

public abstract class a_2 {
    /** The stream a renderer reads its inputs from. */
    public interface l {
        /** Reads the next input into the buffer (-4), or the format into the holder (-5); -3 when none is ready. */
        int a(k_2 holder, e buffer, boolean formatRequired);
    }

    private final int a;
    private int b;
    private l c;

    public a_2(int trackType) {
        a = trackType;
    }

    /** Sets the renderer's index among the player's renderers. */
    public final void a(int index) {
        b = index;
    }

    /** Enables the renderer on a stream of the given formats, from the given position. */
    public final void a(j_2[] formats, l stream, long position) {
        c = stream;
        a(formats);
        a(position, false);
    }

    /** Seeks: playback goes on from the given position. */
    public final void b(long position) {
        a(position, false);
    }

    /** Disables the renderer. */
    public final void q() {
        p();
        c = null;
    }

    protected final int r() {
        return b;
    }

    protected final int a(k_2 holder, e buffer, boolean formatRequired) {
        return c.a(holder, buffer, formatRequired);
    }

    public abstract int a(j_2 format);

    public abstract boolean t();

    public abstract boolean u();

    public abstract void a(long position, long realtime) throws e_2;

    protected void a(j_2[] formats) {
    }

    protected void a(long position, boolean joining) {
    }

    protected void p() {
    }
}
