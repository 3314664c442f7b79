package pdb.app.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * One Canvas and Paint are shared by every call, so renders on a single instance must not overlap.
 */
public abstract class BaseVisualEffect extends ParcelableVisualEffect {
  public final Canvas canvas = new Canvas();

  /**
   * This filter is applied only when renderWith is asked for smoothing. Otherwise the canvas has
   * no filter.
   */
  public final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);

  public final Paint paint = new Paint();

  @Override
  public void render(Bitmap bitmap, Bitmap bitmap2) {
    // When the two bitmaps are the same object or the same size, the effect works on them
    // directly. Only a size mismatch needs the scaling pass.
    if (bitmap == bitmap2) {
      applyEffect(bitmap, bitmap2);
    }
    else if (bitmap.getWidth() != bitmap2.getWidth() || bitmap.getHeight() != bitmap2.getHeight()) {
      // Scale the input into the output first, then apply the effect in place.
      drawInto(bitmap, bitmap2, false);
      applyEffect(bitmap2, bitmap2);
    }
    else {
      applyEffect(bitmap, bitmap2);
    }
  }
  
  /**
   * Detaches the bitmap and resets the paint so that no bitmap stays referenced by the shared
   * canvas.
   */
  @Override
  public void recycle() {
    this.canvas.setDrawFilter((DrawFilter)null);
    this.canvas.setBitmap((Bitmap)null);
    this.paint.reset();
  }
  
  public abstract void applyEffect(final Bitmap p0, final Bitmap p1);
  
  public final void drawInto(final Bitmap bitmap, final Bitmap bitmap2, final boolean b) {
    this.renderWith(bitmap2, b, new ScaledDraw(bitmap2, bitmap));
  }
  
  public final void renderWith(final Bitmap bitmap, final boolean b, final Function2<? super Canvas, ? super Paint, Unit> function2) {
    final Canvas canvas = this.canvas;
    final Paint paint = this.paint;
    if (b) {
      canvas.setDrawFilter((DrawFilter)this.drawFilter);
      paint.setAntiAlias(true);
    }
    else {
      canvas.setDrawFilter((DrawFilter)null);
      paint.setAntiAlias(false);
    }
    canvas.setBitmap(bitmap);
    // The canvas state is saved and restored, and the bitmap, filter and anti-aliasing are cleared
    // afterwards, so each call starts from a clean canvas and paint.
    final int save = canvas.save();
    function2.invoke(canvas, paint);
    canvas.restoreToCount(save);
    canvas.setBitmap((Bitmap)null);
    canvas.setDrawFilter((DrawFilter)null);
    paint.setAntiAlias(false);
  }
}
