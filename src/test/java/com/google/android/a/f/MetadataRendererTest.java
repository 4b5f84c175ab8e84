/*
 * Robolectric tests that drive f through its short-named methods, using a scripted Stream and a
 * FACTORY whose decoder turns each input time into an Item; every delivered Item is collected in
 * received. renderer() builds the f under test with received as its listener, calls a(2) and then
 * a(formats, stream, 0). Each test then calls a(time, 0) repeatedly and checks what the listener
 * got, how many times Stream gave out, or what was thrown. The last test builds f itself on a
 * HandlerThread looper to see which thread the listener runs on.
 */
package com.google.android.a.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.a.e_2;
import com.google.android.a.j_2;
import com.google.android.a.k_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * f reads timed inputs from its stream, decodes them with the factory's decoder and hands each
 * result to its listener once playback reaches its time.
 */
@RunWith(RobolectricTestRunner.class)
public class MetadataRendererTest {
    private static final j_2 FORMAT = new j_2("application/x-test", 0);

    /** A decoded item that remembers the time of its input. */
    static final class Item extends a_2 {
        final long time;

        Item(long time) {
            this.time = time;
        }
    }

    /** A stream that gives its format first, then the queued input times; a negative time ends it. */
    static final class Stream implements com.google.android.a.a_2.l {
        /**
         * Times left to hand out, in order.
         */
        final ArrayDeque<Long> times = new ArrayDeque<>();
        /**
         * Counts only calls that took a time from the queue, not the format call or calls on an
         * empty queue.
         */
        int reads;
        private boolean formatGiven;

        Stream(long... times) {
            for (long time : times) {
                this.times.add(time);
            }
        }

        /**
         * The first call sets holder.a and returns -5; later calls return -3 once the queue is
         * empty, or take one time and return -4, calling buffer.b(4) for a negative time and
         * setting buffer.c otherwise.
         */
        @Override
        public int a(k_2 holder, com.google.android.a.b.e buffer, boolean formatRequired) {
            if (!formatGiven) {
                formatGiven = true;
                holder.a = FORMAT;
                return -5;
            }
            if (times.isEmpty()) {
                return -3;
            }
            reads++;
            long time = times.poll();
            if (time < 0) {
                buffer.b(4);
            } else {
                buffer.c = time;
            }
            return -4;
        }
    }

    private static final d FACTORY = new d() {
        @Override
        public boolean a(j_2 format) {
            // Compared by identity, so only the FORMAT instance itself is accepted.
            return format == FORMAT;
        }

        @Override
        public b_2 b(j_2 format) {
            // Input time 666 makes the decoder throw c_2; any other time becomes an Item with that
            // time.
            return buffer -> {
                if (buffer.c == 666) {
                    throw new c_2("broken input");
                }
                return new Item(buffer.c);
            };
        }
    };

    private final List<Item> received = new ArrayList<>();

    private f renderer(Stream stream, Looper looper) {
        f renderer = new f(item -> received.add((Item) item), looper, FACTORY);
        // The value passed here is what the error test expects back in e_2.b.
        renderer.a(2);
        renderer.a(new j_2[] {FORMAT}, stream, 0);
        return renderer;
    }

    @Test
    public void deliversEachResultOnceItsTimeIsReachedOnePerRender() throws Exception {
        f renderer = renderer(new Stream(100, 200, 300), null);
        // 3 for FORMAT and 0 for another mime type.
        assertEquals(3, renderer.a(FORMAT));
        assertEquals(0, renderer.a(new j_2("text/other", 0)));
        // Calls at time 50 come before the first input at 100, so nothing is delivered.
        for (int call = 0; call < 4; call++) {
            renderer.a(50, 0);
        }
        assertTrue(received.isEmpty());

        // Two results are due, but a render call delivers one.
        renderer.a(250, 0);
        assertEquals(1, received.size());
        assertEquals(100, received.get(0).time);
        renderer.a(250, 0);
        assertEquals(200, received.get(1).time);
        // 300 is not reached at 250, so the count stays 2.
        renderer.a(250, 0);
        assertEquals(2, received.size());
        renderer.a(300, 0);
        assertEquals(300, received.get(2).time);
    }

    @Test
    public void theQueueStopsAtFivePendingResultsAndWrapsAround() throws Exception {
        Stream stream = new Stream(10, 20, 30, 40, 50, 60, 70, 80);
        f renderer = renderer(stream, null);
        // Eight calls at time 0 deliver nothing, and reads stops at 5 though eight times are
        // queued.
        for (int call = 0; call < 8; call++) {
            renderer.a(0, 0);
        }
        assertEquals(5, stream.reads);

        // Each delivery makes room for one more read, which goes into the freed slot.
        for (int call = 0; call < 8; call++) {
            renderer.a(1000, 0);
        }
        assertEquals(8, stream.reads);
        assertEquals(8, received.size());
        for (int n = 0; n < 8; n++) {
            // Items arrive in input order, 10 through 80.
            assertEquals(10 * (n + 1), received.get(n).time);
        }
    }

    @Test
    public void theEndOfTheStreamEndsTheRenderer() throws Exception {
        // The 200 after -1 is never delivered; three calls at 0 are enough for u() to turn true.
        f renderer = renderer(new Stream(100, -1, 200), null);
        assertFalse(renderer.u());
        renderer.a(0, 0);
        renderer.a(0, 0);
        renderer.a(0, 0);
        assertTrue(renderer.u());
        renderer.a(1000, 0);
        renderer.a(1000, 0);
        assertEquals(1, received.size());
    }

    @Test
    public void aDecoderErrorReachesTheCallerWithTheRenderersIndex() {
        f renderer = renderer(new Stream(666), null);
        // fail() runs only if neither call throws; the decoder error must come back as e_2 with
        // the c_2 as its cause.
        try {
            renderer.a(0, 0);
            renderer.a(0, 0);
            fail();
        } catch (e_2 expected) {
            assertEquals(2, expected.b);
            assertTrue(expected.getCause() instanceof c_2);
        }
    }

    @Test
    public void aSeekDropsTheQueuedResults() throws Exception {
        f renderer = renderer(new Stream(100, 200, 300), null);
        for (int call = 0; call < 4; call++) {
            renderer.a(0, 0);
        }
        // b(0) after four calls drops what was queued, so even at 1000 nothing arrives.
        renderer.b(0);
        renderer.a(1000, 0);
        assertTrue(received.isEmpty());
    }

    @Test
    public void withALooperTheListenerRunsOnThatLoopersThread() throws Exception {
        HandlerThread thread = new HandlerThread("metadata");
        thread.start();
        List<Thread> threads = new ArrayList<>();
        // Built without renderer(), so a(2) is not called here.
        f renderer = new f(item -> threads.add(Thread.currentThread()), thread.getLooper(), FACTORY);
        renderer.a(new j_2[] {FORMAT}, new Stream(100), 0);
        renderer.a(0, 0);
        renderer.a(100, 0);
        // idle() runs the messages queued on the thread's looper, after which the listener has run
        // once on that thread.
        shadowOf(thread.getLooper()).idle();
        assertEquals(1, threads.size());
        assertSame(thread, threads.get(0));
        thread.quit();
    }
}
