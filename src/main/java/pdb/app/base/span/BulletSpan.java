/*
 * Paragraph span that reserves a leading margin, draws a filled circle in it, and can be written
 * to a Parcel. getLeadingMargin reserves the bullet's diameter plus the gap on every line.
 * drawLeadingMargin paints the circle only on the line where the span begins, then restores the
 * paint. The parcel layout is gap width, color flag, color, radius.
 */
package pdb.app.base.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

public class BulletSpan implements LeadingMarginSpan, ParcelableSpan {

  @Px
  public final int gapWidth;
  @Px
  public final int bulletRadius;
  @ColorInt
  public final int color;
  public final boolean useColor;

  public BulletSpan() {
    // Defaults are a 2 px gap, a 4 px radius and the paint's own color, which gives a 10 px
    // margin.
    this(2, 0, false /* no color */, 4);
  }

  /**
   * Passing a color always turns useColor on.
   */
  public BulletSpan(int gapWidth, @ColorInt int color, @IntRange(from = 0) int bulletRadius) {
    this(gapWidth, color, true, bulletRadius);
  }

  public BulletSpan(int gapWidth, @ColorInt int color, boolean useColor,
      @IntRange(from = 0) int bulletRadius) {
    this.gapWidth = gapWidth;
    this.bulletRadius = bulletRadius;
    this.color = color;
    this.useColor = useColor;
  }

  public int getSpanTypeIdInternal() {
    return 8;
  }

  public void writeToParcelInternal(@NonNull Parcel parcel, int flags) {
    parcel.writeInt(this.gapWidth);
    parcel.writeInt(this.useColor ? 1 : 0);
    parcel.writeInt(this.color);
    parcel.writeInt(this.bulletRadius);
  }

  public int describeContents() {
    return 0;
  }

  public void drawLeadingMargin(@NonNull Canvas canvas, @NonNull Paint paint, int x, int dir, int top,
      int baseline, int bottom, @NonNull CharSequence text, int start, int end, boolean first,
      @Nullable Layout layout) {
    // text must be a Spanned; later lines of the span still get the margin but no bullet.
    if (((Spanned) text).getSpanStart(this) == start) {
      Paint.Style style = paint.getStyle();
      int previousColor = 0;
      if (this.useColor) {
        previousColor = paint.getColor();
        paint.setColor(this.color);
      }
      // FILL is forced so the bullet is solid even when the paint strokes. With x 0, dir 1 and
      // radius 4 the center lands at 4, the disc spans 0 to 8, and the default 2 px gap puts the
      // text at 10.
      paint.setStyle(Paint.Style.FILL);
      // The x offset uses the layout direction in dir. The bullet is centered vertically between
      // line top and bottom.
      canvas.drawCircle((float) ((this.bulletRadius * dir) + x), (top + bottom) / 2.0F,
          (float) this.bulletRadius, paint);
      // Color and style are restored so later drawing with the shared paint is unaffected.
      if (this.useColor) {
        paint.setColor(previousColor);
      }
      paint.setStyle(style);
    }
  }

  public int getLeadingMargin(boolean first) {
    return (this.bulletRadius * 2) + this.gapWidth;
  }

  public int getSpanTypeId() {
    return getSpanTypeIdInternal();
  }

  public void writeToParcel(@NonNull Parcel parcel, int flags) {
    writeToParcelInternal(parcel, flags);
  }

}
