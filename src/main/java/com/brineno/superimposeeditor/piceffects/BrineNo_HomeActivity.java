/*
 * An entry screen with a banner ad and two buttons. Superimpose starts BrineNo_MainActivity
 * directly. Eraser first asks the system for an image through a chooser, and once a pick comes
 * back, onActivityResult starts EraserActivity with that image's URI as its data.
 */
package com.brineno.superimposeeditor.piceffects;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brineno.superimposeeditor.piceffects.eraser.EraserActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Home: opens the superimpose screen, or the eraser on an image picked from the gallery.
 */
public class BrineNo_HomeActivity extends Activity {

    /**
     * Request code that ties the chooser's reply in onActivityResult to the eraser button.
     */
    private static final int PICK_FOR_ERASER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        findViewById(R.id.superimpose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty "main" opens the superimpose screen without a layer from the eraser.
                startActivity(new Intent(BrineNo_HomeActivity.this, BrineNo_MainActivity.class).putExtra("main", ""));
            }
        });
        findViewById(R.id.eraser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The pick intent is wrapped in a chooser titled with the selectfrom string, so
                // the user chooses the app that supplies the image each time.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.selectfrom)), PICK_FOR_ERASER);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must hold: a cancelled pick, a reply to some other request or a reply
        // without an intent starts nothing.
        if (requestCode == PICK_FOR_ERASER && resultCode == RESULT_OK && data != null) {
            // The picked URI goes in as the intent's data rather than as an extra.
            startActivity(new Intent(this, EraserActivity.class).setData(data.getData()));
        }
    }
}
