/*
 * Holds typed references to a search input row: a text field and two image views found under a
 * caller-supplied root view. No inflate method is offered, so callers use only the static bind and
 * pass a view that already contains all three children. bind looks up each child by id and either
 * returns a filled binding or throws.
 */
package pdb.app.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDEditTextView;

public final class ViewCommentSearchInputNoImeBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final PBDEditTextView input;

  @NonNull
  public final PDBImageView ivClear;

  @NonNull
  public final PDBImageView ivSearch;

  public ViewCommentSearchInputNoImeBinding(@NonNull View rootView, @NonNull PBDEditTextView input,
      @NonNull PDBImageView ivClear, @NonNull PDBImageView ivSearch) {
    this.rootView = rootView;
    this.input = input;
    this.ivClear = ivClear;
    this.ivSearch = ivSearch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentSearchInputNoImeBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so when a lookup fails, the throw after the block names exactly
    // that missing child.
    int id;
    missingId: {
      id = R.id.input;
      PBDEditTextView input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.ivClear;
      PDBImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      PDBImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      return new ViewCommentSearchInputNoImeBinding(rootView, input, ivClear, ivSearch);
    }
    // Reached only through break. Lookups run in the order input, ivClear, ivSearch, so if input
    // and ivSearch are both absent, only input is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
