/*
 * Lays a child out normally, then shifts it down by offsetTop pixels;
 * NestedContentBarScrollBehavior sets this value during its own layout. A null offset leaves the
 * standard position.
 */
package pdb.app.base.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public final class OffsetTopLayoutBehavior extends CoordinatorLayout.Behavior<View> {
  public Integer offsetTop;

  /**
   * Takes effect on this child's next layout pass; nothing here requests one.
   */
  public final void setOffsetTop(@Nullable Integer value) {
    offsetTop = value;
  }

  public OffsetTopLayoutBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onLayoutChild(
      @NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
    parent.onLayoutChild(child, layoutDirection);
    if (offsetTop != null) {
      ViewCompat.offsetTopAndBottom(child, offsetTop);
    }
    return true;
  }
}
