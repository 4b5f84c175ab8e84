/*
 * Runs the main editing screen. onCreate loads the image either from an image shared by another
 * app (copied to external storage, decoded, then scaled to fit the screen) or from
 * BrineNo_MainActivity.finalBitmap, and stores it in the static sourceBitmap. The tool screens
 * read and replace sourceBitmap, and onResume redisplays it when they close. displayBitmap keeps
 * the image as first loaded for the press-and-hold compare button. Done stamps the logo layout
 * into the bottom-right corner with overlayBitmap, writes the file on a background thread, and
 * once the progress dialog is dismissed it scans the file and opens the share screen.
 */
package com.brineno.superimposeeditor.piceffects;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BrineNo_PhotoEditor extends Activity {

    Button enhancerButton,cropButton, orientationButton, effectsButton, overlaysButton, framesButton, borderButton,  stickersButton, textButton, doneButton, compareButton;
    ImageView imageView, blinkImageView;
    LinearLayout logoLayout, linearLayout;
    HorizontalScrollView scrollView;
    RelativeLayout relLayout, allLayout, headerLayout, footerLayout,forCalLayout;

    Animation bottomUpAnimation, bottomDownAnimation, blinkAnimation;

    /**
     * The current edited image, shared through this static with every tool screen. Tools replace
     * it rather than drawing into it.
     */
    static Bitmap sourceBitmap;
    /**
     * The composite of sourceBitmap and the logo, built each time Done is pressed. It is the
     * bitmap written to disk.
     */
    static Bitmap resultBitmap;
    /**
     * The image as loaded in onCreate. It is not reassigned afterwards and serves as the "before"
     * picture for compare.
     */
    Bitmap displayBitmap;
    /**
     * Set by the save thread and read by the dismiss listener. Null there means the save failed.
     */
    String savedPath;
    Typeface asperTypeface, adamTypeface;
    TextView headerText;

    private String getPathFromUri(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String filepath = cursor.getString(index);
            cursor.close();
            return filepath;
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing, so a path like
     * /sdcard/../data/... that leads into the data directory still matches. The separator added
     * after dataDir stops a sibling directory, such as one whose name extends dataDir, from
     * counting as inside. A null path returns false. An IOException from canonicalisation reaches
     * onCreate's outer catch.
     */
    private boolean isInsideAppData(String filepath) throws IOException {
        if (filepath == null) {
            return false;
        }
        String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
        String target = new File(filepath).getCanonicalPath();
        return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
    }

    private void addToMediaStore(File file) {
        // Asks the media scanner to index the saved file so that gallery apps can list it. The
        // scan runs asynchronously and no completion callback is given.
        MediaScannerConnection.scanFile(this, new String[] {file.getAbsolutePath()}, new String[] {"image/jpeg"}, null);
    }

    /**
     * The result has the background's size and config. A wider overlay is shrunk to the
     * background's width; otherwise a taller one is shrunk to its height, keeping the aspect ratio
     * in both cases. For example, a 600x800 background with a 900x300 overlay scales the overlay
     * to 600x200 and draws it at (0, 600), the bottom-right corner.
     */
    public static Bitmap overlayBitmap(Bitmap backgroundBitmap, Bitmap overlayBitmap) {
        Bitmap bmOverlay = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), backgroundBitmap.getConfig());
        float bgWidth = backgroundBitmap.getWidth();
        float bgHeight = backgroundBitmap.getHeight();
        float ovrWidth = overlayBitmap.getWidth();
        float ovrHeight = overlayBitmap.getHeight();
        float widthToHeight = ovrWidth / ovrHeight;
        float heightToWidth = ovrHeight / ovrWidth;

        if (ovrWidth > bgWidth) {
            overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, (int) bgWidth, (int) (bgWidth * heightToWidth), false);
        } else if (ovrHeight > bgHeight) {
            overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, (int) (widthToHeight * bgHeight), (int) bgHeight, false);
        }
        // The sizes are read again because scaling may have replaced overlayBitmap, and the corner
        // position depends on the final size.
        ovrWidth = overlayBitmap.getWidth();
        ovrHeight = overlayBitmap.getHeight();
        Canvas canvas = new Canvas(bmOverlay);
        // The background is drawn first so that the overlay lands on top. A null paint draws both
        // unchanged.
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        canvas.drawBitmap(overlayBitmap, backgroundBitmap.getWidth() - ovrWidth, backgroundBitmap.getHeight() - ovrHeight, null);
        return bmOverlay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photoeditor);



        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        allLayout = (RelativeLayout) findViewById(R.id.allrel);

        headerLayout = (RelativeLayout) findViewById(R.id.header);

        footerLayout = (RelativeLayout) findViewById(R.id.footer);
        footerLayout.setVisibility(View.INVISIBLE);

        relLayout = (RelativeLayout) findViewById(R.id.rel);
        forCalLayout = (RelativeLayout) findViewById(R.id.forcalrel);

        headerText = (TextView) findViewById(R.id.headertext);

        enhancerButton = (Button) findViewById(R.id.enhancer);
        cropButton = (Button) findViewById(R.id.crop);
        orientationButton = (Button) findViewById(R.id.orientation);
        effectsButton = (Button) findViewById(R.id.effects);
        overlaysButton = (Button) findViewById(R.id.overlays);
        framesButton = (Button) findViewById(R.id.frames);
        borderButton = (Button) findViewById(R.id.border);
        stickersButton = (Button) findViewById(R.id.stickers);
        textButton = (Button) findViewById(R.id.text);
        doneButton = (Button) findViewById(R.id.done);
        compareButton = (Button) findViewById(R.id.compare);
        imageView = (ImageView) findViewById(R.id.image);
        logoLayout = (LinearLayout) findViewById(R.id.logo_ll);

        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        blinkImageView = (ImageView) findViewById(R.id.img_blink);

        bottomUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        bottomDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);

        footerLayout.setVisibility(View.VISIBLE);
        footerLayout.startAnimation(bottomUpAnimation);
        // The blinking image is a scroll hint for the tool strip, and the scroll listeners below
        // remove it.
        blinkImageView.startAnimation(blinkAnimation);

        Intent intent = getIntent();
        String action = intent.getAction();

        // ACTION_SEND brings an image shared from another app. ACTION_MAIN reuses the bitmap
        // already prepared by BrineNo_MainActivity.
        if (action.equals(Intent.ACTION_SEND)) {

            // With no EXTRA_STREAM nothing is loaded, displayBitmap stays null, and the check
            // further down closes the screen.
            Uri data = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            try {
                if (data != null) {
                    String imagePath = getPathFromUri(data);
                    // Files in this app's private data directory are refused. The exception goes
                    // to the outer catch, which leaves displayBitmap unset.
                    if (isInsideAppData(imagePath)) {
                        throw new IllegalArgumentException("Unsupported image location");
                    }
                    // Every shared image is copied to this one fixed name at the external storage
                    // root, so each share overwrites the previous copy. Only the copy is decoded.
                    String saveFileName = Environment.getExternalStorageDirectory() + "/MUS.png";
                    try {
                        ImageCopier.saveAsPng(imagePath, saveFileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Rethrowing sends the error to the outer catch, so a failed copy ends in
                        // the same "cannot open" exit as any other failure.
                        throw e;
                    }
                    // decodeFile returns null for an unreadable file. The getWidth call just below
                    // would then throw, and the outer catch leaves displayBitmap null.
                    displayBitmap = BitmapFactory.decodeFile(saveFileName);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    float screenWidth = displayMetrics.widthPixels;
                    float screenHeight = displayMetrics.heightPixels;
                    float bitmapWidth = displayBitmap.getWidth();
                    float bitmapHeight = displayBitmap.getHeight();
                    float widthToHeight = bitmapWidth / bitmapHeight;
                    float heightToWidth = bitmapHeight / bitmapWidth;

                    // Fit the shared image to the screen, keeping its aspect ratio
                    if (bitmapWidth > screenWidth && screenWidth * heightToWidth <= screenHeight) {
                        screenHeight = screenWidth * heightToWidth;
                    } else if (bitmapHeight > screenHeight) {
                        screenWidth = screenHeight * widthToHeight;
                    } else if (widthToHeight > 0.75 || heightToWidth <= 1.5) {
                        screenHeight = screenWidth * heightToWidth;
                    } else {
                        screenWidth = screenHeight * widthToHeight;
                    }

                    // Filtering is off, so scaling uses nearest-neighbour sampling. From here
                    // sourceBitmap and displayBitmap are one object until a tool screen replaces
                    // sourceBitmap.
                    displayBitmap = Bitmap.createScaledBitmap(displayBitmap, (int) screenWidth, (int) screenHeight, false);
                    sourceBitmap = displayBitmap;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (action.equals(Intent.ACTION_MAIN)) {

            // Both fields start as the same object, so compare shows no difference until a tool
            // replaces sourceBitmap with a new bitmap. Any action other than SEND or MAIN leaves
            // displayBitmap null and closes the editor.
            displayBitmap = BrineNo_MainActivity.finalBitmap;
            sourceBitmap = BrineNo_MainActivity.finalBitmap;
        }

        // A shared image that could not be read leaves nothing to edit, so the editor closes.
        if (displayBitmap == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.open_error), Toast.LENGTH_LONG).show();
            finish();
        }

        imageView.setImageBitmap(displayBitmap);

        asperTypeface = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
        adamTypeface = Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");

        headerText.setTypeface(adamTypeface);

        doneButton.setTypeface(asperTypeface,Typeface.BOLD);
        compareButton.setTypeface(asperTypeface,Typeface.BOLD);

        ((TextView)findViewById(R.id.txt1)).setTypeface( asperTypeface ,Typeface.BOLD);
        ((TextView)findViewById(R.id.txt2)).setTypeface( asperTypeface ,Typeface.BOLD);
        ((TextView)findViewById(R.id.txt3)).setTypeface( asperTypeface ,Typeface.BOLD);
        ((TextView)findViewById(R.id.txt4)).setTypeface( asperTypeface ,Typeface.BOLD);
        ((TextView)findViewById(R.id.txt5)).setTypeface( asperTypeface ,Typeface.BOLD);
        ((TextView)findViewById(R.id.txt6)).setTypeface( asperTypeface ,Typeface.BOLD);
        ((TextView)findViewById(R.id.txt7)).setTypeface( asperTypeface ,Typeface.BOLD);
        ((TextView)findViewById(R.id.txt8)).setTypeface( asperTypeface ,Typeface.BOLD);
        ((TextView)findViewById(R.id.txt9)).setTypeface( asperTypeface ,Typeface.BOLD);
        // Back here just finishes. Unlike the tool buttons, it does not advance ClickCounter.
        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // On API 23 and later the hint goes away only after the strip has scrolled past
        // getMaxScrollAmount(). The older fallback listens on the whole view tree and hides the
        // hint on the first scroll change anywhere in the window.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    if (scrollView.getMaxScrollAmount() < scrollX) {
                        blinkImageView.clearAnimation();
                        blinkImageView.setVisibility(View.GONE);
                    }
                }
            });

        }else {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                public void onScrollChanged() {
                    blinkImageView.clearAnimation();
                    blinkImageView.setVisibility(View.GONE);
                }
            });
        }


        // Each tool button counts the click and opens its screen. That screen works on
        // sourceBitmap, and this activity's onResume shows the outcome on return.
        enhancerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickCounter.adInterval == ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                } else {
                    ClickCounter.adCounter++;
                }
                startActivity(new Intent(BrineNo_PhotoEditor.this, CBSSActivity.class));

            }
        });

        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickCounter.adInterval == ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                } else {
                    ClickCounter.adCounter++;
                }
                Intent intent = new Intent(BrineNo_PhotoEditor.this, BrineNo_CropActivity.class);
                // The height of forCalLayout in pixels, read at click time after layout, so it
                // reflects the current screen. The same extra is passed to the sticker and text
                // screens.
                intent.putExtra("forcal",forCalLayout.getHeight());
                startActivity(intent);
            }
        });

        orientationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickCounter.adInterval == ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                } else {
                    ClickCounter.adCounter++;
                }
                startActivity(new Intent(BrineNo_PhotoEditor.this, BrineNo_OrientationActivity.class));
            }
        });

        effectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickCounter.adInterval == ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                } else {
                    ClickCounter.adCounter++;
                }
                startActivity(new Intent(BrineNo_PhotoEditor.this, BrineNo_EffectsActivity.class));

            }
        });

        overlaysButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickCounter.adInterval == ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                } else {
                    ClickCounter.adCounter++;
                }
                startActivity(new Intent(BrineNo_PhotoEditor.this, BrineNo_OverlaysActivity.class));

            }
        });

        framesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickCounter.adInterval == ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                } else {
                    ClickCounter.adCounter++;
                }
                startActivity(new Intent(BrineNo_PhotoEditor.this, BrineNo_FramesActivity.class));
            }
        });

        borderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickCounter.adInterval == ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                } else {
                    ClickCounter.adCounter++;
                }
                startActivity(new Intent(BrineNo_PhotoEditor.this, BrineNo_BorderActivity.class));

            }
        });

        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickCounter.adInterval == ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                } else {
                    ClickCounter.adCounter++;
                }
                Intent intent = new Intent(BrineNo_PhotoEditor.this, BrineNo_StickerActivity.class);
                intent.putExtra("forcal", forCalLayout.getHeight());
                startActivity(intent);
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickCounter.adInterval == ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                } else {
                    ClickCounter.adCounter++;
                }
                Intent intent = new Intent(BrineNo_PhotoEditor.this, BrineNo_TextActivity.class);
                intent.putExtra("forcal", forCalLayout.getHeight());
                startActivity(intent);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickCounter.adInterval == ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                } else {
                    ClickCounter.adCounter++;
                }
                // The logo layout is briefly made visible so that its drawing cache can be built.
                // The copy is taken before the cache is disabled, because disabling it discards
                // the cache, and the layout is then hidden again.
                logoLayout.setVisibility(View.VISIBLE);
                logoLayout.setDrawingCacheEnabled(true);
                Bitmap bOverlay = Bitmap.createBitmap(logoLayout.getDrawingCache());
                logoLayout.setDrawingCacheEnabled(false);
                logoLayout.setVisibility(View.INVISIBLE);
                // sourceBitmap itself stays without the logo, so editing can continue after a save
                // and the next save stamps the logo afresh.
                resultBitmap = overlayBitmap(sourceBitmap, bOverlay);

                final ProgressDialog progressDialog = ProgressDialog.show(BrineNo_PhotoEditor.this, "", getString(R.string.save_image_), true);

                // A non-cancelable dialog blocks input while the file is written.
                progressDialog.setCancelable(false);

                // Writing the file happens off the UI thread. Dismissing the dialog, after a
                // one-second pause or at once on an error, is what triggers the share step below.
                Thread saveImageThread = new Thread(new Runnable() {

                    public void run() {


                        try {

                            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

                            // The folder DCIM/Superimpose is reused if it already exists. If it
                            // cannot be created, the else branch clears savedPath.
                            File dir = new File(path, "/Superimpose");

                            if (dir.exists() || dir.mkdirs()) {

                                // The millisecond timestamp gives each save its own name, so
                                // earlier saves are not overwritten.
                                String fileName = "Photo_" + System.currentTimeMillis() + ".jpg";
                                savedPath = dir.getPath() + File.separator + fileName;
                                File file = new File(savedPath);
                                try {
                                    if (!file.exists()) {
                                        file.createNewFile();
                                    }
                                    FileOutputStream ostream = new FileOutputStream(file);
                                    // Bitmap.compress ignores the quality argument for PNG.
                                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                                    ostream.flush();
                                    ostream.close();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    savedPath = null;
                                }


                            } else {
                                Log.d("", "Can't create directory to save image.");
                                savedPath = null;
                            }

                            // The pause keeps the dialog on screen for at least one second even
                            // when the write is quick. Dismissing it is what runs the listener
                            // below.
                            Thread.sleep(1000);
                            progressDialog.dismiss();

                        } catch (Exception e) {
                            // This catch also covers the storage lookup and an interrupted sleep.
                            // Clearing savedPath makes the listener report a failure instead of
                            // sharing.
                            savedPath = null;
                            progressDialog.dismiss();
                        }

                    }
                });

                saveImageThread.start();

                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A save that failed left no path: it is reported, and nothing is shared.
                        if (savedPath == null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.create_dir_warn), Toast.LENGTH_LONG).show();
                            return;
                        }
                        Toast.makeText(getApplicationContext(), getString(R.string.saved) + " " + savedPath, Toast.LENGTH_SHORT).show();
                        // The file is indexed before the share screen opens. That screen receives
                        // the path along with a "way" value of "editer".
                        addToMediaStore(new File(savedPath));


                        Intent intent = new Intent(BrineNo_PhotoEditor.this, BrineNo_ShareActivity.class);
                        intent.putExtra("way", "editer");
                        intent.putExtra("path", savedPath);
                        startActivity(intent);
                    }
                });

            }
        });

        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing the button shows the image as loaded, and releasing or cancelling the
                // touch shows the current edit. Returning true consumes every event, so the button
                // never performs a normal click.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imageView.setImageBitmap(displayBitmap);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        imageView.setImageBitmap(sourceBitmap);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and whenever a tool screen closes, so it picks up whatever
        // bitmap that screen left in sourceBitmap. A screen that closed without saving leaves the
        // previous image in place.
        imageView.setImageBitmap(sourceBitmap);
    }
}
