/*
 * Holds nine optional animatable values, all fixed in the constructor and read back through
 * getters, any of which may return null. It produces no drawable content itself; createGroup wraps
 * it in a ShapeGroup that carries these values into grouping.
 */
package unnamed;

import android.graphics.PointF;

import androidx.annotation.Nullable;

public class ShapeContent implements ContentModel {
  @Nullable public final AnimatablePosition position;
  @Nullable public final AnimatablePathValue<PointF, PointF> pathPoints;
  @Nullable public final AnimatableIntegerValue opacity;
@Nullable
  public final AnimatableFloatValue rotation;
  @Nullable public final AnimatableTrimPath trim;
  @Nullable public final AnimatableFloatValue scale;
  @Nullable public final AnimatableFloatValue strokeWidth;
  @Nullable public final AnimatableFloatValue dashStart;
  @Nullable public final AnimatableFloatValue dashEnd;

  /**
   * Leaves every field null, so callers must handle null from each getter.
   */
  public ShapeContent() {
    this(null, null, null, null, null, null, null, null, null);
  }

  public ShapeContent(@Nullable AnimatablePosition position, @Nullable AnimatablePathValue<PointF, PointF> pathPoints,
                      @Nullable AnimatableIntegerValue opacity, @Nullable AnimatableFloatValue rotation,
                      @Nullable AnimatableTrimPath trim, @Nullable AnimatableFloatValue scale,
                      @Nullable AnimatableFloatValue strokeWidth, @Nullable AnimatableFloatValue dashStart,
                      @Nullable AnimatableFloatValue dashEnd) {
    this.position = position;
    this.pathPoints = pathPoints;
    this.opacity = opacity;
    this.rotation = rotation;
    this.trim = trim;
    this.scale = scale;
    this.strokeWidth = strokeWidth;
    this.dashStart = dashStart;
    this.dashEnd = dashEnd;
  }

  /**
   * The group receives this object itself, so it sees the same values and not copies made here.
   */
  public ShapeGroup createGroup() {
    return new ShapeGroup(this);
  }

  @Override
  @Nullable
  public Content createContent(LottieDrawable lottieDrawable, Layer layer) {
    return null;
  }

  @Nullable public AnimatablePosition getPosition() {
    return position;
  }

  @Nullable public AnimatableFloatValue getStrokeWidth() {
    return strokeWidth;
  }

  @Nullable public AnimatableTrimPath getTrim() {
    return trim;
  }

  @Nullable public AnimatablePathValue<PointF, PointF> getPathPoints() {
    return pathPoints;
  }

  @Nullable public AnimatableFloatValue getRotation() {
    return rotation;
  }

  @Nullable public AnimatableIntegerValue getOpacity() {
    return opacity;
  }

  @Nullable public AnimatableFloatValue getDashStart() {
    return dashStart;
  }

  @Nullable public AnimatableFloatValue getDashEnd() {
    return dashEnd;
  }

  @Nullable public AnimatableFloatValue getScale() {
    return scale;
  }
}
