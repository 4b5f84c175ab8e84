/*
 * Keeps two rectangles in view coordinates: imageRect, where the scaled bitmap is drawn, and
 * cropRect, the selection. fitImage recomputes imageRect whenever the bitmap or the view size
 * changes and resets cropRect to cover it. Touch events move cropRect or one of its corners,
 * clamped to imageRect, and getCroppedBitmap maps cropRect back into bitmap pixels. onDraw shades
 * the parts of imageRect outside cropRect and outlines cropRect.
 */
package com.brineno.superimposeeditor.piceffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view with a crop rectangle over it. A drag near a corner moves that
 * corner, a drag inside moves the whole rectangle; it starts as the whole image.
 */
public class CropView extends View {
    /**
     * A corner reacts to touches within HANDLE pixels of it on each axis, and a corner drag keeps
     * the rectangle at least MIN_SIZE, 48, on both axes.
     */
    private static final float HANDLE = 24f, MIN_SIZE = 2 * HANDLE;

    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint();
    /**
     * The corner being dragged, numbered as in cornerAt, or -1 while the whole rectangle moves.
     */
    private int corner = -1;
    /**
     * Touch point of the previous event; a whole-rectangle move uses the difference from it.
     */
    private float lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Emptying the crop first makes fitImage reset it to cover the whole new image.
        cropRect.setEmpty();
        fitImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size moves imageRect, so an old crop rectangle would no longer line up with the
        // image and is reset.
        cropRect.setEmpty();
        fitImage();
    }

    private void fitImage() {
        // Before layout the view measures 0 by 0, so the fit waits for onSizeChanged.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio makes the whole bitmap fit. A 2000x1000 bitmap in a 1000x1000 view
        // gets scale 0.5, which gives a 1000x500 rect centred from y 250 to 750.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        if (cropRect.isEmpty()) {
            cropRect.set(imageRect);
        }
    }

    /**
     * The part of the bitmap under the crop rectangle, at the bitmap's own resolution.
     */
    public Bitmap getCroppedBitmap() {
        // The scale is uniform, so one factor from the widths serves both axes. In the example
        // above it is 2, which turns a crop from x 100 to 600 into bitmap columns 200 to 1200.
        float scale = bitmap.getWidth() / imageRect.width();
        Rect part = new Rect(Math.round((cropRect.left - imageRect.left) * scale),
                Math.round((cropRect.top - imageRect.top) * scale),
                Math.round((cropRect.right - imageRect.left) * scale),
                Math.round((cropRect.bottom - imageRect.top) * scale));
        // Rounding can land a pixel past the bitmap's edge, so the rect is cut to the bitmap's
        // bounds before createBitmap, which rejects areas outside the source.
        part.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, part.left, part.top, part.width(), part.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // The top and bottom bands span the image's full width, while the left and right bands
        // cover only the crop's height, so the four shaded areas never overlap.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                corner = cornerAt(x, y);
                // Returning false on a down outside the rectangle and its corners declines the
                // gesture, so no later events of that touch arrive here.
                if (corner < 0 && !cropRect.contains(x, y)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (corner < 0) {
                    // Clamping the offset to the gap between the two rectangles keeps the whole
                    // crop inside the image: with 30 px left to the image's edge, a drag of -50
                    // moves only -30.
                    float dx = clamp(x - lastX, imageRect.left - cropRect.left, imageRect.right - cropRect.right);
                    float dy = clamp(y - lastY, imageRect.top - cropRect.top, imageRect.bottom - cropRect.bottom);
                    cropRect.offset(dx, dy);
                } else {
                    moveCorner(clamp(x, imageRect.left, imageRect.right), clamp(y, imageRect.top, imageRect.bottom));
                }
                invalidate();
                break;
        }
        // Saved on every event, down included, so the first move measures from the touch-down
        // point.
        lastX = x;
        lastY = y;
        return true;
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, or -1 when no corner is near. */
    private int cornerAt(float x, float y) {
        float[] xs = {cropRect.left, cropRect.right, cropRect.right, cropRect.left};
        float[] ys = {cropRect.top, cropRect.top, cropRect.bottom, cropRect.bottom};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - xs[i]) <= HANDLE && Math.abs(y - ys[i]) <= HANDLE) {
                return i;
            }
        }
        return -1;
    }

    private void moveCorner(float x, float y) {
        // Corners 0 and 3 are on the left and corners 0 and 1 are on top. Each edge being moved
        // stops MIN_SIZE short of the opposite edge.
        if (corner == 0 || corner == 3) {
            cropRect.left = Math.min(x, cropRect.right - MIN_SIZE);
        } else {
            cropRect.right = Math.max(x, cropRect.left + MIN_SIZE);
        }
        if (corner < 2) {
            cropRect.top = Math.min(y, cropRect.bottom - MIN_SIZE);
        } else {
            cropRect.bottom = Math.max(y, cropRect.top + MIN_SIZE);
        }
    }

    private static float clamp(float value, float min, float max) {
        // max is applied last, so when min exceeds max the result is min.
        return Math.max(min, Math.min(max, value));
    }
}
