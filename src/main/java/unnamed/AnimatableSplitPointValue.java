/*
 * Pairs one animatable value for x with one for y behind a single point-valued interface. The
 * boolean check passes only when both parts pass it, and the built animation wraps both parts'
 * built animations in one object.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class AnimatableSplitPointValue implements u7<PointF, PointF> {
  public final g7 xAnimatable;
  public final g7 yAnimatable;

  public AnimatableSplitPointValue(g7 xAnimatable,
      g7 yAnimatable) {
    this.xAnimatable = xAnimatable;
    this.yAnimatable = yAnimatable;
  }

  @Override
  public boolean d() {
    return xAnimatable.d() && yAnimatable.d();
  }

  @Override
  public tk<PointF, PointF> e() {
    return new lh4(xAnimatable.e(), yAnimatable.e());
  }

  /**
   * No combined keyframe list exists, so this always throws; callers must read keyframes from the
   * two parts.
   */
  @Override
  public List<vc2<PointF>> f() {
    throw new UnsupportedOperationException(
        "Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
  }
}
