/*
 * Composes the cut-out bitmap from EraserActivity over a chosen background and saves the result as
 * a JPEG. A background comes from one of 25 bundled drawables, a camera capture, a gallery pick or
 * a solid colour. Each bitmap source scales its image to maxWidth by maxHeight, shows it in
 * previewImage and sizes canvasLayout to match; a colour fills canvasLayout instead. Camera and
 * gallery picks go out through startActivityForResult and come back in onActivityResult, told
 * apart by the request codes 9062 and 9072. Saving renders canvasLayout on the UI thread, then a
 * worker thread overlays a logo snapshot and writes the file. It then dismisses a progress dialog
 * whose dismiss listener reads savedPath to report the outcome and open the share screen.
 */
package com.brineno.superimposeeditor.piceffects.eraser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brineno.superimposeeditor.piceffects.R;
import com.brineno.superimposeeditor.piceffects.BrineNo_PhotoEditor;
import com.brineno.superimposeeditor.piceffects.BrineNo_ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The screen's state lives in instance fields that the anonymous listeners built in onCreate read
 * and replace, so every background source leaves the same fields in the same shape.
 */
public class AddBackgroundActivity extends Activity {
    /**
     * Holds the composition after a save: first the trimmed render of canvasLayout, then, on the
     * worker thread, the version with the logo overlaid. Being public and static, it can be read
     * from other classes without being passed through an intent.
     */
    public static Bitmap resultBitmap;
    /**
     * The background bitmap most recently loaded and already scaled to maxWidth by maxHeight. Each
     * preset, camera or gallery pick replaces it; choosing a colour leaves it set but clears it
     * from previewImage.
     */
    private Bitmap background;
    /**
     * canvasLayout is the view that gets flattened on save, and its size tracks the current
     * background; mainLayout is used here only to post a deferred task.
     */
    private RelativeLayout mainLayout, canvasLayout;
    /**
     * Kept hidden except for the moment during a save when its drawing cache is captured as the
     * logo bitmap.
     */
    private LinearLayout logoLayout;
    /**
     * erasedImage shows the cut-out and takes the zoom touch listener; previewImage shows the
     * scaled background inside canvasLayout.
     */
    private ImageView erasedImage, previewImage;
    /**
     * Each preset button N, from 1 to 25, is bound in onCreate to the drawable abN, so the number
     * in the field name and the drawable name match.
     */
    private Button colorButton, cameraButton, galleryButton, presetButton1, presetButton2, presetButton3, presetButton4, presetButton5, presetButton6, presetButton7,
            presetButton8, presetButton9, presetButton10, presetButton11, presetButton12, presetButton13, presetButton14, presetButton15, presetButton16, presetButton17,
            presetButton18, presetButton19, presetButton20, presetButton21, presetButton22, presetButton23, presetButton24, presetButton25;
    /**
     * maxWidth and maxHeight are the bounds for every scaled background, filled from the display
     * size in onCreate. backgroundColor starts as white, seeds the colour picker, and is updated
     * only when the picker returns OK.
     */
    private int maxWidth, maxHeight, backgroundColor = Color.WHITE;
    // The camera's fixed output file, known from the start so that a screen recreated while the
    // camera is open still finds it.
    private File captureFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
    /**
     * Written on the save thread: the full path of the JPEG just written, or null when the folder
     * could not be made or any step threw. The dialog's dismiss listener reads it to choose
     * between the success and failure messages.
     */
    private String savedPath;

    /**
     * Flattens a laid-out layout into a bitmap of its current size and passes it through
     * BitmapUtils.trimBitmap. The layout must already have a nonzero width and height, because
     * Bitmap.createBitmap throws for a zero size.
     */
    private Bitmap renderLayout(RelativeLayout rlay) {
        try {
            // ARGB_8888 keeps an alpha channel, so parts of the layout with a transparent
            // background stay transparent in the render.
            Bitmap bmp = Bitmap.createBitmap(rlay.getWidth(), rlay.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            // Draws the layout's background and its child views, as they currently appear, onto
            // the canvas backed by bmp.
            rlay.draw(c);
            return BitmapUtils.trimBitmap(bmp);
        } finally {
            // Runs whether or not drawing or trimming throws, so the layout's drawing cache is
            // released on both paths.
            rlay.destroyDrawingCache();
        }
    }

    /**
     * Asks a camera app to write the full-size photo to captureFile through EXTRA_OUTPUT, so the
     * image is read from that file rather than from the result intent. The request code 9062
     * routes the reply in onActivityResult.
     */
    public void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Same fixed path as the field's initial value, so each capture overwrites the previous
        // one.
        captureFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        Uri outputFileUri = Uri.fromFile(captureFile);
        // EXTRA_OUTPUT carries a file URI for the camera app to write to.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(cameraIntent, 9062);
    }

