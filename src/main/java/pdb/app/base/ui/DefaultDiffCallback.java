/*
 * Diff rules that count any two items of the same class as the same item and use equals to decide
 * whether its contents changed. For example, old "a" and new "b" as strings are one item with
 * changed contents, not a removal plus an insertion.
 */
package pdb.app.base.ui;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultDiffCallback<T> extends DiffUtil.ItemCallback<T> {

  public boolean areContentsTheSame(T oldItem, T newItem) {
    Intrinsics.checkNotNullParameter(oldItem, "oldItem");
    Intrinsics.checkNotNullParameter(newItem, "newItem");
    return Intrinsics.areEqual(oldItem, newItem);
  }

  public boolean areItemsTheSame(T oldItem, T newItem) {
    Intrinsics.checkNotNullParameter(oldItem, "oldItem");
    Intrinsics.checkNotNullParameter(newItem, "newItem");
    return Intrinsics.areEqual(oldItem.getClass(), newItem.getClass());
  }
}
