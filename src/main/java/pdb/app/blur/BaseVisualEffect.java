/*
 * Frames the effects here: render decides how input and output reach the subclass's applyEffect.
 * renderWith lends one reused Canvas and Paint, set up for smooth or plain drawing, to a draw
 * callback such as ScaledDraw. The canvas is bound to a bitmap only while the callback runs and is
 * reset afterwards, so each call starts from the same state.
 */
package pdb.app.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public abstract class BaseVisualEffect extends ParcelableVisualEffect {
  public final Canvas canvas = new Canvas();

  public final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);

  public final Paint paint = new Paint();

  @Override
  public void render(Bitmap input, Bitmap output) {
    // When sizes differ, for example a 50x50 input and a 200x200 output, the input is first scaled
    // 4x, so applyEffect always receives bitmaps of equal size.
    if (input == output) {
      applyEffect(input, output);
    }
    else if (input.getWidth() != output.getWidth() || input.getHeight() != output.getHeight()) {
      // Scale the input into the output first, then apply the effect in place.
      drawInto(input, output, false);
      applyEffect(output, output);
    }
    else {
      applyEffect(input, output);
    }
  }
  
  @Override
  public void recycle() {
    this.canvas.setDrawFilter((DrawFilter)null);
    this.canvas.setBitmap((Bitmap)null);
    this.paint.reset();
  }
  
  public abstract void applyEffect(final Bitmap input, final Bitmap output);
  
  public final void drawInto(final Bitmap input, final Bitmap output, final boolean smooth) {
    this.renderWith(output, smooth, new ScaledDraw(output, input));
  }
  
  public final void renderWith(final Bitmap target, final boolean smooth, final Function2<? super Canvas, ? super Paint, Unit> draw) {
    final Canvas canvas = this.canvas;
    final Paint paint = this.paint;
    if (smooth) {
      canvas.setDrawFilter(this.drawFilter);
      paint.setAntiAlias(true);
    }
    else {
      canvas.setDrawFilter((DrawFilter)null);
      paint.setAntiAlias(false);
    }
    canvas.setBitmap(target);
    // Saving and restoring undoes transforms such as ScaledDraw's scale before the canvas is used
    // again.
    final int save = canvas.save();
    draw.invoke(canvas, paint);
    canvas.restoreToCount(save);
    canvas.setBitmap((Bitmap)null);
    canvas.setDrawFilter((DrawFilter)null);
    paint.setAntiAlias(false);
  }
}
