/*
 * Describes a node in a category tree: icon, color and tint values, a parent link and child list,
 * depth, order, position and a title that may be rendered in a retracted form. The no-argument
 * getTitle goes through ContextDefaults, where a bit mask decides whether the caller's flag or the
 * default false reaches getTitle(boolean).
 */
package pdb.app.base.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface CategoryNode {
  @Nullable Integer getIconRes();

  @Nullable Integer getColor();

  @Nullable Integer getTint();

  void setParent(@Nullable CategoryNode parent);

  @Nullable CategoryNode getParent();

  @Nullable List<CategoryNode> getChildren();

  @NonNull String getTitle(boolean retractedItem);

  /**
   * The title as a full item; retractedItem defaults to false, as ContextDefaults fills it in.
   */
  @NonNull
  default String getTitle() {
    return ContextDefaults.getTitleDefaults(this, false, 0b1, null);
  }

  @Nullable Integer getDepth();

  @Nullable Integer getOrder();

  int id();

  int getChildCount();

  int getPosition();

  final class ContextDefaults {
    public static String getTitleDefaults(CategoryNode node, boolean retractedItem, int defaultsMask, Object superCall) {
      // A non-null superCall is always rejected.
      if (superCall != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: text");
      } else {
        boolean retracted;
        // Bit 0 set marks retractedItem as omitted, so false replaces whatever value was passed.
        if ((defaultsMask & 0b1) != 0) {
          retracted = false;
        } else {
          retracted = retractedItem;
        }
        return node.getTitle(retracted);
      }
    }
  }
}
