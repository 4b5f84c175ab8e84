/*
 * Tests the pooled subtitle decoder base d through a small subclass. Inputs are taken with h(),
 * given a time and a flag by queue(), and queued with b(). The test moves the position with
 * a(long), takes outputs with g(), and gives them back with f(). The subclass records each decoded
 * time and wraps the latest in a Cue, so the tests can check both the order and the content of the
 * outputs.
 */
package com.google.android.a.h.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.a.h.d_2;
import com.google.android.a.h.h;
import com.google.android.a.h.i;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * d pools its input and output buffers and decodes queued inputs in time order as the position
 * passes them.
 */
public class SubtitleDecoderTest {

    /** A subtitle that holds the time of the input it came from. */
    static final class Cue implements d_2 {
        final long time;

        Cue(long time) {
            this.time = time;
        }
    }

    /** A decoder whose subtitle holds the time of the last decoded input. */
    static final class Decoder extends d {
        final List<Long> decoded = new ArrayList<>();
        private long last;

        @Override
        protected void a(h input) {
            last = input.c;
            decoded.add(input.c);
        }

        @Override
        protected boolean e() {
            return true;
        }

        @Override
        protected d_2 f() {
            return new Cue(last);
        }
    }

    private static h queue(d decoder, long time, int flag) {
        h input = decoder.h();
        input.c = time;
        input.b(flag);
        decoder.b(input);
        return input;
    }

    @Test
    public void givesOutputsInTimeOrderOnceThePositionReachesThem() {
        Decoder decoder = new Decoder();
        queue(decoder, 300, 0);
        queue(decoder, 100, 0);
        queue(decoder, 200, 0);
        // Position 50 is before all three times, so no output is ready.
        decoder.a(50);
        assertNull(decoder.g());

        // 250 passes 100 and 200 but not 300, and the outputs come in time order, not queue order.
        decoder.a(250);
        i first = decoder.g();
        assertEquals(100, first.c);
        assertEquals(100, ((Cue) first.d).time);
        first.f();
        i second = decoder.g();
        assertEquals(200, second.c);
        second.f();
        assertNull(decoder.g());
        decoder.a(300);
        assertEquals(300, decoder.g().c);
    }

    @Test
    public void givesNothingWhileBothOutputsAreOut() {
        Decoder decoder = new Decoder();
        for (long time = 1; time <= 3; time++) {
            queue(decoder, time, 0);
        }
        decoder.a(10);
        i first = decoder.g();
        // Two outputs are held, so the third input waits undecoded and decoded stays at 2.
        assertNotNull(decoder.g());
        assertNull(decoder.g());
        assertEquals(2, decoder.decoded.size());

        first.f();
        assertEquals(3, decoder.g().c);
    }

    @Test
    public void decodeOnlyInputsGoBackWithoutOutput() {
        Decoder decoder = new Decoder();
        queue(decoder, 100, Integer.MIN_VALUE);
        queue(decoder, 200, 0);
        decoder.a(300);
        assertEquals(200, decoder.g().c);
        assertEquals(List.of(200L), decoder.decoded);
        // Every input is free again: ten can be queued in turn.
        for (int n = 0; n < 10; n++) {
            assertNotNull(queue(decoder, 1000 + n, 0));
        }
    }

    @Test
    public void anEndOfStreamInputGivesAFlaggedOutput() {
        Decoder decoder = new Decoder();
        // Flag 4 marks the end of the stream. The output is flagged, yet a() is never called.
        queue(decoder, 100, 4);
        decoder.a(100);
        i output = decoder.g();
        assertTrue(output.c());
        assertTrue(decoder.decoded.isEmpty());
    }

    @Test
    public void flushReturnsEveryInput() {
        Decoder decoder = new Decoder();
        for (int n = 0; n < 9; n++) {
            queue(decoder, 100 + n, 0);
        }
        decoder.h();
        decoder.c();
        decoder.a(1000);
        assertNull(decoder.g());
        // The nine queued inputs and the one handed out are all free again.
        for (int n = 0; n < 10; n++) {
            assertNotNull(queue(decoder, n, 0));
        }
        assertNull(decoder.h());
    }
}