    /**
     * Opens a chooser over the apps that answer ACTION_GET_CONTENT for any image type. The picked
     * item's URI comes back as the intent data under request code 9072.
     */
    public void openGallery() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser title comes from the select_picture string resource.
        startActivityForResult(Intent.createChooser(i, getString(R.string.select_picture)), 9072);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled or failed pick is ignored, so the current background and canvas size stay as
        // they were.
        if (resultCode == RESULT_OK) {
            // The two request codes differ, so at most one of the two branches below runs for a
            // given result.
            if (requestCode == 9072) {
                try {
                    // loadBitmap reads the picked content URI and can throw IOException, which is
                    // caught below and leaves the previous preview showing.
                    background = BitmapUtils.loadBitmap(data.getData(), this);
                    // Scales to the bounds from onCreate, the same bounds the presets and the
                    // camera path use.
                    background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                    previewImage.setImageBitmap(background);
                    // Sizing canvasLayout to exactly the scaled bitmap means a later save renders
                    // only the background area. For example, a bitmap scaled to 1074 by 800 gives
                    // a 1074 by 800 canvas.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                    canvasLayout.setLayoutParams(params);
                    // Clears any solid colour left from the picker, so the bitmap in previewImage
                    // is what shows.
                    canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 9062) {
                try {
                    // For a camera capture the image is read back from the fixed file that
                    // openCamera names.
                    background = BitmapUtils.loadBitmap(Uri.fromFile(captureFile), this);
                    // Camera photos are full size, so this scaling brings them within the same
                    // bounds as gallery and preset images.
                    background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                    // Same display and sizing steps as the gallery branch, applied to the captured
                    // photo.
                    previewImage.setImageBitmap(background);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                    canvasLayout.setLayoutParams(params);
                    canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                    // Requests a redraw of canvasLayout with its new size and background.
                    canvasLayout.invalidate();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The deprecation suppression covers calls such as FILL_PARENT and the display-metrics lookup
     * used in this method and its listeners.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base call must run before any window or view setup below.
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Every findViewById call below depends on this layout having been set first.
        setContentView(R.layout.activity_add_background_eraser);

        // Loads a banner ad into the ad view declared in the layout, using a default request.
        final AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Views that the listeners and the save step share are looked up once and kept in fields.
        logoLayout = (LinearLayout) findViewById(R.id.logo_ll);
        canvasLayout = (RelativeLayout) findViewById(R.id.rel);
        mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        colorButton = (Button) findViewById(R.id.colorback);
        cameraButton = (Button) findViewById(R.id.cam1);
        galleryButton = (Button) findViewById(R.id.gal1);
        previewImage = (ImageView) findViewById(R.id.image);
        erasedImage = (ImageView) findViewById(R.id.erased_image);
        TextView headerText = (TextView) findViewById(R.id.headertext);
        // The header font is loaded from the app's assets; createFromAsset throws if the named
        // asset is absent.
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "AdamGorry_Inline.ttf");
        headerText.setTypeface(tf);
        // Binds the 25 preset buttons; each gets its own listener further down.
        presetButton1 = (Button) findViewById(R.id.b1);
        presetButton2 = (Button) findViewById(R.id.b2);
        presetButton3 = (Button) findViewById(R.id.b3);
        presetButton4 = (Button) findViewById(R.id.b4);
        presetButton5 = (Button) findViewById(R.id.b5);
        presetButton6 = (Button) findViewById(R.id.b6);
        presetButton7 = (Button) findViewById(R.id.b7);
        presetButton8 = (Button) findViewById(R.id.b8);
        presetButton9 = (Button) findViewById(R.id.b9);
        presetButton10 = (Button) findViewById(R.id.b10);
        presetButton11 = (Button) findViewById(R.id.b11);
        presetButton12 = (Button) findViewById(R.id.b12);
        presetButton13 = (Button) findViewById(R.id.b13);
        presetButton14 = (Button) findViewById(R.id.b14);
        presetButton15 = (Button) findViewById(R.id.b15);
        presetButton16 = (Button) findViewById(R.id.b16);
        presetButton17 = (Button) findViewById(R.id.b17);
        presetButton18 = (Button) findViewById(R.id.b18);
        presetButton19 = (Button) findViewById(R.id.b19);
        presetButton20 = (Button) findViewById(R.id.b20);
        presetButton21 = (Button) findViewById(R.id.b21);
        presetButton22 = (Button) findViewById(R.id.b22);
        presetButton23 = (Button) findViewById(R.id.b23);
        presetButton24 = (Button) findViewById(R.id.b24);
        presetButton25 = (Button) findViewById(R.id.b25);

        // Reads the default display's size in pixels to derive the bounds for scaled backgrounds.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // On a 1080-pixel-wide screen where dpToPx(this, 2) returns 6, maxWidth is 1074.
        maxWidth = width - BitmapUtils.dpToPx(this, 2);
        // The height bound reserves 107 dp of the screen height, converted to pixels, in the same
        // way.
        maxHeight = height - BitmapUtils.dpToPx(this, 107);

        // Posting defers the work until after onCreate returns, by which point every listener
        // below is registered, including the one on presetButton1 that performClick needs.
        canvasLayout.post(new Runnable() {
            @Override
            public void run() {
                // A second post to mainLayout pushes the work to a later pass of the message
                // queue, after the first runnable has run.
                mainLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clicking preset 1 in code makes drawable ab1 the starting background
                        // through the same path a user tap takes.
                        presetButton1.performClick();
                        // Shows the cut-out that EraserActivity left in its static field.
                        erasedImage.setImageBitmap(EraserActivity.resultBitmap);
                        // Lets the user move the cut-out with touch, with rotation enabled and
                        // scaling allowed down to 0.1.
                        erasedImage.setOnTouchListener(new ZoomTouchListener().setRotateEnabled(true).setMinimumScale(0.1f));
                    }
                });
            }
        });

