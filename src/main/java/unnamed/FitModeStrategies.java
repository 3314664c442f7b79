/*
 * Chooses how an image is fitted into a view. chooseFitter maps a fit mode to one of two shared
 * ic1 strategies, and for the automatic mode it decides by comparing aspect ratios in
 * fitsWidthFirst. Each strategy builds an initial mc1 from scales computed through uw4.m. Each
 * also trims a content rectangle along its own axis by the gap between two of that transform's
 * values.
 */
package unnamed;

import android.graphics.RectF;

import androidx.annotation.RequiresApi;

@RequiresApi(21)
public class FitModeStrategies {

  /**
   * With prevIsPortrait, this checks whether the image scaled to the view's width is at least as
   * tall as the view. A 100x200 view and a 50x200 image give 200*100/50 = 400 >= 200, which is
   * true. Otherwise it compares iWidth*vHeight/vWidth with the image height, and the same sizes
   * give 100 >= 200, which is false.
   */
  public static boolean fitsWidthFirst(boolean prevIsPortrait, RectF view, RectF image) {
    float vWidth = view.width();
    float vHeight = view.height();
    float iWidth = image.width();
    float iHeight = image.height();
    return prevIsPortrait
        ? (iHeight * vWidth) / iWidth >= vHeight
        : (iWidth * vHeight) / vWidth >= iHeight;
  }

  public static ic1 chooseFitter(
    final int mode, final boolean currentlyViewingALandscapeImage, final RectF view, final RectF image) {
    switch (mode) {
      // Mode 0 picks heightFitter when fitsWidthFirst is true and widthFitter otherwise. Modes 1
      // and 2 force one strategy, and any other value throws.
      case 0:
        return fitsWidthFirst(currentlyViewingALandscapeImage, view, image)
          ? heightFitter
          : widthFitter;
      case 1:
        return heightFitter;
      case 2:
        return widthFitter;
      default:
        throw new IllegalArgumentException("Invalid fit mode: " + mode);
    }
  }

  public static final ic1 widthFitter =
    new ic1() {
      @Override
      public mc1 a(float width, float height, float zoomMin, float zoomMax, float scale, float currentAngle, float initialAngle) {
        float initialScale = uw4.m(scale, initialAngle, height, zoomMin, width, true);
        float initialXScale = initialScale / scale;
        float initialYScale = initialScale / initialAngle;
        return new mc1(
          initialXScale, initialYScale, (zoomMax * initialXScale), (initialScale), (currentAngle * initialYScale), initialScale);
      }

      @Override
      public boolean c(mc1 transform) {
        return transform.c > transform.e;
      }

      @Override
      public void b(RectF contentBounds, float mx, mc1 initialTransform) {
        float dx = Math.abs(initialTransform.e - initialTransform.c);
        // Half the gap comes off each side, so the bounds stay centred: a gap of 40 with mx 0.5
        // moves left in by 10 and right in by 10.
        contentBounds.left += dx / 2f * mx;
        contentBounds.right -= dx / 2f * mx;
      }
    };

  public static final ic1 heightFitter =
    new ic1() {
      @Override
      public mc1 a(float width, float height, float zoomMin, float zoomMax, float scale, float currentAngle, float initialAngle) {
        float initialScale = uw4.m(zoomMax, currentAngle, height, zoomMin, width, true);
        float initialXScale = initialScale / zoomMax;
        float initialYScale = initialScale / currentAngle;
        return new mc1(
          initialXScale,
          initialYScale,
          (initialScale),
          (initialXScale * scale),
          (initialScale),
          (initialYScale * initialAngle)
        );
      }

      @Override
      public boolean c(mc1 transform) {
        return transform.d > transform.f;
      }

      @Override
      public void b(RectF contentBounds, float mx, mc1 initialTransform) {
        float dy = Math.abs(initialTransform.f - initialTransform.d);
        // Only the bottom moves, by the whole gap times mx, and the top stays fixed.
        contentBounds.bottom -= dy * mx;
      }
    };
}
