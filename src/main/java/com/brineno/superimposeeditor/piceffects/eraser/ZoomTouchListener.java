/*
 * Reports the start and end of a two-finger gesture to the ZoomCallback, then passes every event
 * on to TransformTouchListener. The setters return this so they can be chained. Rotation is
 * switched off in the constructor.
 */
package com.brineno.superimposeeditor.piceffects.eraser;

import android.view.MotionEvent;
import android.view.View;

import com.brineno.superimposeeditor.piceffects.TransformTouchListener;

/**
 * Drags and pinches the view it is set on; rotation stays off unless setRotateEnabled(true). The
 * ZoomCallback hears when a two-finger gesture starts and ends.
 */
public class ZoomTouchListener extends TransformTouchListener {

    public interface ZoomCallback {
        void onZoomStart(View view);

        void onZoomEnd(View view);
    }

    private ZoomCallback zoomCallback;

    public ZoomTouchListener() {
        rotationEnabled = false;
    }

    public ZoomTouchListener setRotateEnabled(boolean enabled) {
        rotationEnabled = enabled;
        return this;
    }

    public ZoomTouchListener setMinimumScale(float scale) {
        minScale = scale;
        return this;
    }

    public void setZoomCallback(ZoomCallback callback) {
        zoomCallback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_POINTER_DOWN with two pointers means the second finger has just come down.
        // ACTION_POINTER_UP with two pointers means one of the two is lifting, because the lifting
        // pointer is still counted. A third finger, with three pointers, is not reported.
        if (zoomCallback != null && event.getPointerCount() == 2) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                zoomCallback.onZoomStart(v);
            } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                zoomCallback.onZoomEnd(v);
            }
        }
        // The callback never consumes the event, so dragging and pinching still happen.
        return super.onTouch(v, event);
    }
}
