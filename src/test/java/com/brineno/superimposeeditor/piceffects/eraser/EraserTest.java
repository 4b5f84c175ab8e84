/*
 * Robolectric tests that drive EraserActivity and AddBackgroundActivity through their views. Each
 * test starts a screen, clicks buttons, sets sliders and sends touch drags through the Screens
 * helper. It then checks pixel alpha in the edited view's final bitmap, view visibility and
 * enabled state, toasts, dialogs and the intents the screens start. Pictures reach a screen in one
 * of two ways: they are written to external storage by saved() and passed as a file Uri, or they
 * are put in the static EraserActivity.resultBitmap. The tutorial flag lives in the MyPrefs shared
 * preferences and is cleared before every test, so only tests that set it again see the tutorial.
 * Steps whose effects are checked later are followed by Screens.waitFor or Screens.idle before the
 * asserts.
 */
package com.brineno.superimposeeditor.piceffects.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brineno.superimposeeditor.piceffects.BrineNo_MainActivity;
import com.brineno.superimposeeditor.piceffects.BrineNo_ShareActivity;
import com.brineno.superimposeeditor.piceffects.R;
import com.brineno.superimposeeditor.piceffects.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The eraser on a picked picture (and its tutorial on the demo picture), and the add-background
 * screen that takes its cut-out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserTest {
    /**
     * The screen under test, set by open() or directly in a test; view() and the helpers below all
     * read from it.
     */
    private EraserActivity eraser;

    @Before
    public void setUp() {
        // Turns the tutorial off so open() lands in normal editing; the tutorial tests set it back
        // to true before starting the screen.
        tutorial(false);
    }

    private static void tutorial(boolean needed) {
        // commit() writes synchronously, so the flag is stored before the next screen is started.
        prefs().edit().putBoolean("needForTut", needed).commit();
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Writes the bitmap into the external storage root at quality 100, as JPEG when the name ends
     * in ".jpg" and as PNG otherwise, and returns its file Uri; a later call with the same name
     * replaces the file, which the camera tests use to place a picture under a given name.
     */
    private static Uri saved(Bitmap picture, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Opens the eraser on a picture as home does, with the brush offset at 0. */
    private void open(Bitmap picture) throws Exception {
        // Every picked picture goes to the same "picked.png", replacing any earlier one.
        open(saved(picture, "picked.png"));
    }

    private void open(Uri picture) {
        // The Uri travels as the intent data; the offset slider is then set to 300, and since the
        // erase test shows progress 340 giving getOffset() 40, progress 300 is the zero offset.
        eraser = Screens.start(EraserActivity.class, new Intent().setData(picture));
        ((SeekBar) view(R.id.offset_seekbar)).setProgress(300);
    }

    private View view(int id) {
        return eraser.findViewById(id);
    }

    private SuperimposeView editView() {
        // Both helpers rely on main_rel holding the preview SuperimposeView at child 0 and the
        // edited one at child 1; a change in that child order breaks them.
        return (SuperimposeView) ((ViewGroup) view(R.id.main_rel)).getChildAt(1);
    }

    private SuperimposeView previewView() {
        return (SuperimposeView) ((ViewGroup) view(R.id.main_rel)).getChildAt(0);
    }

    private int alpha(int x, int y) {
        // Reads alpha from the edited view's final bitmap; in these tests 0 means erased and 255
        // means untouched or restored.
        return Color.alpha(editView().getFinalBitmap().getPixel(x, y));
    }

    private static void pinch(View view) {
        // Two pointers start 40 px apart (x 100 and 140), spread to 80 px apart (x 80 and 160) and
        // lift in reverse order; 80 / 40 is the 2x scale the zoom test expects, and pointer index
        // 1 is packed into the action with ACTION_POINTER_INDEX_SHIFT.
        Screens.touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        Screens.touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100);
        Screens.touch(view, MotionEvent.ACTION_MOVE, 100, 100, 140, 100);
        Screens.touch(view, MotionEvent.ACTION_MOVE, 80, 100, 160, 100);
        Screens.touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 100, 160, 100);
        Screens.touch(view, MotionEvent.ACTION_UP, 80, 100);
    }

    @Test
    public void theTutorialEnablesEachToolByTheActionBeforeItAndEndsAtTheZoomDialog() throws Exception {
        tutorial(true);
        // Started without picture data, unlike open(), so the tutorial runs on the screen's own
        // picture.
        eraser = Screens.start(EraserActivity.class, new Intent());
        ((SeekBar) view(R.id.offset_seekbar)).setProgress(300);
        View erase = view(R.id.erase_btn), auto = view(R.id.auto_btn), lasso = view(R.id.lasso_btn),
                restore = view(R.id.restore_btn), zoom = view(R.id.zoom_btn);
        assertFalse(erase.isEnabled());
        assertFalse(view(R.id.save_image_btn).isEnabled());

        // Erase turns on only after btn_up is pressed and its 1500 ms wait has run.
        view(R.id.btn_up).performClick();
        Screens.waitFor(1500);
        assertTrue(erase.isEnabled());
        assertFalse(auto.isEnabled());

        // Each tool in turn is enabled only after the previous one has been used and is disabled
        // once used; the idle() after each drag lets that switch happen before the asserts.
        erase.performClick();
        Screens.drag(editView(), 20, 20, 60, 20);
        Screens.idle();
        assertTrue(auto.isEnabled());
        assertFalse(erase.isEnabled());
        assertFalse(lasso.isEnabled());

        auto.performClick();
        Screens.drag(editView(), 5, 100, 5, 100);
        Screens.idle();
        assertTrue(lasso.isEnabled());
        assertFalse(auto.isEnabled());

        lasso.performClick();
        // The four points trace a 100 px square from (50,50) to (150,150); closing it shows the
        // instruction panel and hides the offset slider until a side to cut is picked.
        Screens.drag(editView(), 50, 50, 150, 50, 150, 150, 50, 150);
        Screens.idle();
        assertEquals(View.VISIBLE, view(R.id.rel_instr).getVisibility());
        assertEquals(View.GONE, view(R.id.offset_seekbar_lay).getVisibility());
        assertFalse(restore.isEnabled());
        view(R.id.inside_cut_lay).performClick();
        Screens.idle();
        assertTrue(restore.isEnabled());
        assertFalse(lasso.isEnabled());

        restore.performClick();
        Screens.drag(editView(), 20, 20, 60, 20);
        Screens.idle();
        assertTrue(zoom.isEnabled());
        assertFalse(restore.isEnabled());

        // The pinch in zoom mode is the last step; ok on the dialog it brings up finishes the
        // screen and stores needForTut as false.
        zoom.performClick();
        pinch(view(R.id.main_rel));
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.ok).performClick();
        assertTrue(eraser.isFinishing());
        assertFalse(prefs().getBoolean("needForTut", true));
    }

    @Test
    public void backDuringTheTutorialAsksAndSkipEndsIt() {
        tutorial(true);
        eraser = Screens.start(EraserActivity.class, new Intent());
        // Back does not leave at once but shows an alert; its positive button ends both the
        // tutorial and the screen.
        eraser.onBackPressed();
        assertFalse(eraser.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(eraser.isFinishing());
        assertFalse(prefs().getBoolean("needForTut", true));
    }

    @Test
    public void anEraseStrokeClearsItsPathWhichUndoAndRedoTakeBackAndForth() throws Exception {
        open(Screens.picture(200, 200, Color.BLUE));
        assertFalse(view(R.id.btn_undo).isEnabled());
        view(R.id.erase_btn).performClick();
        ((SeekBar) view(R.id.radius_seekbar)).setProgress(0);
        // The brush works the offset above the finger.
        ((SeekBar) view(R.id.offset_seekbar)).setProgress(340);
        // Radius progress 0 gives the thinnest brush and offset progress 340 an offset of 40, so a
        // stroke along y 140 clears y 100, while y 125, 15 px from the cleared row, stays opaque.
        assertEquals(40, editView().getOffset());
        Screens.drag(editView(), 40, 140, 100, 140, 160, 140);
        assertEquals(0, alpha(100, 100));
        assertEquals(255, alpha(100, 140));
        assertEquals(255, alpha(100, 125));
        Screens.idle();
        // With one stroke done, undo is on and redo stays off until something is undone.
        assertTrue(view(R.id.btn_undo).isEnabled());
        assertFalse(view(R.id.btn_redo).isEnabled());

        view(R.id.btn_undo).performClick();
        // Each undo or redo gets 700 ms before its pixels are checked; undo restores alpha 255 at
        // (100,100) and leaves nothing more to undo, redo clears it again.
        Screens.waitFor(700);
        assertEquals(255, alpha(100, 100));
        assertFalse(view(R.id.btn_undo).isEnabled());
        assertTrue(view(R.id.btn_redo).isEnabled());
        view(R.id.btn_redo).performClick();
        Screens.waitFor(700);
        assertEquals(0, alpha(100, 100));
        assertTrue(view(R.id.btn_undo).isEnabled());
    }

    @Test
    public void autoClearsTheJoinedColoursWithinTheThresholdOnly() throws Exception {
        // A blue picture with a near-blue band (12,12,235) over the top 40 rows and a red band
        // over the bottom 50.
        Bitmap picture = Screens.picture(200, 200, Color.BLUE);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(12, 12, 235));
        canvas.drawRect(0, 0, 200, 40, paint);
        paint.setColor(Color.RED);
        canvas.drawRect(0, 150, 200, 200, paint);
        open(picture);
        // The picture is drawn at the view's width, so picture points are multiplied by scale;
        // with a 400 px wide view scale is 2, the centre is view (200,200) and the band point at
        // picture y 10 is view y 20.
        float scale = editView().getWidth() / 200f;
        int x = (int) (100 * scale), middle = (int) (100 * scale), band = (int) (10 * scale), red = (int) (180 * scale);
        view(R.id.auto_btn).performClick();
        // A drag with equal start and end is a tap at the centre; at the default threshold it
        // clears the blue and the joined near-blue band but leaves the red band.
        Screens.drag(editView(), x, middle, x, middle);
        assertEquals(0, alpha(x, middle));
        assertEquals(0, alpha(x, band));
        assertEquals(255, alpha(x, red));

        // With the threshold slider at its lowest, the near-blue band stays.
        view(R.id.btn_undo).performClick();
        // Undo restores the cleared area, so the second tap starts from the full picture.
        Screens.waitFor(700);
        SeekBar threshold = (SeekBar) view(R.id.threshold_seekbar);
        Screens.slide(threshold, 0);
        assertEquals(0, threshold.getProgress());
        Screens.drag(editView(), x, middle, x, middle);
        assertEquals(0, alpha(x, middle));
        assertEquals(255, alpha(x, band));
    }

    @Test
    public void aLassoCutKeepsItsInsideOrItsOutside() throws Exception {
        open(Screens.picture(200, 200, Color.BLUE));
        view(R.id.lasso_btn).performClick();
        // Lasso stays selected from the click above; after idle() the offset slider is hidden
        // while the cut choice waits.
        Screens.drag(editView(), 50, 50, 150, 50, 150, 150, 50, 150);
        Screens.idle();
        assertEquals(View.GONE, view(R.id.offset_seekbar_lay).getVisibility());
        View inside = view(R.id.inside_cut_lay);
        // isShown and a positive height check that the inside-cut choice is laid out on screen,
        // not only marked visible.
        assertTrue(inside.isShown() && inside.getHeight() > 0);
        inside.performClick();
        assertEquals(View.VISIBLE, view(R.id.offset_seekbar_lay).getVisibility());
        // Inside cut keeps (100,100) within the square and clears (20,20) and (170,100) outside
        // it.
        assertEquals(255, alpha(100, 100));
        assertEquals(0, alpha(20, 20));
        assertEquals(0, alpha(170, 100));

        view(R.id.btn_undo).performClick();
        Screens.waitFor(700);
        // Lasso is still the active tool after undo, so the same square is drawn again without
        // pressing lasso_btn, and outside cut gives the reverse result.
        Screens.drag(editView(), 50, 50, 150, 50, 150, 150, 50, 150);
        view(R.id.outside_cut_lay).performClick();
        assertEquals(0, alpha(100, 100));
        assertEquals(255, alpha(20, 20));
    }

    @Test
    public void restorePaintsTheOriginalBackOverTheTintedPreview() throws Exception {
        open(Screens.picture(200, 200, Color.BLUE));
        view(R.id.erase_btn).performClick();
        // The stroke from x 40 to 160 along y 100 crosses (100,100).
        Screens.drag(editView(), 40, 100, 160, 100);
        assertEquals(0, alpha(100, 100));
        view(R.id.restore_btn).performClick();
        assertEquals(View.VISIBLE, previewView().getVisibility());
        Screens.drag(editView(), 40, 100, 160, 100);
        assertEquals(255, alpha(100, 100));
        // Restore brings back the exact original BLUE, not only full alpha.
        assertEquals(Color.BLUE, editView().getFinalBitmap().getPixel(100, 100));
        view(R.id.erase_btn).performClick();
        assertEquals(View.GONE, previewView().getVisibility());
    }

    @Test
    public void zoomPinchesTheLayoutAndTheBrushKeepsItsSizeOnScreen() throws Exception {
        open(Screens.picture(200, 200, Color.BLUE));
        view(R.id.zoom_btn).performClick();
        View layout = view(R.id.main_rel);
        pinch(layout);
        // A 0.05 tolerance around the 2x ratio of the pinch.
        assertEquals(2f, layout.getScaleX(), 0.05f);
        // Drawing is off while zooming.
        Screens.drag(editView(), 40, 100, 160, 100);
        assertEquals(255, alpha(100, 100));

        view(R.id.erase_btn).performClick();
        ((SeekBar) view(R.id.radius_seekbar)).setProgress(10);
        // (100,108) is 8 px from the stroke at y 100 and cleared, while (100,114) is 14 px away
        // and kept, so the cleared half-width lies between 8 and 14.
        Screens.drag(editView(), 40, 100, 160, 100);
        // A radius of 20 on screen is 10 in the zoomed picture.
        assertEquals(0, alpha(100, 108));
        assertEquals(255, alpha(100, 114));
    }

    @Test
    public void aToolBeforeTheImageIsLoadedShowsTheImportWarning() {
        // Only create() runs and the intent carries no picture, so the tool is pressed before any
        // image is loaded.
        eraser = Robolectric.buildActivity(EraserActivity.class, new Intent()).create().get();
        view(R.id.erase_btn).performClick();
        assertEquals(eraser.getString(R.string.import_img_warning), ShadowToast.getTextOfLatestToast());
        view(R.id.add_image_btn).performClick();
        assertTrue(eraser.isFinishing());
    }

    @Test
    public void saveWritesATransparentPngOfAJpegAndOffersBackgroundOrSuperimpose() throws Exception {
        // The picture arrives as JPEG, yet the save must write a PNG so erased pixels keep alpha
        // 0.
        open(saved(Screens.picture(200, 200, Color.BLUE), "picked.jpg"));
        view(R.id.erase_btn).performClick();
        Screens.drag(editView(), 40, 100, 160, 100);
        view(R.id.save_image_btn).performClick();
        // The 1300 ms wait lets the save finish before the folder is listed.
        Screens.waitFor(1300);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Superimpose");
        File[] files = dir.listFiles((d, name) -> name.matches("Photo_\\d+\\.png"));
        assertEquals(1, files.length);
        Bitmap png = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(0, Color.alpha(png.getPixel(100, 100)));
        assertEquals(255, Color.alpha(png.getPixel(100, 20)));
        // Blue is compared with > 240 because the picture went through JPEG compression once.
        assertTrue(Color.blue(png.getPixel(100, 20)) > 240);

        Dialog choice = ShadowDialog.getLatestDialog();
        // getNextStartedActivity hands out each started intent once in order, so the second call
        // sees the superimpose intent.
        choice.findViewById(R.id.btn_add_bg).performClick();
        assertEquals(AddBackgroundActivity.class.getName(),
                shadowOf(eraser).getNextStartedActivity().getComponent().getClassName());
        choice.findViewById(R.id.btn_superimpase).performClick();
        Intent superimpose = shadowOf(eraser).getNextStartedActivity();
        assertEquals(BrineNo_MainActivity.class.getName(), superimpose.getComponent().getClassName());
        assertEquals("no", superimpose.getStringExtra("main"));
    }

    @Test
    public void aSaveThatCannotWriteItsFileSaysSoAndGoesNoFurther() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Superimpose");
        // A plain file where the DCIM/Superimpose folder should go keeps the folder from being
        // made; true from createNewFile confirms nothing was there before.
        assertTrue(dir.createNewFile());
        open(Screens.picture(100, 100, Color.BLUE));
        view(R.id.save_image_btn).performClick();
        Screens.waitFor(1300);
        assertEquals(eraser.getString(R.string.create_dir_warn), ShadowToast.getTextOfLatestToast());
        // After the error toast no choice dialog is showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // AddBackgroundActivity takes its cut-out from the static EraserActivity.resultBitmap, so
        // it is set before the screen starts; its save meets the same blocked folder and starts no
        // other screen.
        EraserActivity.resultBitmap = Screens.picture(80, 80, Color.MAGENTA);
        AddBackgroundActivity screen = Screens.start(AddBackgroundActivity.class, new Intent());
        screen.findViewById(R.id.btn_save).performClick();
        Screens.waitFor(1300);
        assertEquals(screen.getString(R.string.create_dir_warn), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aCameraBackgroundReachesAScreenRecreatedWhileTheCameraWasOpen() throws Exception {
        EraserActivity.resultBitmap = Screens.picture(80, 80, Color.MAGENTA);
        // recreate() destroys and rebuilds the screen after setup, so the result arrives at a new
        // instance.
        AddBackgroundActivity screen = Robolectric.buildActivity(AddBackgroundActivity.class, new Intent())
                .setup().recreate().get();
        Screens.idle();
        saved(Screens.picture(100, 200, Color.YELLOW), "temp.jpg");
        // Called directly with request code 9062 and null data, so the picture can only come from
        // the saved "temp.jpg"; yellow at (5,5) shows it was loaded.
        screen.onActivityResult(9062, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(Color.YELLOW, shown.getPixel(5, 5));
    }

    @Test
    public void addBackgroundPutsTheCutOutOnAPresetColourOrPictureAndSavesIt() throws Exception {
        // A transparent 80x80 bitmap with a magenta circle of radius 30 at its centre.
        Bitmap cutOut = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.MAGENTA);
        new Canvas(cutOut).drawCircle(40, 40, 30, paint);
        EraserActivity.resultBitmap = cutOut;
        AddBackgroundActivity screen = Screens.start(AddBackgroundActivity.class, new Intent());
        View canvas = screen.findViewById(R.id.rel);
        ImageView preview = (ImageView) screen.findViewById(R.id.image);
        Bitmap first = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // The first preset fills the preview; the canvas width matches its bitmap width and its
        // height is 120/160 of it, within 1 px.
        assertEquals(first.getWidth(), canvas.getLayoutParams().width);
        assertEquals(first.getWidth() * 120 / 160, first.getHeight(), 1);

        screen.findViewById(R.id.b5).performClick();
        Bitmap fifth = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // b5 picks another preset, and a different centre pixel shows the preview changed.
        assertNotEquals(first.getPixel(first.getWidth() / 2, first.getHeight() / 2),
                fifth.getPixel(fifth.getWidth() / 2, fifth.getHeight() / 2));

        screen.findViewById(R.id.colorback).performClick();
        // The colour dialog's positive button gives a white background and widens the canvas to
        // MATCH_PARENT.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(Color.WHITE, ((ColorDrawable) canvas.getBackground()).getColor());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, canvas.getLayoutParams().width);

        screen.findViewById(R.id.cam1).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result is read from the EXTRA_OUTPUT file; a 100x200 picture there makes the
        // canvas twice as tall as wide, within 2 px.
        saved(Screens.picture(100, 200, Color.YELLOW), new File(output.getPath()).getName());
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(canvas.getLayoutParams().width * 2, canvas.getLayoutParams().height, 2);

        screen.findViewById(R.id.gal1).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(saved(Screens.picture(300, 200, Color.GREEN), "background.png")));
        Screens.idle();
        assertEquals(Color.GREEN, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5));
        // A 300x200 gallery picture makes the canvas 2/3 as tall as wide, e.g. 600 wide gives 400
        // tall.
        assertEquals(canvas.getLayoutParams().width * 2 / 3, canvas.getLayoutParams().height, 2);

        // The cut-out is dragged over the background.
        View cut = screen.findViewById(R.id.erased_image);
        Screens.drag(cut, 40, 40, 70, 60);
        // Dragging from (40,40) to (70,60) moves the cut-out by 30 across and 20 down.
        assertEquals(30, cut.getTranslationX(), 1);
        assertEquals(20, cut.getTranslationY(), 1);

        screen.findViewById(R.id.btn_save).performClick();
        Screens.waitFor(1300);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrineNo_ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("addBack", share.getStringExtra("way"));
        assertTrue(share.getStringExtra("path").matches(".*/DCIM/Superimpose/Photo_\\d+\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(share.getStringExtra("path"));
        assertEquals(canvas.getWidth(), jpeg.getWidth());
        int corner = jpeg.getPixel(jpeg.getWidth() - 2, jpeg.getHeight() - 2);
        // Colour ranges rather than exact values allow for JPEG loss.
        assertTrue(Color.blue(corner) > 150 && Color.red(corner) < 80);
        // The cut's left edge plus its 30 px move plus the circle centre at 40 gives a point
        // inside the magenta circle; the same holds for top, 20 and 40.
        int middle = jpeg.getPixel(cut.getLeft() + 30 + 40, cut.getTop() + 20 + 40);
        assertTrue(Color.red(middle) > 200 && Color.blue(middle) > 200 && Color.green(middle) < 80);
    }
}
