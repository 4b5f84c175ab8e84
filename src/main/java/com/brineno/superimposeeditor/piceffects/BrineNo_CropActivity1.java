package com.brineno.superimposeeditor.piceffects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The superimpose screen's crop step: the same cropping as BrineNo_CropActivity, on the image file
 * named by the "uri" extra. Done leaves the chosen part in resultBitmap and returns RESULT_OK.
 */
public class BrineNo_CropActivity1 extends BrineNo_CropActivity {

    /**
     * Static, so the caller reads it after the RESULT_OK result.
     */
    static Bitmap resultBitmap;

    @Override
    Bitmap loadImage() {
        // decodeFile returns null when the path is missing or cannot be decoded.
        return BitmapFactory.decodeFile(getIntent().getStringExtra("uri"));
    }

    @Override
    void deliver(Bitmap cropped) {
        resultBitmap = cropped;
        // Set before the base class calls finish, as a result must be.
        setResult(RESULT_OK);
    }
}
