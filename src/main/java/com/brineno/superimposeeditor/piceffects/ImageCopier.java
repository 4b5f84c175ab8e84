/*
 * Loads an image file so that its longer side is at most maxDim and it is turned to its EXIF
 * orientation, and can save that result as a PNG. decodeScaled first reads only the bounds and
 * decodes with a coarse integer sample size from sampleSizeFor. It then finishes the scaling and
 * applies the rotation in one matrix pass.
 */
package com.brineno.superimposeeditor.piceffects;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;

import com.brineno.superimposeeditor.piceffects.eraser.BitmapUtils;

import java.io.IOException;
import java.io.FileOutputStream;

public class ImageCopier {
  @SuppressLint("UseValueOf")
  public static Bitmap decodeScaled(String path, int maxDim) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);

    BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
    scaledOptions.inSampleSize = sampleSizeFor(options.outWidth, options.outHeight, maxDim);
    Bitmap b = BitmapFactory.decodeFile(path, scaledOptions);
    Matrix m = new Matrix();
    if (b.getWidth() > maxDim || b.getHeight() > maxDim) {
      options = scaledOptions(b.getWidth(), b.getHeight(), maxDim);
      m.postScale((float) options.outWidth / (float) b.getWidth(),
          (float) options.outHeight / (float) b.getHeight());
    }
    // EXIF rotation is read only when the SDK level, parsed from the string field, is above 4.
    if( new Integer(Build.VERSION.SDK).intValue() > 4 ) 
    {
    int orientation = BitmapUtils.getExifRotation(path);
    if( orientation != 0 )
        m.postRotate( orientation );
    }
    return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
  }

  /**
   * outWidth and outHeight only carry the target size here. Example: 1000x600 with maxDim 800
   * scales by 0.8 to 800x480.
   */
  private static BitmapFactory.Options scaledOptions(int width, int height, int maxDim) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    float aspectRatio = width > height ? (float) maxDim / (float) width :
        (float) maxDim / (float) height;
    options.outWidth = (int) ((float) width * aspectRatio + 0.5f);
    options.outHeight = (int) ((float) height * aspectRatio + 0.5f);
    return options;
  }

  public static void saveAsPng(String srcPath, String destPath)
      throws IOException {
    Bitmap bitmap = decodeScaled(srcPath, 800);
    try (FileOutputStream out = new FileOutputStream(destPath)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /**
   * Returns the largest i for which i*requiredSize is at most dim, or 1 when there is none.
   * Example: dim 4000 with size 800 gives 5, and dim 500 gives 1.
   */
  private static int sampleSizeFor(int width, int height, int requiredSize) {
    int dim = Math.max(width, height);
    int sample = 1;

    int i;
    for (i = 1; i < Integer.MAX_VALUE; i++) {
      if ((i * requiredSize) > dim) {
        i--;
        break;
      }
    }
    return i > 0 ? i : sample;
  }
}
