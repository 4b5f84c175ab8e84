/*
 * Robolectric tests, with native graphics so that bitmaps hold real pixels, drive the superimpose
 * screen as home starts it. open writes the tutorial step into the default shared preferences
 * before it starts the screen, and step() reads the step back, so a test chooses where the
 * tutorial begins and checks how far it has advanced. Pictures reach the screen as files written
 * to the mounted external storage and returned as activity results. pickLayer runs the whole
 * gallery, crop and done path and returns the crop screen's static result. A layer is a ViewGroup
 * in rel1 whose first child shows the photo and whose second is its BlurMaskView, and the tests
 * read state through those views, the static currentMask, and the bitmap that done hands to the
 * editor.
 */
package com.brineno.superimposeeditor.piceffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brineno.superimposeeditor.piceffects.eraser.EraserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The superimpose screen as home opens it: backgrounds, photo layers, their sliders, clear mode,
 * the tutorial and done.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuperimposeTest {
    /**
     * The screen under test, set by open; every helper reads its views from it, so open must run
     * before them.
     */
    private BrineNo_MainActivity main;

    @Before
    public void setUp() {
        // The ad count and the selected mask are static and outlive a test, so both are reset
        // here.
        ClickCounter.adCounter = 1;
        BrineNo_MainActivity.currentMask = null;
        // Marking the storage as mounted lets save and the screen write their files to it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void open(int tutorialStep, String extra) {
        // "tut" holds the tutorial step: 0 starts the tutorial at its first step and 5 means it is
        // finished.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("tut", tutorialStep).commit();
        main = Screens.start(BrineNo_MainActivity.class, new Intent().putExtra("main", extra));
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private ViewGroup layers() {
        return (ViewGroup) view(R.id.rel1);
    }

    /** Writes a picture to external storage, as a gallery or camera would. */
    private static File save(Bitmap picture, String name, Bitmap.CompressFormat format) throws Exception {
        // The file sits at the root of external storage, so a later save under the same name
        // overwrites it.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 matters only for JPEG; PNG ignores it.
            picture.compress(format, 100, out);
        }
        return file;
    }

    /** Adds a photo layer: the photo dialog's gallery, the crop screen with a corner dragged, done. */
    private Bitmap pickLayer(Bitmap picture, float cropFraction) throws Exception {
        File file = save(picture, "picked.png", Bitmap.CompressFormat.PNG);
        view(R.id.camgal).performClick();
        // camgal opens a dialog, and its gallery button starts a chooser for a result.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.gal).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // A file URI stands in for the gallery's answer, pointing at the picture saved above.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // The screen answers a picked photo by starting the crop screen for a result; the test
        // runs that screen itself from the same intent.
        Intent cropIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BrineNo_CropActivity1.class.getName(), cropIntent.getComponent().getClassName());
        BrineNo_CropActivity1 crop = Screens.start(BrineNo_CropActivity1.class, cropIntent);
        // cropCorner drags the crop rectangle's bottom-right corner so that this fraction of each
        // side is kept: 0.5 keeps the top-left quarter and 1 keeps the whole picture.
        Screens.cropCorner(crop.findViewById(R.id.crop_view), picture.getWidth(), picture.getHeight(), cropFraction);
        crop.findViewById(R.id.done).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result data here is null, so the screen gets only the OK code; the cropped bitmap is
        // read from the crop screen's static resultBitmap.
        shadowOf(main).receiveResult(cropIntent, Activity.RESULT_OK, null);
        // Running the main looper lets the screen finish adding and laying out the layer before
        // the test looks at it.
        Screens.idle();
        return BrineNo_CropActivity1.resultBitmap;
    }

    private ViewGroup layer(int index) {
        return (ViewGroup) layers().getChildAt(index);
    }

    private static BlurMaskView mask(ViewGroup layer) {
        // Index 1 is the layer's mask, above the photo at index 0.
        return (BlurMaskView) layer.getChildAt(1);
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void eachSampleBackgroundFillsTheCanvasAtItsFittedSize() {
        open(5, "");
        View canvas = view(R.id.rel);
        int width = layers().getWidth();
        int[] samples = {R.id.b1, R.id.b2, R.id.b13, R.id.b25};
        // All four samples are 120 by 160 in shape: the shown bitmap is fitted to rel1's width and
        // its height is scaled by 160/120, within 1 for rounding. For example, a 720 pixel wide
        // rel1 gives a height of 960.
        for (int sample : samples) {
            view(sample).performClick();
            Screens.idle();
            Bitmap shown = bitmapOf((ImageView) view(R.id.image));
            assertEquals(width, shown.getWidth());
            assertEquals(width * 160 / 120, shown.getHeight(), 1);
            // The canvas is resized to the fitted bitmap, so the layers sit exactly over the
            // background.
            assertEquals(shown.getWidth(), canvas.getLayoutParams().width);
            assertEquals(shown.getHeight(), canvas.getLayoutParams().height);
        }
    }

    @Test
    public void theColourButtonFillsTheCanvasWithTheChosenColour() {
        open(5, "");
        view(R.id.b3).performClick();
        view(R.id.colorback).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the picker at its starting colour fills the canvas with white, widens it to
        // match its parent and removes the background bitmap.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        View canvas = view(R.id.rel);
        assertEquals(Color.WHITE, ((ColorDrawable) canvas.getBackground()).getColor());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, canvas.getLayoutParams().width);
        assertNull(bitmapOf((ImageView) view(R.id.image)));
    }

    @Test
    public void aCameraOrGalleryBackgroundIsCopiedTurnedByItsExifAndFitted() throws Exception {
        open(5, "");
        view(R.id.cam1).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes a landscape shot that its EXIF says to turn by 90 degrees.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = save(Screens.picture(200, 100, Color.RED), "UPM.jpg", Bitmap.CompressFormat.JPEG);
        // The capture's EXTRA_OUTPUT must name UPM.jpg in external storage, the file the test
        // writes as the camera's shot.
        assertEquals(output.getPath(), shot.getPath());
        ExifInterface exif = new ExifInterface(shot.getPath());
        // Setting the orientation to ROTATE_90 after writing makes the screen turn the 200 by 100
        // shot.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        // The screen writes the turned copy to MUS.png, so 200 by 100 turned by 90 degrees reads
        // back as 100 by 200.
        Bitmap copy = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "MUS.png").getPath());
        assertEquals(100, copy.getWidth());
        assertEquals(200, copy.getHeight());
        // Both ratios are height times 100 over width: the copy gives 200, and the canvas must
        // give the same within 2.
        assertEquals(copy.getHeight() * 100 / copy.getWidth(),
                view(R.id.rel).getLayoutParams().height * 100 / view(R.id.rel).getLayoutParams().width, 2);

        view(R.id.gal1).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        File picked = save(Screens.picture(300, 150, Color.GREEN), "gallery.png", Bitmap.CompressFormat.PNG);
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Bitmap shown = bitmapOf((ImageView) view(R.id.image));
        assertEquals(layers().getWidth(), shown.getWidth());
        // The 300 by 150 picture is fitted to rel1's width, so its height is half that width.
        assertEquals(shown.getWidth() / 2, shown.getHeight(), 1);
        assertEquals(Color.GREEN, shown.getPixel(10, 10));
        assertEquals(shown.getHeight(), view(R.id.rel).getLayoutParams().height);

        // A picture that cannot be read leaves the background as it was.
        view(R.id.gal1).performClick();
        chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "missing.png"))));
        // assertSame shows that the file which could not be read left the same bitmap object in
        // place, not a replacement.
        assertSame(shown, bitmapOf((ImageView) view(R.id.image)));

        // One wider than the canvas and too tall once width-fitted takes the canvas's height.
        int room = layers().getHeight() - view(R.id.forcalrel).getHeight();
        view(R.id.gal1).performClick();
        chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        picked = save(Screens.picture(720, 2000, Color.GREEN), "gallery.png", Bitmap.CompressFormat.PNG);
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shown = bitmapOf((ImageView) view(R.id.image));
        assertEquals(room, shown.getHeight());
        assertEquals(720f / 2000, shown.getWidth() / (float) shown.getHeight(), 0.01f);
    }

    @Test
    public void aPickedPhotoGoesThroughTheCropScreenAndBecomesALayerOfTheCroppedShape() throws Exception {
        open(5, "");
        view(R.id.b1).performClick();
        // 400 by 200 with half of each side kept leaves 200 by 100, within 2 for the crop view's
        // rounding.
        Bitmap cropped = pickLayer(Screens.picture(400, 200, Color.BLUE), 0.5f);
        assertEquals(200, cropped.getWidth(), 2);
        assertEquals(100, cropped.getHeight(), 2);
        assertEquals(1, layers().getChildCount());
        Bitmap layer = bitmapOf((ImageView) layer(0).getChildAt(0));
        assertEquals(layers().getWidth(), layer.getWidth());
        // The layer is fitted to rel1's width and keeps the crop's 2 to 1 shape.
        assertEquals(layer.getWidth() / 2, layer.getHeight(), 2);

        // Back on the crop screen gives no result, so nothing is added.
        main.findViewById(R.id.camgal).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gal).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // Cancelling the gallery starts no crop screen, so no layer can be added.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(1, layers().getChildCount());
    }

    @Test
    public void touchingALayerSelectsItAndTwoFingersMoveScaleAndTurnIt() throws Exception {
        open(5, "");
        // A crop fraction of 1 keeps the whole 200 by 100 picture.
        pickLayer(Screens.picture(200, 100, Color.BLUE), 1f);
        pickLayer(Screens.picture(200, 100, Color.RED), 1f);
        ViewGroup first = layer(0);

        Screens.touch(first, MotionEvent.ACTION_DOWN, 50, 50);
        // A press selects the layer: its mask becomes currentMask, and the sliders load its
        // values, with the alpha slider inverted as 255 less the mask's alpha and the side-blur
        // slider taking the number stored in the content description.
        assertSame(mask(first), BrineNo_MainActivity.currentMask);
        assertEquals(255 - mask(first).getImageAlpha(), ((SeekBar) view(R.id.seek)).getProgress());
        assertEquals(Integer.parseInt((String) mask(first).getContentDescription()),
                ((SeekBar) view(R.id.sideblur_seek)).getProgress());
        assertEquals(View.VISIBLE, view(R.id.delete).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.seek_rel).getVisibility());
        // One finger moving from (50, 50) to (80, 70) shifts the layer by the difference, 30
        // across and 20 down.
        Screens.touch(first, MotionEvent.ACTION_MOVE, 80, 70);
        Screens.touch(first, MotionEvent.ACTION_UP, 80, 70);
        assertEquals(30, first.getTranslationX(), 0.5f);
        assertEquals(20, first.getTranslationY(), 0.5f);

        // Two fingers 40 apart, then 80 apart and turned by 90 degrees.
        ViewGroup layer = layer(layers().getChildCount() - 1);
        // The touched first layer is now rel1's last child, so touching a layer raises it above
        // the others.
        assertSame(first, layer);
        Screens.touch(first, MotionEvent.ACTION_DOWN, 60, 50);
        // The second finger's down carries pointer index 1 in the action's pointer bits.
        Screens.touch(first, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 50, 100, 50);
        Screens.touch(first, MotionEvent.ACTION_MOVE, 60, 50, 100, 50);
        // Fingers at (60, 50) and (100, 50) are 40 apart along x. Moved to (80, 30) and (80, 110),
        // they are 80 apart along y, which doubles the scale and turns the layer by 90 degrees.
        Screens.touch(first, MotionEvent.ACTION_MOVE, 80, 30, 80, 110);
        assertEquals(2f, first.getScaleX(), 0.05f);
        assertEquals(90f, Math.abs(first.getRotation()), 1f);
    }

    @Test
    public void theSlidersSetTheSelectedLayersInvertedAlphaAndSideBlur() throws Exception {
        open(5, "");
        pickLayer(Screens.picture(200, 100, Color.BLUE), 1f);
        BlurMaskView mask = mask(layer(0));
        Screens.touch(layer(0), MotionEvent.ACTION_DOWN, 50, 50);
        Screens.touch(layer(0), MotionEvent.ACTION_UP, 50, 50);

        ((SeekBar) view(R.id.seek)).setProgress(55);
        // The slider is inverted: progress 55 gives alpha 255 less 55, which is 200.
        assertEquals(200, mask.getImageAlpha());

        // A point 8 pixels in from the left edge and 40 down lies in the blurred band along the
        // side; its alpha is taken at the default blur.
        int nearEdge = 8;
        int blurred = Color.alpha(bitmapOf(mask).getPixel(nearEdge, nearEdge * 5));
        ((SeekBar) view(R.id.sideblur_seek)).setProgress(0);
        // Progress 0 is stored as "1", so the smallest side blur is one, not zero.
        assertEquals("1", mask.getContentDescription());
        // At the smallest blur the band is narrower, so the same point is far more opaque, by over
        // 50 in alpha.
        assertTrue(Color.alpha(bitmapOf(mask).getPixel(nearEdge, nearEdge * 5)) > blurred + 50);
    }

    @Test
    public void aClearStrokeErasesUndoBringsItBackAndRedoErasesAgain() throws Exception {
        open(5, "");
        pickLayer(Screens.picture(200, 100, Color.BLUE), 1f);
        ViewGroup layer = layer(0);
        BlurMaskView mask = mask(layer);
        Screens.touch(layer, MotionEvent.ACTION_DOWN, 50, 50);
        Screens.touch(layer, MotionEvent.ACTION_UP, 50, 50);
        view(R.id.btn_clear).performClick();
        // Clear mode turns on touch on the selected layer's mask and shows the clear controls.
        assertTrue(mask.isTouchEnabled());
        assertEquals(View.VISIBLE, view(R.id.clear_rel).getVisibility());

        int x = mask.getWidth() / 2, y = mask.getHeight() / 2;
        assertEquals(255, Color.alpha(bitmapOf(mask).getPixel(x, y)));
        // A one-finger stroke 60 pixels long through the centre of the mask.
        Screens.drag(layer, x - 30, y, x, y, x + 30, y);
        // Drawing the mask into a throwaway canvas runs its draw pass before its bitmap's pixels
        // are read.
        Screens.draw(mask);
        assertEquals(0, Color.alpha(bitmapOf(mask).getPixel(x, y)));
        // A point 80 pixels right of the centre lies beyond the stroke's end at 30, so it stays
        // opaque.
        assertEquals(255, Color.alpha(bitmapOf(mask).getPixel(x + 80, y)));

        // Undo restores the erased pixels and redo removes them again; each is drawn before its
        // pixels are checked.
        view(R.id.undo).performClick();
        Screens.draw(mask);
        assertEquals(255, Color.alpha(bitmapOf(mask).getPixel(x, y)));
        view(R.id.redo).performClick();
        Screens.draw(mask);
        assertEquals(0, Color.alpha(bitmapOf(mask).getPixel(x, y)));
    }

    @Test
    public void deleteAndStartOverLeaveNoSelection() throws Exception {
        open(5, "");
        pickLayer(Screens.picture(200, 100, Color.BLUE), 1f);
        pickLayer(Screens.picture(200, 100, Color.RED), 1f);
        // Touching layer 1, the red one, selects it.
        Screens.touch(layer(1), MotionEvent.ACTION_DOWN, 50, 50);
        view(R.id.delete).performClick();
        assertNull(BrineNo_MainActivity.currentMask);
        assertEquals(View.INVISIBLE, view(R.id.delete).getVisibility());
        // Delete empties the layer's group but leaves it in rel1, so rel1 still counts 2 children
        // below.
        assertEquals(0, layer(1).getChildCount());

        Screens.touch(layer(0), MotionEvent.ACTION_DOWN, 50, 50);
        view(R.id.startover).performClick();
        // The negative button keeps every layer; the positive one below removes them all and
        // clears the selection.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals(2, layers().getChildCount());
        view(R.id.startover).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(0, layers().getChildCount());
        assertNull(BrineNo_MainActivity.currentMask);
    }

    @Test
    public void doneHandsTheComposedCanvasToTheEditor() throws Exception {
        open(5, "");
        // b1 puts a sample background under the layer, so the composed picture has content around
        // the layer.
        view(R.id.b1).performClick();
        pickLayer(Screens.picture(200, 100, Color.BLUE), 1f);
        Screens.idle();
        view(R.id.done).performClick();
        BrineNo_PhotoEditor editor = Screens.next(main, BrineNo_PhotoEditor.class);
        Bitmap composed = BrineNo_MainActivity.finalBitmap;
        View canvas = view(R.id.rel);
        // The composed bitmap keeps the canvas's shape; both ratios are height times 100 over
        // width, within 1.
        assertEquals(canvas.getHeight() * 100 / canvas.getWidth(), composed.getHeight() * 100 / composed.getWidth(), 1);
        // The layer's middle shows its blue through the half-transparent mask.
        int pixel = composed.getPixel(composed.getWidth() / 2, composed.getWidth() / 4);
        // The check is loose, blue above red, because the layer is blended with what lies under
        // it.
        assertTrue(Color.blue(pixel) > Color.red(pixel));
        // The same bitmap object becomes the editor's source and its shown image.
        assertSame(composed, BrineNo_PhotoEditor.sourceBitmap);
        assertSame(composed, bitmapOf((ImageView) editor.findViewById(R.id.image)));
    }

    @Test
    public void theTutorialAdvancesThroughItsSteps() throws Exception {
        // At step 0 only the background buttons are enabled, and the overlay points at them.
        open(0, "");
        assertEquals(View.VISIBLE, view(R.id.clickback).getVisibility());
        assertTrue(view(R.id.backs).isEnabled());
        assertFalse(view(R.id.camgal).isEnabled());

        // Each step enables the next control and disables the one before it; the preference
        // records the step as it goes.
        view(R.id.b1).performClick();
        assertEquals(1, step());
        assertTrue(view(R.id.camgal).isEnabled());
        assertFalse(view(R.id.backs).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.clickphoto).getVisibility());

        pickLayer(Screens.picture(200, 100, Color.BLUE), 1f);
        assertEquals(2, step());
        assertTrue(view(R.id.opacity).isEnabled());
        assertFalse(view(R.id.camgal).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.clickadjust).getVisibility());

        view(R.id.opacity).performClick();
        assertEquals(View.VISIBLE, view(R.id.clickonphoto).getVisibility());
        Screens.touch(layer(0), MotionEvent.ACTION_DOWN, 50, 50);
        Screens.touch(layer(0), MotionEvent.ACTION_UP, 50, 50);
        assertEquals(3, step());
        assertEquals(View.VISIBLE, view(R.id.clickseek).getVisibility());

        // Moving the alpha slider by touch, not by setProgress, is what advances the tutorial
        // here.
        Screens.slide(view(R.id.seek), 0.5f);
        assertEquals(4, step());
        assertTrue(view(R.id.btn_clear).isEnabled());
        assertFalse(view(R.id.opacity).isEnabled());

        view(R.id.btn_clear).performClick();
        assertFalse(view(R.id.btn_clear).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.touchtoclear).getVisibility());
        // A short clear stroke on the layer completes step 4.
        Screens.drag(layer(0), 100, 50, 120, 50);
        assertEquals(5, step());
        assertEquals(View.VISIBLE, view(R.id.clickstartover).getVisibility());
        // Done stays disabled until the last overlay is dismissed.
        assertFalse(view(R.id.done).isEnabled());

        // A press on the first overlay enables done and shows the second overlay, and a press on
        // the second hides it.
        Screens.touch(view(R.id.tutrel), MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(view(R.id.done).isEnabled());
        assertEquals(View.GONE, view(R.id.tutrel).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tutrel1).getVisibility());
        Screens.touch(view(R.id.tutrel1), MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(View.GONE, view(R.id.tutrel1).getVisibility());
    }

    private int step() {
        // -1 stands for a missing key, so a test that reads it can tell that no step was saved.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("tut", -1);
    }

    @Test
    public void theErasersResultBecomesALayerTrimmedOfItsClearMargins() {
        // A 300 by 300 transparent bitmap holding a 200 by 100 magenta rectangle at (50, 100).
        Bitmap cutOut = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        new android.graphics.Canvas(cutOut).drawRect(50, 100, 250, 200, paint(Color.MAGENTA));
        EraserActivity.resultBitmap = cutOut;
        // With "no" as the extra, the screen takes EraserActivity.resultBitmap as its first layer.
        // The clear margins are trimmed away, so the fitted layer is twice as wide as it is tall
        // and opaque magenta near its corner.
        open(5, "no");
        assertEquals(1, layers().getChildCount());
        Bitmap layer = bitmapOf((ImageView) layer(0).getChildAt(0));
        assertEquals(layer.getWidth() / 2, layer.getHeight(), 2);
        assertEquals(Color.MAGENTA, layer.getPixel(2, 2));
    }

    private static android.graphics.Paint paint(int color) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(color);
        return paint;
    }

    @Test
    public void clearOrOpacityWithoutALayerAsksToSelectAnImage() {
        open(5, "");
        String select = main.getString(R.string.selectim);
        view(R.id.opacity).performClick();
        // Without a selected layer, opacity shows the selectim toast and leaves the sliders
        // hidden.
        assertEquals(select, ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, view(R.id.seek_rel).getVisibility());
        ShadowToast.reset();
        view(R.id.btn_clear).performClick();
        assertEquals(select, ShadowToast.getTextOfLatestToast());
        // Clear shows the same toast and does not show the clear controls.
        assertNotEquals(View.VISIBLE, view(R.id.clear_rel).getVisibility());
    }
}
