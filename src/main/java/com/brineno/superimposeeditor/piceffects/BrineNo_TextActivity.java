/*
 * The static text fields carry the text settings between screens, and they return to empty, black
 * and no typeface on back and on done. onCreate fits the shared photo to the screen, sizes the
 * canvas layout to the fitted bitmap and wires three buttons. Each button first runs the same ad
 * pacing on ClickCounter. Then it leaves, opens BrineNo_Text, or, for done, captures the sized
 * canvas layout (the photo with the text image on it) as a new bitmap.
 */
package com.brineno.superimposeeditor.piceffects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Text overlay screen. It shows the shared photo scaled to fit, lets the text image be dragged,
 * pinched and rotated, and on done flattens the canvas back into
 * BrineNo_PhotoEditor.sourceBitmap.
 */
public class BrineNo_TextActivity extends Activity {
    /**
     * Static, so it can be reached without an instance; each onCreate points it at the view of the
     * newest screen.
     */
    static ImageView textImage;
    static String textValue = "";
    static int textColor = Color.BLACK;
    static Typeface textTypeface = null;

    RelativeLayout headerLayout;
    RelativeLayout canvasLayout;
    RelativeLayout footerLayout;
    Button textButton;
    ImageView imageView;
    Bitmap sourceBitmap;
    Button doneButton;
    TextView headerText;
    Typeface aspergitFont;
    Typeface adamGorryFont;
    Animation showAnimation, hideAnimation;

    /**
     * Resetting after super keeps a later visit from inheriting this session's text, colour and
     * typeface.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BrineNo_TextActivity.textValue = "";
        BrineNo_TextActivity.textTypeface = null;
        BrineNo_TextActivity.textColor = Color.BLACK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        headerLayout = (RelativeLayout) findViewById(R.id.header);
        canvasLayout = (RelativeLayout) findViewById(R.id.rel);
        footerLayout = (RelativeLayout) findViewById(R.id.footer);
        footerLayout.setVisibility(View.INVISIBLE);
        imageView  = (ImageView) findViewById(R.id.image);
        textImage  = (ImageView) findViewById(R.id.text_image);
        doneButton = (Button) findViewById(R.id.done);
        textButton = (Button) findViewById(R.id.text_button);
        headerText = (TextView) findViewById(R.id.headertext);

        //APPLY ANIMATIONS
        showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        footerLayout.setVisibility(View.VISIBLE);
        footerLayout.startAnimation(showAnimation);

        sourceBitmap = BrineNo_PhotoEditor.sourceBitmap;
        // The forcal extra is the number of pixels kept back from the screen height, 102 when the
        // extra is absent.
        sourceBitmap = fitBitmap(sourceBitmap, getIntent().getIntExtra("forcal",102));
        imageView.setImageBitmap(sourceBitmap);


        //SET CANVAS VIEW
        RelativeLayout.LayoutParams rlParamsCanvas = (RelativeLayout.LayoutParams) canvasLayout.getLayoutParams();
        // Sizing the canvas to the fitted bitmap makes the drawing cache captured on done the same
        // size as the image.
        rlParamsCanvas.width = sourceBitmap.getWidth();
        rlParamsCanvas.height = sourceBitmap.getHeight();
        canvasLayout.setLayoutParams(rlParamsCanvas);

        // Drag, pinch and rotate act on the text image alone; the photo view stays fixed inside
        // the canvas.
        textImage.setOnTouchListener(new TransformTouchListener());

        //SET FONTS
        aspergitFont = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
        adamGorryFont = Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");
        headerText.setTypeface(adamGorryFont); textButton.setTypeface(aspergitFont, Typeface.BOLD);
        ((TextView) findViewById(R.id.txt_bkgnd)).setTypeface(aspergitFont, Typeface.BOLD);

        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter runs from 1 up to adInterval. With interval 10, the tenth counted
                // click shows an interstitial and resets the counter to 1, and every other click
                // just increments it. The count is shared by every handler that uses ClickCounter.
                if(ClickCounter.adInterval==ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                }
                else {
                    ClickCounter.adCounter++;
                }
                // Back finishes without writing to BrineNo_PhotoEditor.sourceBitmap, so the edit
                // is dropped; unlike onBackPressed, it leaves the text fields as they are.
                finish();
            }
        });
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickCounter.adInterval==ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                }
                else {
                    ClickCounter.adCounter++;
                }
                // Starts BrineNo_Text without finishing, so this screen remains beneath it.
                Intent intent = new Intent(BrineNo_TextActivity.this, BrineNo_Text.class);
                startActivity(intent);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickCounter.adInterval==ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                }
                else {
                    ClickCounter.adCounter++;
                }
                // These are cleared so the next visit starts from defaults; the capture below
                // reads the views, not these fields.
                textValue = "";
                textTypeface = null;
                textColor = Color.BLACK;
                canvasLayout.setDrawingCacheEnabled(true);
                // createBitmap copies the cache, so the result stays valid after the cache is
                // turned off on the next line.
                BrineNo_PhotoEditor.sourceBitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
                canvasLayout.setDrawingCacheEnabled(false);
                finish();
            }
        });
    }
    /**
     * Scales the bitmap to fit the screen width and the screen height minus forCal, keeping its
     * aspect ratio. widthToHeight holds bW/bH and heightToWidth holds bH/bW. Example on a
     * 1080x1920 screen with forCal 102, giving a height of 1818: 2000x1000 is wider than the
     * screen and becomes 1080x540. 600x1200 fails the ratio test (0.5 and 2.0) and becomes
     * 909x1818.
     */
    Bitmap fitBitmap(Bitmap bitmap, int forCal) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        float width = displaymetrics.widthPixels;
        float height = displaymetrics.heightPixels-forCal;
        float bW = bitmap.getWidth();
        float bH = bitmap.getHeight();
        float widthToHeight = bW/bH;
        float heightToWidth = bH/bW;
        // fit to the screen width, unless the image is too tall for the available height, even
        // once width-fitted
        if ((bW>width && width * heightToWidth <= height) || (bH<=height
                && (widthToHeight > .75f || heightToWidth <= 1.5f))) {
            height = width * heightToWidth;
        } else {
            width = height * widthToHeight;
        }
        // Casting to int truncates each side, and with filtering off the scaling samples without
        // smoothing.
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, false);
    }
}
