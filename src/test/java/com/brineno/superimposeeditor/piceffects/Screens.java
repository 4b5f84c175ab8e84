package com.brineno.superimposeeditor.piceffects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * What the tests share: starting screens as the app starts them, running the main thread, touches
 * and pictures.
 */
public final class Screens {
    private Screens() {
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the screen through create, start and resume, and makes it visible. The idle
        // then runs whatever those steps posted, so the views are ready when the test reads them.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that the given one asked for last, after checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the intent off the shadow's queue, so a second call sees the next started
        // screen. If nothing was started it returns null, and the test then fails on getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The photo editor as the superimpose screen's done opens it, on the given picture. */
    public static BrineNo_PhotoEditor editor(Bitmap picture) {
        // The editor reads this static when it is created, so the picture must be set before
        // start.
        BrineNo_MainActivity.finalBitmap = picture;
        return start(BrineNo_PhotoEditor.class, new Intent(Intent.ACTION_MAIN));
    }

    /** Opens a tool from the photo editor with one of its buttons. */
    public static <T extends Activity> T tool(Bitmap picture, int button, Class<T> type) {
        BrineNo_PhotoEditor editor = editor(picture);
        editor.findViewById(button).performClick();
        return next(editor, type);
    }

    public static void idle() {
        // Runs only the tasks that are due now. Delayed posts need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets worker threads finish their sleeps, then runs what they posted to the main thread. */
    public static void waitFor(long millis) throws InterruptedException {
        // The real sleep comes first so worker threads have posted their results before the main
        // looper's clock moves forward by the same time.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Bitmap picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** What the view draws. */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A touch with one pointer per x, y pair, given to the view as its parent would give it. */
    public static void touch(View view, int action, float... xy) {
        // Values come in x, y pairs, so 4 values make 2 pointers and an odd last value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids are 0, 1 and so on, so each pointer's id equals its index. For a
            // pointer-down action, the caller puts the index into the action bits.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now. Meta state, buttons, device, edge flags,
        // source and flags are all 0, and precision is 1.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatched and must not be used afterwards.
        event.recycle();
    }

    /**
     * Drags the bottom-right corner of a crop view's rectangle in, keeping the given fraction of
     * each side of the image it shows fitted.
     */
    public static void cropCorner(View cropView, int imageWidth, int imageHeight, float fraction) {
        // This is the fit-centre scale. A 400 by 200 image in a 1000 by 1000 view gives scale
        // min(2.5, 5) = 2.5, so the image appears as 1000 by 500 with top = 250 and left = 0.
        float scale = Math.min((float) cropView.getWidth() / imageWidth, (float) cropView.getHeight() / imageHeight);
        float left = (cropView.getWidth() - imageWidth * scale) / 2;
        float top = (cropView.getHeight() - imageHeight * scale) / 2;
        float right = left + imageWidth * scale, bottom = top + imageHeight * scale;
        // A fraction of 0.5 moves the corner to the image's middle, keeping half of each side. A
        // fraction of 1 ends the drag where it started.
        drag(cropView, right, bottom, left + (right - left) * fraction, top + (bottom - top) * fraction);
    }

    /** Presses a slider at the given fraction of its width and lets go, as a finger would. */
    public static void slide(View bar, float fraction) {
        float x = bar.getWidth() * fraction, y = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, x, y);
        touch(bar, MotionEvent.ACTION_MOVE, x, y);
        touch(bar, MotionEvent.ACTION_UP, x, y);
    }

    /** A one-finger drag through the given points. */
    public static void drag(View view, float... xy) {
        // Needs at least one x, y pair. The finger lifts at the last point given.
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }
}
