// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): a decoder's input buffer.
package com.google.android.a.b;

import java.nio.ByteBuffer;

public class e extends a {
    /** The input's time. */
    public long c;
    public ByteBuffer data;

    @Override
    public void a() {
        super.a();
        c = 0;
        if (data != null) {
            data.clear();
        }
    }

    /** Flips the data for reading. */
    public final void h() {
        if (data != null) {
            data.flip();
        }
    }
}
