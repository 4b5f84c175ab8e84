// Stand-in for GPUImage 1.x (its 1.x layout is not served, and its OpenGL rendering cannot run in
// Robolectric): filters only keep their settings, and the image passes through unchanged.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
