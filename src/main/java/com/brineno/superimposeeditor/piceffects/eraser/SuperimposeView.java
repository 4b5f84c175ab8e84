/*
 * Keeps two same-sized copies of the picture, an untouched original and an editable image drawn
 * through imageCanvas, and shows the editable one. onTouchEvent follows the brush point; while the
 * finger moves, erase and restore strokes are painted straight onto the image. When the finger
 * lifts, finishTouch turns the stroke into a Change that record applies and keeps, or stores it as
 * the lasso for setInsideCut. undo rebuilds the image from the original by replaying the first
 * applied changes, and redo applies the next one. setImageBitmap has to come before any edit,
 * since the canvases and history are set up there.
 */
package com.brineno.superimposeeditor.piceffects.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The eraser's editing view: it shows the image at its own size and, by mode, edits it under the
 * finger. Modes: 0 none (while zooming), 1 erase (a drag clears a circle of the radius along its
 * path), 2 auto (the target clears the touching pixels within the threshold of the colour under
 * it), 3 lasso (a drag draws a closed path, which setInsideCut then cuts), 4 restore (a drag
 * paints the original pixels back), 5 preview (shows the image, edits nothing). The brush works
 * offset pixels above the finger. Every change can be undone and redone.
 */
public class SuperimposeView extends View {

    public interface UndoRedoListener {
        void onUndoStateChanged(boolean isEnabled);

        void onRedoStateChanged(boolean isEnabled);
    }

    /** Told 1 after an erase, 2 after an auto erase, 5 when a lasso closes, 3 after a lasso cut, 4 after a restore. */
    public interface ActionListener {
        void onAction(int action);
    }

    /** One change to the image; undo replays the earlier ones on the original. */
    private interface Change {
        void apply();
    }

    /**
     * original is only read: the restore shader samples it and undo repaints from it. image is the
     * copy that is edited and shown.
     */
    private Bitmap original, image;
    private Canvas imageCanvas;
    /**
     * changes holds the recorded edits in order. applied counts how many of them, from the start,
     * are in image now. Entries past applied can be redone until record drops them.
     */
    private final ArrayList<Change> changes = new ArrayList<Change>();
    private int applied;
    /**
     * radius and offset are in screen pixels and are divided by zoomScale to get view pixels.
     * threshold is the per-channel tolerance that auto mode uses.
     */
    private int mode, offset, radius = 28, threshold = 30;
    private float zoomScale = 1;
    /**
     * touching shows the brush circle only while a finger is down.
     */
    private boolean drawingEnabled, touching;
    private float brushX, brushY;
    /**
     * path is the stroke in progress. lasso is the last closed path and waits for setInsideCut.
     */
    private final Path path = new Path();
    private Path lasso;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private UndoRedoListener undoRedoListener;
    private ActionListener actionListener;

