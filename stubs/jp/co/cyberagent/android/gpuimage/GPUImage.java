// Stand-in for GPUImage 1.x (its 1.x layout is not served, and its OpenGL rendering cannot run in
// Robolectric): filters only keep their settings, and the image passes through unchanged.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private GPUImageFilter filter;

    /**
     * This skips the library's OpenGL ES 2.0 check, which throws.
     */
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** Gives back a copy of the bitmap: the filter is not rendered. */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
