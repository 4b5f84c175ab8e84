// Stand-in for GPUImage 1.x (its 1.x layout is not served, and its OpenGL rendering cannot run in
// Robolectric): filters only keep their settings, and the image passes through unchanged.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSwirlFilter extends GPUImageFilter {
    private float angle;

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
