/*
 * Binds the sort filter item, whose root is a single PBDTextView exposed both as rootView and as
 * text. bind only casts the root and does no child lookup.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pdb.app.base.R;
import pdb.app.base.wigets.PBDTextView;

public final class ItemSortFilterBinding implements ViewBinding {
  @NonNull
  public final PBDTextView rootView;

  @NonNull
  public final PBDTextView text;

  public ItemSortFilterBinding(@NonNull PBDTextView rootView, @NonNull PBDTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public PBDTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSortFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSortFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the text view itself is returned, then optionally added to a parent
    // that must be non-null.
    View root = inflater.inflate(R.layout.item_sort_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSortFilterBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, since the casts below would let null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text is the root itself. A root of another type throws ClassCastException.
    PBDTextView text = (PBDTextView) rootView;

    return new ItemSortFilterBinding((PBDTextView) rootView, text);
  }
}
