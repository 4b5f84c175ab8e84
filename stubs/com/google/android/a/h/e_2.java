// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): a subtitle decoder.
package com.google.android.a.h;

public interface e_2 {
    /** Dequeues an input buffer, or null when none is free. */
    Object a();

    /** Queues an input buffer that a() gave out. */
    void a(Object input);

    /** Dequeues an output buffer, or null when none is ready. */
    Object b();

    /** Flushes: every queued input returns. */
    void c();

    /** Releases the decoder. */
    void d();

    /** Sets the playback position. */
    void a(long position);
}
