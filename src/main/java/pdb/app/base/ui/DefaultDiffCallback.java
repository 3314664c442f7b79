package pdb.app.base.ui;

import androidx.recyclerview.widget.DiffUtil;

import unnamed.Intrinsics;

/**
 * Item identity is the runtime class alone. Same-class items are always "the same item", so edits
 * show as changes rather than moves or reinserts.
 */
public final class DefaultDiffCallback<T> extends DiffUtil.ItemCallback<T> {

  public boolean areContentsTheSame(T oldItem, T newItem) {
    Intrinsics.h(oldItem, "oldItem");
    Intrinsics.h(newItem, "newItem");
    return Intrinsics.c(oldItem, newItem);
  }

  public boolean areItemsTheSame(T oldItem, T newItem) {
    Intrinsics.h(oldItem, "oldItem");
    Intrinsics.h(newItem, "newItem");
    return Intrinsics.c(oldItem.getClass(), newItem.getClass());
  }
}
