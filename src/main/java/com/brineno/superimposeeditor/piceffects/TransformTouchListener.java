/*
 * Lets the user drag, pinch-scale and rotate any view it is attached to. Each event passes to a
 * MultiTouchDetector, whose callback applies scale, rotation and focus movement about the gesture
 * focus. onTouch drags the view with one tracked pointer whenever no multi-finger gesture is
 * running. The view is raised above its siblings on every event, even with translation off.
 */
package com.brineno.superimposeeditor.piceffects;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

public class TransformTouchListener implements View.OnTouchListener {
    private MultiTouchDetector gestureDetector = new MultiTouchDetector(new TransformGestureListener());

    /**
     * With translationEnabled off, onTouch stops after the detector and gesture updates carry no
     * movement, but pinch and rotation still apply.
     */
    public boolean rotationEnabled = true;
    public boolean scaleEnabled = true;
    public boolean translationEnabled = true;

    private float startX;
    private float startY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * Clamp range for the view's total scale; a pinch past either end stops at the limit.
     */
    public float maxScale = 10f;
    public float minScale = 0.1f;

    /**
     * Brings one extra turn back into -180..180: 270 gives -90.
     */
    private static float normalizeAngle(float deg) {
        if (deg > 180.0f) {
            deg -= 360.0f;
        } else if (deg < -180.0f) {
            deg += 360.0f;
        }
        return deg;
    }

    /**
     * Converts the drag from the view's local space to the parent's through its matrix; at
     * rotation 90, a drag of (10,0) becomes (0,10).
     */
    private static void translate(View view, float dx, float dy) {
        float[] mappedVector = new float[] {dx, dy};
        Matrix transformMatrix = view.getMatrix();
        transformMatrix.mapVectors(mappedVector);

        view.setTranslationX(view.getTranslationX() + mappedVector[0]);
        view.setTranslationY(view.getTranslationY() + mappedVector[1]);
    }

    /**
     * Re-pivots without visible movement: the shift of the local origin caused by the new pivot is
     * subtracted from the translation.
     */
    private static void setPivot(View v, float px, float py) {
        if (v.getPivotX() != px || v.getPivotY() != py) {
            float[] prevPoint = new float[] {0.0f, 0.0f};
            v.getMatrix().mapPoints(prevPoint);
            v.setPivotX(px);
            v.setPivotY(py);

            float[] currPoint = new float[] {0.0f, 0.0f};
            v.getMatrix().mapPoints(currPoint);

            float dx = currPoint[0] - prevPoint[0];
            float dy = currPoint[1] - prevPoint[1];
            v.setTranslationX(v.getTranslationX() - dx);
            v.setTranslationY(v.getTranslationY() - dy);
        }
    }

    /**
     * The pivot is set before scaling and rotating so both happen around the focus. With scale 8
     * and a factor of 1.5, the result of 12 is held at 10.
     */
    private static void applyTransform(View v, TransformInfo info) {
        setPivot(v, info.pivotX, info.pivotY);
        translate(v, info.deltaX, info.deltaY);
        float newScale = v.getScaleX() * info.scaleFactor;
        newScale = Math.max(info.minScale, Math.min(info.maxScale, newScale));
        v.setScaleX(newScale);
        v.setScaleY(newScale);
        v.setRotation(normalizeAngle(v.getRotation() + info.deltaRotation));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(v, event);
        v.bringToFront();
        if (!this.translationEnabled){
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                activePointerId = event.getPointerId(0);
                break;
            // The pointer index is packed into the action bits and shifted out here.
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // If the tracked finger lifts, the other of the first two pointers takes over
                    // and the drag restarts from its position.
                    final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
                    startX = event.getX(newPointerIndex);
                    startY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int currentIndex = event.findPointerIndex(activePointerId);
                if (currentIndex != MotionEvent.INVALID_POINTER_ID) {
                    float currentX = event.getX(currentIndex);
                    float currentY = event.getY(currentIndex);
                    // The single-pointer drag is skipped while a two-finger gesture runs, so the
                    // two never both move the view.
                    if (!gestureDetector.isInProgress()){
                        // The start point stays fixed: the view moves under the finger, so the
                        // local delta shrinks back once it is applied.
                        translate(v, currentX - startX, currentY - startY);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }

        return true;
    }

    private class TransformInfo {
        public float deltaX;
        public float deltaY;
        public float deltaRotation;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
        public float scaleFactor;
    }

    private class TransformGestureListener extends MultiTouchDetector.GestureCallback {
        private float focusX;
        private float focusY;
        private Vector2D prevFingersVector = new Vector2D();

        /**
         * Begin takes a snapshot of the focus and the span vector, and each update computes its
         * deltas from that snapshot.
         */
        @Override
        public boolean onGestureBegin(View v, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            prevFingersVector.set(detector.getCurrentSpanVector());

            return true;
        }

        @Override
        public boolean onGestureUpdate(View v, MultiTouchDetector detector) {
            Vector2D currentFingersVector = detector.getCurrentSpanVector();
            TransformInfo info = new TransformInfo();
            info.deltaRotation = rotationEnabled ? Vector2D.getAngle(prevFingersVector, currentFingersVector) : 0.0f;
            info.deltaX = translationEnabled ? detector.getFocusX() - focusX : 0.0f;
            info.deltaY = translationEnabled ? detector.getFocusY() - focusY : 0.0f;
            // The pivot stays at the starting focus for the whole gesture.
            info.pivotX = focusX;
            info.pivotY = focusY;

            info.minScale = minScale;
            info.maxScale = maxScale;
            info.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;

            applyTransform(v, info);

            return false;
        }
    }
}
