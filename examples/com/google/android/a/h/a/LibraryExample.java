/*
 * Runs two demonstrations from main on the same small text format. In the first, an anonymous
 * factory accepts only "text/plain" and turns each buffer into a Text item, which the print lambda
 * reports together with the current position while the loop advances it. In the second,
 * TextDecoder turns each queued input into a Line. Both passes share the helpers: write fills an
 * input buffer with UTF-8 bytes and a time, and text reads those bytes back.
 */
package com.google.android.a.h.a;

import com.google.android.a.a_2;
import com.google.android.a.e_2;
import com.google.android.a.f.b_2;
import com.google.android.a.f.f;
import com.google.android.a.j_2;
import com.google.android.a.h.d_2;
import com.google.android.a.h.h;
import com.google.android.a.h.i;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A caller's part for the library's two pieces: timed metadata through f with a small decoder
 * factory, and a small subtitle decoder built on d fed with inputs out of order.
 */
public final class LibraryExample {
    /** A metadata item: the text of its input. */
    static final class Text extends com.google.android.a.f.a_2 {
        final String text;

        Text(String text) {
            this.text = text;
        }
    }

    /** A subtitle: the text of its input. */
    static final class Line implements d_2 {
        final String text;

        Line(String text) {
            this.text = text;
        }
    }

    /** Decodes an input's bytes as UTF-8 text. */
    static String text(ByteBuffer data) {
        // Copies only the bytes between the buffer's position and limit, and leaves the position
        // at the limit, so a second call on the same buffer yields an empty string.
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Writes text into a buffer's data, making room first. */
    static void write(com.google.android.a.b.e buffer, long time, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // A null or too small data buffer is replaced by a fresh one of exactly the text's size. A
        // larger buffer is kept as it is, so put writes at its current position.
        if (buffer.data == null || buffer.data.capacity() < bytes.length) {
            buffer.data = ByteBuffer.allocate(bytes.length);
        }
        buffer.data.put(bytes);
        buffer.c = time;
    }

    /** A subtitle decoder: each input's text becomes one line. */
    static final class TextDecoder extends d {
        /**
         * Text of the last input passed to a. f builds its Line from this field, so a Line carries
         * whichever text a saw most recently.
         */
        private String last;

        @Override
        protected void a(h input) {
            input.h();
            last = text(input.data);
        }

        @Override
        protected boolean e() {
            return true;
        }

        @Override
        protected d_2 f() {
            return new Line(last);
        }
    }

    public static void main(String[] args) throws e_2 {
        final j_2 format = new j_2("text/plain", 0);
        com.google.android.a.f.d factory = new com.google.android.a.f.d() {
            @Override
            public boolean a(j_2 input) {
                // Only the exact string "text/plain" is accepted; any other value, null included,
                // is refused.
                return "text/plain".equals(input.a);
            }

            @Override
            public b_2 b(j_2 input) {
                return buffer -> new Text(text(buffer.data));
            }
        };
        // texts[n] pairs with times[n]: title at 0, artist at 1500 and album at 3000.
        final String[] texts = {"title", "artist", "album"};
        final long[] times = {0, 1500, 3000};
        // A one-element array, because the lambda can capture only effectively final locals but
        // must read the position that the loop below changes.
        final long[] position = new long[1];
        f metadata = new f(item -> System.out.println(
                "metadata at " + position[0] + " ms: " + ((Text) item).text), null, factory);
        metadata.a(new j_2[] {format}, new a_2.l() {
            // Starts at -1, then indexes texts. Successive calls return -5 once, -4 for each of
            // the three texts, -4 once more after buffer.b(4) when next reaches 3, and -3 on every
            // call after that.
            private int next = -1;

            @Override
            public int a(com.google.android.a.k_2 holder, com.google.android.a.b.e buffer, boolean formatRequired) {
                if (next < 0) {
                    holder.a = format;
                    next = 0;
                    return -5;
                }
                if (next == texts.length) {
                    buffer.b(4);
                    next++;
                    return -4;
                }
                if (next > texts.length) {
                    return -3;
                }
                write(buffer, times[next], texts[next]);
                next++;
                return -4;
            }
        }, 0);
        // Steps by 500 from 0 and continues while u() is false or the position is at most 3000, so
        // it always makes at least the seven calls from 0 to 3000.
        for (position[0] = 0; !metadata.u() || position[0] <= 3000; position[0] += 500) {
            metadata.a(position[0], 0);
        }

        TextDecoder subtitles = new TextDecoder();
        // The inputs are queued as third, first, second with times 2000, 500 and 1000, so they are
        // not in time order when queued.
        long[] cueTimes = {2000, 500, 1000};
        String[] cues = {"third", "first", "second"};
        for (int n = 0; n < cueTimes.length; n++) {
            h input = subtitles.h();
            write(input, cueTimes[n], cues[n]);
            subtitles.b(input);
        }
        // Five calls to a, at 0 through 2000 in 500 ms steps; after each one, g is drained until
        // it returns null.
        for (long time = 0; time <= 2000; time += 500) {
            subtitles.a(time);
            for (i output = subtitles.g(); output != null; output = subtitles.g()) {
                System.out.println("subtitle at " + time + " ms: " + ((Line) output.d).text
                        + " (from " + output.c + " ms)");
                output.f();
            }
        }
    }
}
