/*
 * Drives the editor and its tool screens through the Screens helpers, as the editor opens them.
 * The screens share the picture through the static BrineNo_PhotoEditor.sourceBitmap. Tests read it
 * with source() after done to see what a tool wrote back, and after back to see that the same
 * instance stayed. Pixel checks use plain colours and a red corner mark, so turns, flips, crops
 * and overlays can be told apart by a few probes.
 */
package com.brineno.superimposeeditor.piceffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The photo editor, its tool screens and the share screen, each opened as the editor opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Before
    public void setUp() {
        // These statics outlive a single test, and the text test changes them, so each test starts
        // from the same values.
        ClickCounter.adCounter = 1;
        BrineNo_TextActivity.textValue = "";
        BrineNo_TextActivity.textTypeface = null;
        BrineNo_TextActivity.textColor = Color.BLACK;
    }

    /** A blue picture with a red square in its top-left corner. */
    private static Bitmap marked(int width, int height) {
        Bitmap picture = Screens.picture(width, height, Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The mark covers pixels 0 to 9 on both axes, so probes at (1,1) or (5,5) find it in the
        // top-left corner.
        new Canvas(picture).drawRect(0, 0, 10, 10, red);
        return picture;
    }

    private static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static Bitmap source() {
        return BrineNo_PhotoEditor.sourceBitmap;
    }

    /**
     * Sends a raw down or up at (2,2), for buttons that act on touch rather than on click.
     */
    private static void press(View button) {
        Screens.touch(button, MotionEvent.ACTION_DOWN, 2, 2);
    }

    private static void release(View button) {
        Screens.touch(button, MotionEvent.ACTION_UP, 2, 2);
    }

    @Test
    public void doneSavesTheImageWithTheLogoInItsCornerAndOpensShare() throws Exception {
        Bitmap picture = Screens.picture(300, 200, Color.BLUE);
        BrineNo_PhotoEditor editor = Screens.editor(picture);
        // Before any edit, the editor shows the very bitmap it was given.
        assertSame(picture, shown(editor, R.id.image));
        editor.findViewById(R.id.done).performClick();
        // The share intent and saved file are checked only after 1300 ms on the clock.
        Screens.waitFor(1300);

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(BrineNo_ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen gets "way" = "editer" and the saved file's path.
        assertEquals("editer", share.getStringExtra("way"));
        String path = share.getStringExtra("path");
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Superimpose");
        assertEquals(dir.getPath(), new File(path).getParent());
        // The file goes into DCIM/Superimpose as Photo_ plus digits .jpg, and is handed to the
        // media scanner.
        assertTrue(new File(path).getName().matches("Photo_\\d+\\.jpg"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(300, saved.getWidth());
        // The width is kept and the top-left stays blue, while the pixel at (297,197), near the
        // bottom-right corner, must have the given colour, which places the logo there.
        assertEquals(Color.BLUE, saved.getPixel(5, 5));
        assertEquals(0xFF1E6EDC, saved.getPixel(297, 197));

        BrineNo_ShareActivity shareScreen = Screens.start(BrineNo_ShareActivity.class, share);
        // The share screen shows the editor's resultBitmap itself.
        assertSame(BrineNo_PhotoEditor.resultBitmap, shown(shareScreen, R.id.image));
    }

    @Test
    public void aSaveThatCannotWriteItsFileSaysSoAndOpensNoShare() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Superimpose");
        // A plain file where the folder should be means the folder cannot be made, so the save
        // fails.
        assertTrue(dir.createNewFile());
        BrineNo_PhotoEditor editor = Screens.editor(Screens.picture(300, 200, Color.BLUE));
        editor.findViewById(R.id.done).performClick();
        Screens.waitFor(1300);
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The failure shows the create_dir_warn toast, and no path reaches the scanner.
        assertEquals(editor.getString(R.string.create_dir_warn), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void anImageSharedFromAnotherAppIsFittedAndOneRefusedOrUnreadableClosesTheEditor() throws Exception {
        File outside = new File(Environment.getExternalStorageDirectory(), "shared.png");
        File inside = new File(RuntimeEnvironment.getApplication().getFilesDir(), "private.png");
        // The same 100x50 green picture is written to public storage and to the app's private
        // files folder.
        for (File file : new File[] {outside, inside}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Screens.picture(100, 50, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Cleared first, so a bitmap found afterwards must have come from the intent.
        BrineNo_PhotoEditor.sourceBitmap = null;
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outside));
        BrineNo_PhotoEditor editor = Screens.start(BrineNo_PhotoEditor.class, send);
        Bitmap fitted = source();
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels, fitted.getWidth());
        // 100x50 is a 2:1 ratio, so the screen-wide fit is half as tall, within 1 pixel of
        // rounding.
        assertEquals(fitted.getWidth() / 2, fitted.getHeight(), 1);
        assertEquals(Color.GREEN, fitted.getPixel(10, 10));

        // A picture wider than the screen and too tall for it once width-fitted takes its height.
        outside = new File(Environment.getExternalStorageDirectory(), "tall.png");
        try (FileOutputStream out = new FileOutputStream(outside)) {
            Screens.picture(720, 2000, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outside));
        Screens.start(BrineNo_PhotoEditor.class, send);
        // editor is the first one opened, but it shares the display, so its metrics still apply.
        assertEquals(editor.getResources().getDisplayMetrics().heightPixels, source().getHeight());

        // A refused or unreadable picture closes the editor, rather than showing an earlier one.
        File missing = new File(Environment.getExternalStorageDirectory(), "missing.png");
        // The private file stands for a refused picture and the absent file for an unreadable one,
        // and each must end the same way.
        for (File file : new File[] {inside, missing}) {
            BrineNo_PhotoEditor.sourceBitmap = null;
            send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            editor = Screens.start(BrineNo_PhotoEditor.class, send);
            assertNull(source());
            assertNull(shown(editor, R.id.image));
            assertTrue(editor.isFinishing());
            assertEquals(editor.getString(R.string.open_error), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void compareShowsTheFirstImageWhileHeld() {
        Bitmap first = Screens.picture(300, 200, Color.BLUE);
        BrineNo_PhotoEditor editor = Screens.editor(first);
        Bitmap edited = Screens.picture(300, 200, Color.RED);
        // sourceBitmap is swapped only after the editor shows first, so the held compare must show
        // the first picture while release shows the current one.
        BrineNo_PhotoEditor.sourceBitmap = edited;
        View compare = editor.findViewById(R.id.compare);
        press(compare);
        assertSame(first, shown(editor, R.id.image));
        release(compare);
        assertSame(edited, shown(editor, R.id.image));
    }

    @Test
    public void cropWritesTheChosenRectangleBack() {
        BrineNo_CropActivity crop = Screens.tool(marked(300, 200), R.id.crop, BrineNo_CropActivity.class);
        View view = crop.findViewById(R.id.crop_view);
        // Asked before any change, the crop view gives the whole fitted picture, whose size is the
        // reference for the halving below.
        Bitmap fitted = ((CropView) view).getCroppedBitmap();
        Screens.cropCorner(view, fitted.getWidth(), fitted.getHeight(), 0.5f);
        crop.findViewById(R.id.done).performClick();
        assertTrue(crop.isFinishing());
        // A crop of half the fitted width and height, within 2 pixels. The red mark at (1,1) shows
        // the top-left corner is kept.
        assertEquals(fitted.getWidth() / 2f, source().getWidth(), 2);
        assertEquals(fitted.getHeight() / 2f, source().getHeight(), 2);
        assertEquals(Color.RED, source().getPixel(1, 1));
    }

    @Test
    public void orientationTurnsAndFlipsTheImage() {
        BrineNo_OrientationActivity orientation = Screens.tool(marked(200, 100), R.id.orientation, BrineNo_OrientationActivity.class);
        orientation.findViewById(R.id.leftrotate).performClick();
        Bitmap turned = shown(orientation, R.id.image);
        // The 200x100 picture turns to 100x200.
        assertEquals(100, turned.getWidth());
        assertEquals(200, turned.getHeight());
        // A counter-clockwise quarter turn takes the top-left mark to the bottom-left.
        assertEquals(Color.RED, turned.getPixel(5, 195));
        // The opposite turn brings the width back to 200.
        orientation.findViewById(R.id.rightrotate).performClick();
        assertEquals(200, shown(orientation, R.id.image).getWidth());
        orientation.findViewById(R.id.verticalflip).performClick();
        // A vertical flip moves the mark from the top-left to the bottom-left (5,95), and the
        // horizontal flip then moves it to (195,95).
        assertEquals(Color.RED, shown(orientation, R.id.image).getPixel(5, 95));
        orientation.findViewById(R.id.horizontalflip).performClick();
        assertEquals(Color.RED, shown(orientation, R.id.image).getPixel(195, 95));
        orientation.findViewById(R.id.done).performClick();
        assertTrue(orientation.isFinishing());
        // done writes the flipped picture back. (5,5), where the mark started, is blue again.
        assertEquals(Color.RED, source().getPixel(195, 95));
        assertEquals(Color.BLUE, source().getPixel(5, 5));
    }

    @Test
    public void anOverlayIsDrawnOverTheImage() {
        Bitmap picture = Screens.picture(200, 200, Color.BLUE);
        BrineNo_OverlaysActivity overlays = Screens.tool(picture, R.id.overlays, BrineNo_OverlaysActivity.class);
        overlays.findViewById(R.id.ov1).performClick();
        Bitmap result = shown(overlays, R.id.image);
        // The overlay changes the centre pixel of the plain blue picture.
        assertNotEquals(Color.BLUE, result.getPixel(100, 100));
        View compare = overlays.findViewById(R.id.compare);
        press(compare);
        // compare shows the untouched picture instance while held, and the overlaid one after
        // release.
        assertSame(picture, shown(overlays, R.id.image));
        release(compare);
        assertSame(result, shown(overlays, R.id.image));
        overlays.findViewById(R.id.done).performClick();
        // done hands that same overlaid instance to the editor.
        assertSame(result, source());
    }

    @Test
    public void aFrameIsStretchedOverTheImage() {
        Bitmap picture = Screens.picture(200, 300, Color.BLUE);
        BrineNo_FramesActivity frames = Screens.tool(picture, R.id.frames, BrineNo_FramesActivity.class);
        int[] buttons = {R.id.f1, R.id.f30};
        for (int button : buttons) {
            frames.findViewById(button).performClick();
            Bitmap framed = shown(frames, R.id.image);
            // For both frames, the width stays 200, the corner (2,2) is covered and the centre
            // (100,150) stays blue, so the frame only covers the edges.
            assertEquals(200, framed.getWidth());
            assertNotEquals(Color.BLUE, framed.getPixel(2, 2));
            assertEquals(Color.BLUE, framed.getPixel(100, 150));
        }
        View compare = frames.findViewById(R.id.compare);
        press(compare);
        assertSame(picture, shown(frames, R.id.image));
        release(compare);
        frames.findViewById(R.id.done).performClick();
        assertNotEquals(Color.BLUE, source().getPixel(2, 2));
    }

    @Test
    public void theBorderTakesTheSlidersWidthAndTheChosenColour() {
        Bitmap picture = Screens.picture(100, 80, Color.BLUE);
        BrineNo_BorderActivity border = Screens.tool(picture, R.id.border, BrineNo_BorderActivity.class);
        // 110 is 100 plus 5 on each side, the border before the slider is moved.
        assertEquals(110, shown(border, R.id.image).getWidth());
        ((SeekBar) border.findViewById(R.id.seek)).setProgress(20);
        Bitmap bordered = shown(border, R.id.image);
        // Slider 20 puts 20 pixels on each side: 100 + 40 = 140 wide and 80 + 40 = 120 tall.
        assertEquals(140, bordered.getWidth());
        assertEquals(120, bordered.getHeight());
        // (19,19) is the last border pixel, in the default border colour, and (20,20) is the first
        // picture pixel.
        assertEquals(0xffb7b3b3, bordered.getPixel(19, 19));
        assertEquals(Color.BLUE, bordered.getPixel(20, 20));

        border.findViewById(R.id.color_button).performClick();
        // Accepting a colour from the dialog keeps the slider's width.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(140, shown(border, R.id.image).getWidth());
        View compare = border.findViewById(R.id.compare);
        press(compare);
        assertSame(picture, shown(border, R.id.image));
        release(compare);
        border.findViewById(R.id.done).performClick();
        assertEquals(140, source().getWidth());
    }

    @Test
    public void backLeavesTheEditorsImage() {
        Bitmap picture = marked(200, 100);
        BrineNo_OrientationActivity orientation = Screens.tool(picture, R.id.orientation, BrineNo_OrientationActivity.class);
        orientation.findViewById(R.id.leftrotate).performClick();
        // back after a turn leaves the editor's picture unchanged.
        orientation.findViewById(R.id.btn_bck).performClick();
        assertTrue(orientation.isFinishing());
        assertSame(picture, source());

        BrineNo_BorderActivity border = Screens.tool(picture, R.id.border, BrineNo_BorderActivity.class);
        ((SeekBar) border.findViewById(R.id.seek)).setProgress(50);
        border.findViewById(R.id.btn_bck).performClick();
        // The same holds after a border change, and for crop opened and left at once.
        assertSame(picture, source());

        BrineNo_CropActivity crop = Screens.tool(picture, R.id.crop, BrineNo_CropActivity.class);
        crop.findViewById(R.id.btn_bck).performClick();
        assertSame(picture, source());
    }

    @Test
    public void stickersAreAddedAtHalfScaleMovedRemovedAndFlattened() {
        Bitmap picture = Screens.picture(300, 200, Color.BLUE);
        BrineNo_StickerActivity stickers = Screens.tool(picture, R.id.stickers, BrineNo_StickerActivity.class);
        ViewGroup layer = (ViewGroup) stickers.findViewById(R.id.sticker_rel);
        stickers.findViewById(R.id.st1).performClick();
        stickers.findViewById(R.id.st30).performClick();
        // Each sticker button adds one view to the layer, and remove takes one away.
        assertEquals(2, layer.getChildCount());
        stickers.findViewById(R.id.remove).performClick();
        assertEquals(1, layer.getChildCount());
        Screens.idle();
        View sticker = layer.getChildAt(0);
        assertEquals(0.5f, sticker.getScaleX(), 0.001f);
        // The touch comes in the sticker's own coordinates, so at half scale it moves half as far.
        Screens.drag(sticker, 32, 32, 72, 52);
        assertEquals(20, sticker.getTranslationX(), 1);
        assertEquals(10, sticker.getTranslationY(), 1);

        stickers.findViewById(R.id.done).performClick();
        Bitmap result = source();
        View photo = stickers.findViewById(R.id.rel);
        // The flattened result is as wide as the photo's container.
        assertEquals(photo.getWidth(), result.getWidth());
        // The sticker's centre after the move. Scaling is about the centre, so left + width/2 plus
        // the translation finds it.
        int x = (int) (sticker.getLeft() + sticker.getWidth() / 2f + 20);
        int y = (int) (sticker.getTop() + sticker.getHeight() / 2f + 10);
        assertNotEquals(Color.BLUE, result.getPixel(x, y));
        // The bottom-right corner, away from the sticker, stays blue.
        assertEquals(Color.BLUE, result.getPixel(result.getWidth() - 2, result.getHeight() - 2));
    }

    @Test
    public void stickersAndTextFitATallPictureWiderThanTheScreenToTheRoomLeft() {
        Bitmap picture = Screens.picture(720, 2000, Color.BLUE);
        Activity[] screens = {
                Screens.tool(picture, R.id.stickers, BrineNo_StickerActivity.class),
                Screens.tool(picture, R.id.text, BrineNo_TextActivity.class)};
        for (Activity screen : screens) {
            // The room is the screen height less the "forcal" extra, or 102 when it is absent.
            int room = screen.getResources().getDisplayMetrics().heightPixels - screen.getIntent().getIntExtra("forcal", 102);
            Bitmap fitted = shown(screen, R.id.image);
            assertEquals(room, fitted.getHeight());
            // The fitted picture fills that room in height and keeps the 720:2000 ratio of 0.36,
            // within 0.01.
            assertEquals(720f / 2000, fitted.getWidth() / (float) fitted.getHeight(), 0.01f);
        }
    }

    @Test
    public void textIsChosenRenderedDraggedAndFlattenedOntoThePhoto() {
        Bitmap picture = Screens.picture(300, 200, Color.WHITE);
        BrineNo_TextActivity textScreen = Screens.tool(picture, R.id.text, BrineNo_TextActivity.class);
        textScreen.findViewById(R.id.text_button).performClick();
        // The text button opens the chooser screen.
        BrineNo_Text chooser = Screens.next(textScreen, BrineNo_Text.class);
        ((EditText) chooser.findViewById(R.id.edtext)).setText("Hello");
        chooser.findViewById(R.id.tf1).performClick();
        chooser.findViewById(R.id.textcolor).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // done stores the typed text and the chosen typeface in the text screen's statics and
        // closes the chooser.
        chooser.findViewById(R.id.done).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals("Hello", BrineNo_TextActivity.textValue);
        assertTrue(BrineNo_TextActivity.textTypeface != null);
        Screens.idle();

        View text = textScreen.findViewById(R.id.text_image);
        // A drag of 20 by 10 in the text view's coordinates moves it 20 to the right.
        Screens.drag(text, 5, 5, 25, 15);
        assertEquals(20, text.getTranslationX(), 1);
        textScreen.findViewById(R.id.done).performClick();
        // Flattening resets the statics to "" and null for the next use.
        assertEquals("", BrineNo_TextActivity.textValue);
        assertNull(BrineNo_TextActivity.textTypeface);
        Bitmap result = source();
        boolean dark = false;
        for (int x = 0; x < result.getWidth() && !dark; x++) {
            for (int y = 0; y < result.getHeight() && !dark; y++) {
                // The picture is white, with red 255 everywhere, so any pixel with red below 100
                // must come from the text. The loops stop at the first one found.
                dark = Color.red(result.getPixel(x, y)) < 100;
            }
        }
        assertTrue("the text is drawn into the photo", dark);
    }

    @Test
    public void textDoneWithNothingTypedClosesTheDialog() {
        BrineNo_TextActivity textScreen = Screens.tool(Screens.picture(300, 200, Color.WHITE), R.id.text, BrineNo_TextActivity.class);
        textScreen.findViewById(R.id.text_button).performClick();
        BrineNo_Text chooser = Screens.next(textScreen, BrineNo_Text.class);
        // done with no text typed still closes the chooser.
        chooser.findViewById(R.id.done).performClick();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void shareOffersTheImageAndTheStorePagesAndGoesHome() throws Exception {
        BrineNo_PhotoEditor.resultBitmap = Screens.picture(120, 80, Color.BLUE);
        // As on a device, the public folders stand in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        BrineNo_ShareActivity share = Screens.start(BrineNo_ShareActivity.class,
                new Intent().putExtra("way", "editer").putExtra("path", "/x.jpg"));
        share.findViewById(R.id.share).performClick();
        Screens.waitFor(500);
        File written = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "share.png");
        // share.png is written into the public DCIM folder at the bitmap's width.
        assertEquals(120, BitmapFactory.decodeFile(written.getPath()).getWidth());
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The chosen app reads the written file through the app's own provider.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The send carries a read grant, and reading the content stream gives back the 120-wide
        // image.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(120, BitmapFactory.decodeStream(share.getContentResolver().openInputStream(stream)).getWidth());

        share.findViewById(R.id.more).performClick();
        // more opens a store page for the developer.
        assertTrue(shadowOf(share).getNextStartedActivity().getData().toString().contains("/store/apps/developer?id="));

        share.findViewById(R.id.rate).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // rate, then the dialog's positive button, opens the app's own details page.
        assertTrue(shadowOf(share).getNextStartedActivity().getData().toString()
                .endsWith("details?id=com.brineno.superimposeeditor.piceffects"));

        // Without a mail app, the feedback branch says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.rate).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        // The negative choice in the rate dialog leads to a second dialog, whose positive button
        // tries to send mail and then shows email_error.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(share.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
        // Switched off again so the home start below can be checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        share.findViewById(R.id.home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(BrineNo_HomeActivity.class.getName(), home.getComponent().getClassName());
        // home starts BrineNo_HomeActivity with CLEAR_TOP and finishes the share screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());
    }
}
