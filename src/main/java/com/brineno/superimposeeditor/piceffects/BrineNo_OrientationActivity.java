/*
 * Lets the user turn the editor's image a quarter turn either way or mirror it, showing each
 * result at once. onCreate takes the bitmap reference from BrineNo_PhotoEditor.sourceBitmap and
 * wires five buttons. The four transform buttons each replace currentBitmap with a new bitmap
 * built by Bitmap.createBitmap through a Matrix, so successive presses build on one another. Every
 * button first runs the same ClickCounter step that may show an interstitial. Back closes the
 * screen without writing anything back, so the editor keeps its previous image.
 */
package com.brineno.superimposeeditor.piceffects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Rotates or mirrors the editor's shared bitmap. Edits stay in currentBitmap and only reach
 * BrineNo_PhotoEditor when Done is pressed.
 */
public class BrineNo_OrientationActivity extends Activity {

    LinearLayout footerLayout;
    ImageView imageView;
    /**
     * Holds the latest transformed image. It starts as the same object as the editor's shared
     * bitmap. Each transform assigns a newly created bitmap, so the shared static is left alone
     * until Done assigns it.
     */
    Bitmap currentBitmap;

    Button leftRotateButton;
    Button rightRotateButton;
    Button verticalFlipButton;
    Button horizontalFlipButton;
    Button doneButton;

    TextView headerText;
    RelativeLayout headerLayout, contentLayout;

    Typeface asperTypeface, adamTypeface;

    Animation bottomUpAnimation, bottomDownAnimation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_orientation);



        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        headerLayout = (RelativeLayout) findViewById(R.id.header);
        footerLayout = (LinearLayout) findViewById(R.id.footer);
        footerLayout.setVisibility(View.INVISIBLE);

        contentLayout = (RelativeLayout) findViewById(R.id.rel);
        imageView = (ImageView) findViewById(R.id.image);

        leftRotateButton = (Button) findViewById(R.id.leftrotate);
        rightRotateButton = (Button) findViewById(R.id.rightrotate);
        verticalFlipButton = (Button) findViewById(R.id.verticalflip);
        horizontalFlipButton= (Button) findViewById(R.id.horizontalflip);
        doneButton = (Button) findViewById(R.id.done);

        headerText = (TextView) findViewById(R.id.headertext);
        bottomUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        bottomDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);

        footerLayout.setVisibility(View.VISIBLE);
        footerLayout.startAnimation(bottomUpAnimation);

        // Only the reference is taken, not the pixels. An image opened in the editor is the one
        // shown here.
        currentBitmap = BrineNo_PhotoEditor.sourceBitmap;

        imageView.setImageBitmap(currentBitmap);

        asperTypeface = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
        adamTypeface = Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");

        headerText.setTypeface(adamTypeface);

        ((TextView)findViewById(R.id.txt_1)).setTypeface( asperTypeface ,Typeface.BOLD);
        ((TextView)findViewById(R.id.txt_2)).setTypeface( asperTypeface ,Typeface.BOLD);
        ((TextView)findViewById(R.id.txt_3)).setTypeface( asperTypeface ,Typeface.BOLD);
        ((TextView)findViewById(R.id.txt_4)).setTypeface( asperTypeface ,Typeface.BOLD);

        // Leaving here discards all transforms. The editor's onResume redisplays sourceBitmap,
        // which this path never touches.
        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickCounter is static, so its count carries across screens. When the count
                // reaches adInterval an interstitial is shown and the count restarts at 1;
                // otherwise the click is only counted.
                if (ClickCounter.adInterval == ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                } else {
                    ClickCounter.adCounter++;
                }
                finish();
            }
        });

        leftRotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same ad step as the Back button. The five copies in this file and
                // those in the editor all advance one shared counter, so any change to the rule
                // has to be made in every copy.
                if (ClickCounter.adInterval == ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                } else {
                    ClickCounter.adCounter++;
                }
                Matrix matrix = new Matrix();
                // 270 degrees is a quarter turn counter-clockwise, the same as -90. createBitmap
                // applies the matrix and swaps the size, so an 800x600 image becomes 600x800.
                matrix.postRotate(270);
                currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, true);

                imageView.setImageBitmap(currentBitmap);

            }
        });

        rightRotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickCounter.adInterval == ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                } else {
                    ClickCounter.adCounter++;
                }
                Matrix matrix = new Matrix();
                // On Android's y-down canvas a positive angle turns clockwise. Four presses
                // of either button return to the starting orientation.
                matrix.postRotate(90);
                // The input is the previous result, not the original image. After left, left,
                // right the image sits one quarter turn counter-clockwise from where it began.
                currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, true);

                imageView.setImageBitmap(currentBitmap);
            }
        });

        verticalFlipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickCounter.adInterval == ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                } else {
                    ClickCounter.adCounter++;
                }
                Matrix matrix=new Matrix();
                // A scale of -1 on y mirrors top to bottom. createBitmap moves the mirrored result
                // back into positive coordinates and keeps the size, so 800x600 stays 800x600. Two
                // presses restore the image.
                matrix.preScale(1, -1);
                currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, true);
                imageView.setImageBitmap(currentBitmap);

            }
        });

        horizontalFlipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickCounter.adInterval == ClickCounter.adCounter) {
                    ClickCounter.adCounter=1;
                    AdInterstitialHelper.showAd(getApplicationContext());
                } else {
                    ClickCounter.adCounter++;
                }
                Matrix matrix=new Matrix();
                // A scale of -1 on x mirrors left to right, for example turning a face looking
                // left into one looking right. Like the vertical flip, it undoes itself when
                // pressed twice.
                matrix.preScale(-1, 1);
                currentBitmap=Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, true);
                imageView.setImageBitmap(currentBitmap);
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
                // This is the only place the edits are handed back. The editor's onResume then
                // shows this bitmap, and later tool screens start from it.
                BrineNo_PhotoEditor.sourceBitmap = currentBitmap;
                finish();
            }
        });

    }
}
