package com.brineno.superimposeeditor.piceffects;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows the first two fingers on a view: their focus point (the midpoint), the span vector from
 * the first to the second, and the scale factor between the current span and the previous one.
 * The previous span moves on only when onGestureUpdate returns true; a callback that returns
 * false keeps measuring from the gesture's start.
 */
public class MultiTouchDetector {

    public abstract static class GestureCallback {
        public boolean onGestureBegin(View view, MultiTouchDetector detector) {
            return true;
        }

        public boolean onGestureUpdate(View view, MultiTouchDetector detector) {
            return true;
        }

        public void onGestureEnd(View view, MultiTouchDetector detector) {
        }
    }

    private final GestureCallback callback;
    private final Vector2D previousSpan = new Vector2D();
    private final Vector2D currentSpan = new Vector2D();
    private float focusX;
    private float focusY;
    private boolean inProgress;

    public MultiTouchDetector(GestureCallback callback) {
        this.callback = callback;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger landing starts a gesture; a third one does not restart
                // it.
                if (event.getPointerCount() == 2) {
                    measure(event);
                    // Starting from the same span makes the first scale factor 1.
                    previousSpan.set(currentSpan);
                    inProgress = callback.onGestureBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Extra fingers do not stop it; only pointer indexes 0 and 1 are measured.
                if (inProgress && event.getPointerCount() >= 2) {
                    measure(event);
                    if (callback.onGestureUpdate(view, this)) {
                        previousSpan.set(currentSpan);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any finger lifting ends the gesture, even a third; a new one starts only when a
                // finger lands leaving exactly two down.
                if (inProgress) {
                    inProgress = false;
                    callback.onGestureEnd(view, this);
                }
                break;
        }
        // Always true so the view keeps getting the rest of the gesture.
        return true;
    }

    private void measure(MotionEvent event) {
        float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event.getY(1);
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
        currentSpan.set(x1 - x0, y1 - y0);
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /**
     * The live vector, overwritten by the next measure; a caller that keeps a value needs a copy.
     */
    public Vector2D getCurrentSpanVector() {
        return currentSpan;
    }

    public float getScaleFactor() {
        float previous = previousSpan.length();
        // Both fingers on one point give a zero span, and 1 is returned instead of dividing by it.
        // A span growing from 100 to 150 gives 1.5.
        return previous > 0 ? currentSpan.length() / previous : 1;
    }
}