        // Opens a colour picker seeded with the last accepted colour.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AmbilWarnaDialog calls onOk with the chosen colour or onCancel when dismissed.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(AddBackgroundActivity.this,
                        backgroundColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Fills the canvas with the chosen colour.
                        canvasLayout.setBackgroundColor(color);
                        // Kept so that the next time the picker opens, it starts from this colour.
                        backgroundColor = color;
                        // With no bitmap to set its size, the canvas is stretched to fill its
                        // parent.
                        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                        // Clears the preview bitmap so it no longer covers the colour; the
                        // background field still holds the last bitmap.
                        previewImage.setImageBitmap(null);
                    }

                    // Cancelling changes nothing, so the colour and canvas stay as they were.
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }
                });
                // The result arrives later through the listener above, not from show.
                dialog.show();
            }
        });
        // The camera result is handled in onActivityResult under code 9062.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        // The gallery result is handled in onActivityResult under code 9072.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });
        // Each preset listener follows the same four steps: decode its drawable, scale it to the
        // bounds, show it, and size a transparent canvas to it. Only the drawable differs.
        presetButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // decodeResource may scale the drawable to the screen density before resizeBitmap
                // applies the bounds.
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab1);
                // Overwrites background with the scaled bitmap.
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                // The canvas takes the scaled bitmap's exact size, so a save renders only the
                // background area.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                // Clears any picker colour so the bitmap shows.
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        // Same steps as preset 1, with drawable ab2.
        presetButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab2);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab3);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab4);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab5);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab6);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab7);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab8);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab9);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab10);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab11);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab12);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab13);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab14);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab15);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab16);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab17);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab18);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab19);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab20);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab21);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab22);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab23);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        presetButton24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab24);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        // The last preset, with drawable ab25; like the others, it replaces any earlier background
        // or colour.
        presetButton25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same decode, scale, show and size sequence as the other presets.
                background = BitmapFactory.decodeResource(getResources(), R.drawable.ab25);
                background = BitmapUtils.resizeBitmap(background, maxWidth, maxHeight);
                previewImage.setImageBitmap(background);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
                canvasLayout.setLayoutParams(params);
                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        // Leaves without saving; the composition on screen is not kept.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Saving is split in two: rendering runs on the UI thread, and compositing with the logo
        // plus file writing run on a worker thread.
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the UI thread because it draws live views. It captures the canvas with
                // the cut-out wherever the user has dragged it.
                resultBitmap = renderLayout(canvasLayout);
                // The logo layout is hidden during normal use, so it is shown just long enough to
                // build its drawing cache.
                logoLayout.setVisibility(View.VISIBLE);
                logoLayout.setDrawingCacheEnabled(true);
                // Snapshot of the logo, taken while the cache is still enabled on the previous
                // line.
                final Bitmap layoutBitmap = Bitmap.createBitmap(logoLayout.getDrawingCache());
                // Turns the cache off again right after the snapshot.
                logoLayout.setDrawingCacheEnabled(false);
                // Hides the logo again, so the brief show is not left on screen.
                logoLayout.setVisibility(View.INVISIBLE);
                // An indeterminate progress dialog stays up while the worker thread runs.
                final ProgressDialog dialog = ProgressDialog.show(AddBackgroundActivity.this, "",
                        getString(R.string.save_image_), true);
                // Making the dialog non-cancelable stops a back press from dismissing it and
                // firing the dismiss listener before the thread has set savedPath.
                dialog.setCancelable(false);
                // The overlay and the file write run off the UI thread; only the dismiss call
                // reaches back to the dialog.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // overlayBitmap combines the trimmed render with the logo snapshot;
                            // its result replaces resultBitmap.
                            resultBitmap = BrineNo_PhotoEditor.overlayBitmap(resultBitmap, layoutBitmap);
                            // Target folder Superimpose under the public DCIM directory.
                            File savedLocation = new File(
                                    Environment
                                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    , "/Superimpose");
                            // The branch continues when the folder already exists or has just been
                            // created. If both fail, no path is kept and the dialog is dismissed
                            // below.
                            if (savedLocation.exists() || savedLocation.mkdirs()) {
                                // The millisecond timestamp gives each save a new name, so saves
                                // made in different milliseconds never overwrite each other.
                                savedPath = savedLocation.getPath() + File.separator + "Photo_"
                                        + System.currentTimeMillis() + ".jpg";
                                File file = new File(savedPath);
                                try {
                                    // Creates an empty file first when none exists at that path.
                                    if (!file.exists()) {
                                        file.createNewFile();
                                    }
                                    // The stream is flushed and closed only on the success path;
                                    // if compress or flush throws, control jumps to the catch
                                    // below.
                                    FileOutputStream fos = new FileOutputStream(file);
                                    // JPEG at quality 100. JPEG stores no alpha, so transparent
                                    // pixels in the render lose their transparency in the file.
                                    resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    fos.flush();
                                    fos.close();
                                    // Asks the media scanner to index the new file so gallery apps
                                    // can list it.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                } catch (Exception e) {
                                    // A write failure clears savedPath, so the dismiss listener
                                    // shows the failure message instead of opening the share
                                    // screen.
                                    e.printStackTrace();
                                    // Without this reset, savedPath would hold a path to a file
                                    // that was never completed.
                                    savedPath = null;
                                }
                            } else {
                                // The folder neither existed nor could be created, so no path is
                                // reported.
                                savedPath = null;
                            }
                            // Keeps the progress dialog up for one more second after the work
                            // finishes.
                            Thread.sleep(1000);
                            // Dismissing the dialog triggers the dismiss listener below, which
                            // opens the share screen after a save, or reports a failed one.
                            dialog.dismiss();
                        } catch (Exception e) {
                            // Catches failures outside the file write, such as from overlayBitmap
                            // or an interrupted sleep, and treats them as a failed save.
                            savedPath = null;
                            // Dismissing on this path as well means the dismiss listener always
                            // runs and the user always gets a message.
                            dialog.dismiss();
                        }
                    }
                }).start();

                // The dismiss listener runs on the UI thread and is where the save outcome becomes
                // visible to the user.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A null path means no file was written; the create_dir_warn message is
                        // shown and the user stays on this screen.
                        if (savedPath == null) {
                            // Uses the application context for the toast.
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.create_dir_warn),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // On success, the saved path is shown after the saved string.
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.saved) + " " + savedPath, Toast.LENGTH_SHORT).show();
                        // Opens the share screen for the new file.
                        Intent intent = new Intent(AddBackgroundActivity.this, BrineNo_ShareActivity.class);
                        // The "way" and "path" extras are what the share screen receives.
                        intent.putExtra("way", "addBack");
                        // The share screen gets the same path that was just shown in the toast.
                        intent.putExtra("path", savedPath);
                        // This screen is not finished, so back from the share screen returns here
                        // with the composition still in place.
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
