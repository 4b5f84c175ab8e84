/*
 * Every event goes first to the MultiTouchDetector, whose callback applies pinch scale, rotation
 * and focus movement about the fingers' focus. onTouch itself drags the view with one pointer when
 * no gesture is in progress. Unless translation is off, every event, not only touch-down, rewrites
 * shared fields and widgets in BrineNo_MainActivity. The layer must therefore be a RelativeLayout
 * with an ImageView holding a BitmapDrawable at child 0 and a BlurMaskView at child 1.
 */
package com.brineno.superimposeeditor.piceffects;

import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Touch listener for a layer: a RelativeLayout whose child 0 is the ImageView and child 1 its
 * BlurMaskView. Touching a layer makes it the current one in BrineNo_MainActivity and syncs the
 * controls to it. It then drags, pinches and rotates the layer like TransformTouchListener.
 */
class LayoutTouchListener implements View.OnTouchListener {
    private MultiTouchDetector gestureDetector = new MultiTouchDetector(new LayerGestureListener());

    /**
     * Turning translationEnabled off skips selection and dragging, but the detector still scales
     * and rotates the view.
     */
    public boolean rotationEnabled = true;
    public boolean scaleEnabled = true;
    public boolean translationEnabled = true;

    private float startX;
    private float startY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * These bounds apply to the view's total scale, not to each pinch step.
     */
    public float maxScale = 10f;
    public float minScale = 0.1f;

    /**
     * Wraps a single turn into -180..180, so 190 becomes -170 and -200 becomes 160.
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
     * Maps the delta through the view's matrix, so an offset in the view's own scaled and rotated
     * space becomes a parent-space translation; at scale 2, a 10 pixel drag moves the view 20.
     */
    private static void translate(View view, float dx, float dy) {
        float[] mappedVector = new float[] {dx, dy};
        Matrix transformMatrix = view.getMatrix();
        transformMatrix.mapVectors(mappedVector);

        view.setTranslationX(view.getTranslationX() + mappedVector[0]);
        view.setTranslationY(view.getTranslationY() + mappedVector[1]);
    }

    /**
     * Moving the pivot alone would shift where the view draws. So the local origin is mapped
     * before and after the change, and the translation is adjusted by the difference so the view
     * doesn't jump.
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
     * The pivot is set first so that the scale and rotation below turn about the gesture focus.
     * Scale is clamped: 0.5 times a 0.1 pinch gives 0.05, which is raised to minScale 0.1.
     */
    private static void applyTransform(View v, LayerTransformInfo info) {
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
        if (!this.translationEnabled){
            return true;
        }
        // Draws the touched layer above its siblings.
        v.bringToFront();

        RelativeLayout relativeLayout = (RelativeLayout) v;

        BlurMaskView currentCanvasMask = (BlurMaskView) relativeLayout.getChildAt(1);

        // Disables erasing on the previously selected mask before this layer's mask becomes
        // currentMask.
        if (BrineNo_MainActivity.currentMask != null) {
            BrineNo_MainActivity.currentMask.setTouchEnabled(false);
        }
        BrineNo_MainActivity.currentMask = currentCanvasMask;

        ImageView i = (ImageView) relativeLayout.getChildAt(0);

        // Progress is max minus alpha. On API 16 and below the view alpha, a float, is truncated
        // to int; otherwise the 0-255 image alpha is used, so a fully opaque image with max 255
        // gives 0.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            BrineNo_MainActivity.alphaSeek.setProgress(BrineNo_MainActivity.alphaSeek.getMax()-(int)BrineNo_MainActivity.currentMask.getAlpha());
        } else {
            BrineNo_MainActivity.alphaSeek.setProgress(BrineNo_MainActivity.alphaSeek.getMax()-BrineNo_MainActivity.currentMask.getImageAlpha());
        }
        Drawable d = i.getDrawable();
        BrineNo_MainActivity.sourceBitmap= ((BitmapDrawable) d).getBitmap();

        // The mask's content description holds its side blur level as a decimal string; any other
        // value makes parseInt throw.
        BrineNo_MainActivity.sideBlurSeek.setProgress(Integer.parseInt((String) currentCanvasMask.getContentDescription()));
        BrineNo_MainActivity.deleteButton.setVisibility(View.VISIBLE);
        BrineNo_MainActivity.seekLayout.setVisibility(View.VISIBLE);

        BrineNo_MainActivity.adjustShown = false;
        BrineNo_MainActivity.opacityButton.setBackgroundResource(R.drawable.adjust1);
        BrineNo_MainActivity.backsLayout.setVisibility(View.GONE);
        BrineNo_MainActivity.backsShown = true;
        BrineNo_MainActivity.backsButton.setBackgroundResource(R.drawable.backs);
        BrineNo_MainActivity.clearLayout.setVisibility(View.GONE);
        BrineNo_MainActivity.clearButton.setBackgroundResource(R.drawable.ic_clear);

        // Tutorial step 2 advances to 3 on a layer touch and shows the seek hint; commit writes
        // synchronously.
        if (BrineNo_MainActivity.prefs.getInt("tut", 0) == 2) {
            BrineNo_MainActivity.clickSeekText.setVisibility(View.VISIBLE);
            BrineNo_MainActivity.clickAdjustText.setVisibility(View.GONE);
            BrineNo_MainActivity.clickOnPhotoText.setVisibility(View.GONE);
            SharedPreferences.Editor editor = BrineNo_MainActivity.prefs.edit();
            editor.putInt("tut", 3);
            editor.commit();
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // When the tracked pointer lifts, tracking moves to the other of the first two
                    // pointers and its position becomes the new start, so the drag doesn't jump.
                    final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
                    startX = event.getX(newPointerIndex);
                    startY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // findPointerIndex returns -1, the same value as INVALID_POINTER_ID, once the
                // tracked pointer is gone.
                int currentIndex = event.findPointerIndex(activePointerId);
                if (currentIndex != MotionEvent.INVALID_POINTER_ID) {
                    float currentX = event.getX(currentIndex);
                    float currentY = event.getY(currentIndex);
                    if (!gestureDetector.isInProgress()){
                        // startX is left unchanged because the view follows the finger: the
                        // finger's position in view coordinates falls back toward the start, and
                        // the remaining offset is what still has to move.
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

    /**
     * Holds the changes for one update; a new one is built on each callback.
     */
    private class LayerTransformInfo {
        public float deltaX;
        public float deltaY;
        public float deltaRotation;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
        public float scaleFactor;
    }

    private class LayerGestureListener extends MultiTouchDetector.GestureCallback {
        private float focusX;
        private float focusY;
        private Vector2D prevFingersVector = new Vector2D();

        /**
         * Records the focus and the finger span at gesture start; updates measure against these
         * values and never refresh them.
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
            LayerTransformInfo info = new LayerTransformInfo();
            info.deltaRotation = rotationEnabled ? Vector2D.getAngle(prevFingersVector, currentFingersVector) : 0.0f;
            info.deltaX = translationEnabled ? detector.getFocusX() - focusX : 0.0f;
            info.deltaY = translationEnabled ? detector.getFocusY() - focusY : 0.0f;
            info.pivotX = focusX;
            info.pivotY = focusY;

            info.minScale = minScale;
            info.maxScale = maxScale;
            // With scaling off the factor is 1, which leaves the scale unchanged.
            info.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;

            applyTransform(v, info);

            return false;
        }
    }
}