    public SuperimposeView(Context context) {
        super(context);
        // The brush paints stroke the path with round caps and joins, so a drag leaves a band as
        // wide as the brush along its whole length.
        for (Paint paint : new Paint[] {erasePaint, restorePaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        // CLEAR makes every pixel under the stroke transparent, whatever the paint's colour. SRC
        // with a shader of the original copies back the original's pixel at the same spot, because
        // image and original share size and origin.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
        linePaint.setColor(Color.RED);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // Both are fresh copies, so edits never reach the caller's bitmap, and original stays as
        // the base for undo.
        original = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        image = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Marks the image as having alpha so that cleared pixels show as transparent even when the
        // source bitmap was opaque.
        image.setHasAlpha(true);
        imageCanvas = new Canvas(image);
        restorePaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Old changes were made for the previous picture, so the history starts empty.
        changes.clear();
        applied = 0;
        // onMeasure sizes the view from the image, so a new picture needs a new layout.
        requestLayout();
        invalidate();
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public void setDrawingEnabled(boolean enabled) {
        drawingEnabled = enabled;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /** The layout's zoom, so that brush and offset keep their size on screen. */
    public void setZoomScale(float scale) {
        zoomScale = scale;
    }

    public void setUndoRedoListener(UndoRedoListener listener) {
        undoRedoListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /** Cuts along the last closed lasso: true keeps its inside, false its outside. */
    public void setInsideCut(final boolean inside) {
        // Does nothing unless a lasso has been closed. Nulling it makes a second call a no-op
        // until the next lasso is drawn.
        if (lasso == null) {
            return;
        }
        final Path cut = lasso;
        lasso = null;
        record(new Change() {
            @Override
            public void apply() {
                Path area = new Path(cut);
                // INVERSE_WINDING fills everything outside the path, so clearing it keeps the
                // inside. WINDING clears the inside itself. Each replay works on a new copy of the
                // path, so cut keeps its own fill type.
                area.setFillType(inside ? Path.FillType.INVERSE_WINDING : Path.FillType.WINDING);
                // A filled copy of the erase paint, so erasePaint itself stays a stroke.
                Paint paint = new Paint(erasePaint);
                paint.setStyle(Paint.Style.FILL);
                imageCanvas.drawPath(area, paint);
            }
        });
        action(3);
    }

    /** The edited image, its cleared pixels transparent. */
    public Bitmap getFinalBitmap() {
        // A mutable copy, so the caller can change it without touching the image that undo and
        // redo work on.
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void undo() {
        if (applied > 0) {
            applied--;
            // The image is cleared before the original is drawn over it. Drawing with no paint
            // blends over what is there, so where the original is transparent, erased or restored
            // pixels would otherwise remain. For example, with 3 changes applied, undo leaves 2,
            // replays changes 0 and 1, and keeps change 2 for redo.
            imageCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            imageCanvas.drawBitmap(original, 0, 0, null);
            for (int i = 0; i < applied; i++) {
                changes.get(i).apply();
            }
            changed();
        }
    }

    public void redo() {
        if (applied < changes.size()) {
            // image already holds the first applied changes, so only the next one is applied.
            changes.get(applied++).apply();
            changed();
        }
    }

    private void record(Change change) {
        // A new edit made after an undo drops the undone changes, so redo can only follow undo.
        while (changes.size() > applied) {
            changes.remove(changes.size() - 1);
        }
        // Applied before it is stored. For erase and restore, the live strokes have already drawn
        // it, and drawing it again gives the same pixels.
        change.apply();
        changes.add(change);
        applied++;
        changed();
    }

    private void changed() {
        if (undoRedoListener != null) {
            undoRedoListener.onUndoStateChanged(applied > 0);
            undoRedoListener.onRedoStateChanged(applied < changes.size());
        }
        invalidate();
    }

    private void action(int code) {
        if (actionListener != null) {
            actionListener.onAction(code);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (image == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The view is exactly the image's size in pixels, so touch coordinates, which are
            // local to the view, index image pixels directly.
            setMeasuredDimension(image.getWidth(), image.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        canvas.drawBitmap(image, 0, 0, null);
        if (mode == 3) {
            canvas.drawPath(path, linePaint);
            if (lasso != null) {
                canvas.drawPath(lasso, linePaint);
            }
        } else if (touching) {
            // Dividing by zoomScale keeps the circle the same size on screen. For example, radius
            // 28 at zoom 2 draws 14 view pixels, which show as 28. Auto mode shows a small fixed
            // target.
            canvas.drawCircle(brushX, brushY, mode == 2 ? 8 / zoomScale : radius / zoomScale, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false in mode 0 or 5 leaves the events to other handlers. A false answer on
        // ACTION_DOWN also means the rest of that gesture does not come here.
        if (!drawingEnabled || image == null || mode < 1 || mode > 4) {
            return false;
        }
        brushX = event.getX();
        // The brush sits offset screen pixels above the finger. For example, offset 100 at zoom 2
        // is 50 view pixels.
        brushY = event.getY() - offset / zoomScale;
        Paint stroke = mode == 4 ? restorePaint : erasePaint;
        // The stroke width is the brush diameter, 2 × 28 = 56 at zoom 1.
        stroke.setStrokeWidth(2 * radius / zoomScale);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                path.reset();
                path.moveTo(brushX, brushY);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(brushX, brushY);
                // The whole path is redrawn on each move. That is harmless because CLEAR and SRC
                // give the same pixels when drawn twice. Auto and lasso only collect the path.
                if (mode == 1 || mode == 4) {
                    imageCanvas.drawPath(path, stroke);
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                path.lineTo(brushX, brushY);
                // Copies, because path is reset next and the shared paint's width changes with
                // later radius or zoom, while the Change must replay the stroke exactly as it was
                // drawn.
                finishTouch(new Path(path), new Paint(stroke));
                path.reset();
                break;
        }
        invalidate();
        return true;
    }

    private void finishTouch(final Path stroke, final Paint paint) {
        if (mode == 3) {
            stroke.close();
            lasso = stroke;
            action(5);
        } else if (mode == 2) {
            // The lift point and threshold are captured now, so replays after undo or setThreshold
            // clear the same area.
            final int x = (int) brushX, y = (int) brushY, limit = threshold;
            // A lift outside the image, or on a pixel that is already transparent, records nothing
            // and adds no undo step.
            if (x >= 0 && y >= 0 && x < image.getWidth() && y < image.getHeight() && image.getPixel(x, y) >>> 24 != 0) {
                record(new Change() {
                    @Override
                    public void apply() {
                        clearSimilar(x, y, limit);
                    }
                });
                action(2);
            }
        } else {
            record(new Change() {
                @Override
                public void apply() {
                    imageCanvas.drawPath(stroke, paint);
                }
            });
            action(mode == 1 ? 1 : 4);
        }
    }

    /**
     * Clears the pixels joined to (x, y) whose channels each differ by at most limit from its colour.
     */
    private void clearSimilar(int x, int y, int limit) {
        int width = image.getWidth(), height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        int target = pixels[y * width + x];
        // The stack can hold every pixel. Each pixel is pushed at most once, because it is zeroed
        // when pushed and the alpha check then skips it.
        int[] stack = new int[width * height];
        int size = 0;
        stack[size++] = y * width + x;
        pixels[y * width + x] = 0;
        while (size > 0) {
            int p = stack[--size], px = p % width, py = p / width;
            // The four side neighbours, with -1 for those past an edge. A fill therefore spreads
            // only through side-touching pixels.
            int[] neighbours = {px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1, py > 0 ? p - width : -1,
                    py < height - 1 ? p + width : -1};
            for (int n : neighbours) {
                // Only the RGB channels of the colour under the tap are compared. For example,
                // with target (200,100,50) and limit 30, (225,80,60) is cleared, but (235,100,50)
                // is kept because 35 > 30. Cleared pixels stop the fill.
                if (n >= 0 && pixels[n] >>> 24 != 0 && close(pixels[n], target, limit)) {
                    pixels[n] = 0;
                    stack[size++] = n;
                }
            }
        }
        image.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * limit 0 means an exact RGB match. Alpha is not compared.
     */
    private static boolean close(int a, int b, int limit) {
        return Math.abs(Color.red(a) - Color.red(b)) <= limit && Math.abs(Color.green(a) - Color.green(b)) <= limit
                && Math.abs(Color.blue(a) - Color.blue(b)) <= limit;
    }
}
