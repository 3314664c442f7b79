/*
 * Extends the corner path by calling path.o(0, r, 180, 180 − angle) and then path.m with
 * (r·sin(angle), r·cos(angle)), where r = size·factor and angle is in degrees; for example, angle
 * 90 gives (r, 0).
 */
package unnamed;

import androidx.annotation.NonNull;

public class ScallopCornerTreatment extends nf0 {
    public float depth = -1.0f;

    @Override
    public void a(@NonNull com.google.android.material.shape.c path, float angle, float factor, float size) {
        path.o(0.0f, size * factor, 180.0f, 180.0f - angle);
        double sizeValue = size;
        double factorValue = factor;
        path.m((float) (Math.sin(Math.toRadians((double) angle)) * sizeValue * factorValue), (float) (Math.sin(Math.toRadians((double) (90.0f - angle))) * sizeValue * factorValue));
    }
}
