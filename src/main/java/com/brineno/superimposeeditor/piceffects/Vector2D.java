package com.brineno.superimposeeditor.piceffects;

import android.graphics.PointF;

/**
 * A 2D vector, such as the span between two fingers.
 */
public class Vector2D extends PointF {

    /**
     * The signed angle in degrees that turns vector1 onto vector2, in (-180, 180]; positive is
     * clockwise on the y-down screen.
     */
    public static float getAngle(Vector2D vector1, Vector2D vector2) {
        // The raw difference lies in (-360, 360), so one wrap brings it into (-180, 180]: from
        // 170° to -170° it is -340, wrapped to 20.
        double degrees = Math.toDegrees(Math.atan2(vector2.y, vector2.x) - Math.atan2(vector1.y, vector1.x));
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees <= -180) {
            degrees += 360;
        }
        return (float) degrees;
    }
}
