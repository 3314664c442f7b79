/*
 * A CoordinatorLayout behavior that makes its child follow a sibling whose behavior is
 * NestedContentBarScrollBehavior. layoutDependsOn finds that sibling and caches its id. Each time
 * the sibling changes, onDependentViewChanged moves the child by a fraction of the sibling's
 * vertical translation and sets its alpha from that translation. The constructor reads three
 * boolean switches from the layout attributes, and scrollEnabled can turn all updates off.
 */
package pdb.app.base.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import kotlin.jvm.internal.Intrinsics;

public final class NestedAppTopBarScrollBehavior extends CoordinatorLayout.Behavior<View> {
  /**
   * Defaults: scrollEnabled true, ratio 0.25, headerPinned false and no cached dependency id; the
   * constructor sets fade and translate to true before reading attributes.
   */
  public boolean fadeEnabled; public boolean translateEnabled; public boolean translatePull; public boolean scrollEnabled = true; public float translateRatio = 0.25F; public boolean headerPinned; public Integer dependencyId;

  public final void setScrollEnabled(boolean enabled) {
    this.scrollEnabled = enabled;
  }

  public final void setTranslateRatio(float ratio) {
    this.translateRatio = ratio;
  }

  public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    Intrinsics.checkNotNullParameter(child, "child");
    Intrinsics.checkNotNullParameter(dependency, "dependency");
    // Look up the sibling driven by NestedContentBarScrollBehavior once and remember its id.
    if ((this.dependencyId == null)) {
      int index = 0;
      int count = parent.getChildCount();
      while (index < count) {
        View view = parent.getChildAt(index);
        Intrinsics.checkNotNullExpressionValue(view, "getChildAt(index)");
        Object layoutParams = view.getLayoutParams();
        CoordinatorLayout.LayoutParams coordinatorParams = layoutParams instanceof CoordinatorLayout.LayoutParams ? (CoordinatorLayout.LayoutParams) layoutParams : null;
        if (coordinatorParams != null) {
          CoordinatorLayout.Behavior behavior = coordinatorParams.getBehavior();
          if ((behavior instanceof NestedContentBarScrollBehavior)) {
            if ((dependency == view)) {
              view.getId();
              // A sibling without an id is still accepted for this call but is not cached.
              if (view.getId() != View.NO_ID) {
                this.dependencyId = Integer.valueOf(view.getId());
              }
              return true;
            }
          }
        }
        ++index;
      }
    }
    // After a match on a sibling with an id only the cached id counts. Until then, dependencyId
    // stays null and each call scans again.
    return ((this.dependencyId != null) && (this.dependencyId == dependency.getId()));
  }

  public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    Intrinsics.checkNotNullParameter(child, "child");
    Intrinsics.checkNotNullParameter(dependency, "dependency");
    if (!this.scrollEnabled) {
      return true;
    }
    // Unless headerPinned is set, a downward translation of the sibling leaves the child as it is.
    if (!this.headerPinned && ((dependency.getTranslationY() > 0.0F) == true)) {
      return true;
    }
    // With translatePull set, only zero or upward (negative) translation moves the child. Example:
    // translation -200 with ratio 0.25 gives the child translationY -50.
    if (this.translateEnabled && ((!this.translatePull || dependency.getTranslationY() <= 0.0F))) {
      child.setTranslationY(dependency.getTranslationY() * this.translateRatio);
    }
    if (this.fadeEnabled) {
      // Alpha falls as the sibling moves up by the child's height: translation -50 on a 100-pixel
      // child gives 0.5, and -100 gives 0.
      child.setAlpha(1 + dependency.getTranslationY() / child.getHeight());
    }
    return true;
  }

  public NestedAppTopBarScrollBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
    fadeEnabled = true;
    translateEnabled = true;
    if ((attrs != null)) {
      for (int i = 0; i < attrs.getAttributeCount(); ++i) {
        // Attributes are matched on the name alone; an attribute that is absent keeps its default.
        if (Intrinsics.areEqual(attrs.getAttributeName(i), "coordinator_header_alpha")) {
          this.fadeEnabled = attrs.getAttributeBooleanValue(i, true);
        } else if (Intrinsics.areEqual(attrs.getAttributeName(i), "coordinator_header_translate")) {
          this.translateEnabled = attrs.getAttributeBooleanValue(i, true);
        } else if (Intrinsics.areEqual(attrs.getAttributeName(i), "coordinator_header_translate_pull")) {
          this.translatePull = attrs.getAttributeBooleanValue(i, false);
        }
      }
    }
  }
}
