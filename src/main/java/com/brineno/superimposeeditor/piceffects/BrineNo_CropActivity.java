/*
 * Shows the editor's shared image in a CropView and routes the result through two overridable
 * hooks. loadImage supplies the bitmap and deliver receives the cropped part, so a subclass can
 * change the source and the destination while keeping the layout, the banner ad and both buttons.
 */
package com.brineno.superimposeeditor.piceffects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brineno.superimposeeditor.piceffects.eraser.BitmapUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The editor's crop tool: the editor's image, fitted to the screen less the "forcal" height, with
 * a crop rectangle. Done writes the chosen part back to BrineNo_PhotoEditor.sourceBitmap; back
 * leaves it.
 */
public class BrineNo_CropActivity extends Activity {

    /**
     * Assigned in onCreate before either listener exists; the done listener reads it.
     */
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);

        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        cropView = (CropView) findViewById(R.id.crop_view);
        // loadImage runs while onCreate is still in progress, before the view has a size, so
        // CropView fits the image later, once the view is laid out.
        cropView.setImageBitmap(loadImage());

        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deliver runs before finish, so a subclass that calls setResult has its result in
                // place when the activity closes.
                deliver(cropView.getCroppedBitmap());
                finish();
            }
        });
    }

    Bitmap loadImage() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // A missing "forcal" extra counts as 0, so the bound is then the full display height.
        return BitmapUtils.resizeBitmap(BrineNo_PhotoEditor.sourceBitmap, metrics.widthPixels,
                metrics.heightPixels - getIntent().getIntExtra("forcal", 0));
    }

    void deliver(Bitmap cropped) {
        BrineNo_PhotoEditor.sourceBitmap = cropped;
    }
}
