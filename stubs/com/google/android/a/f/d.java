// Stand-in for a piece of the media-player library that the app carries (not served under these
// names; the player engine is not rebuilt): a metadata decoder factory. The
// library's own decoders are not rebuilt, so the default factory decodes no format.
package com.google.android.a.f;

import com.google.android.a.j_2;

public interface d {
    d a = new d() {
        @Override
        public boolean a(j_2 format) {
            return false;
        }

        @Override
        public b_2 b(j_2 format) {
            throw new IllegalArgumentException("No decoder for " + format.a);
        }
    };

    /** Whether this factory has a decoder for the format. */
    boolean a(j_2 format);

    b_2 b(j_2 format);
}
