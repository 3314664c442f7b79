/*
 * Draw callback that drawInto passes to renderWith; it stretches the input bitmap over the whole
 * output, and its constructor takes output before input.
 */
package pdb.app.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ScaledDraw extends Lambda implements Function2 {
  public final Bitmap input;

  public final Bitmap output;

  public ScaledDraw(final Bitmap output, final Bitmap input) {
    super(2);
    this.output = output;
    this.input = input;
  }

  @Override
  public Object invoke(final Object canvas, final Object paint) {
    invoke((Canvas) canvas, (Paint) paint);
    return Unit.INSTANCE;
  }

  public final void invoke(final Canvas canvas, final Paint paint) {
    // The scale factors are output over input on each axis: a 100x50 input drawn into a 300x100
    // output gives 3 and 2, so drawing at the origin covers the whole output.
    canvas.scale(this.output.getWidth() / (float)this.input.getWidth(), this.output.getHeight() / (float)this.input.getHeight());
    canvas.drawBitmap(this.input, 0.0f, 0.0f, paint);
  }
}
