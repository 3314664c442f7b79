/*
 * Holds typed references to an edit field and two image views inside a root inflated elsewhere.
 * bind is the only factory; it finds the three children by id and keeps the root uncast.
 */
package pdb.app.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDEditTextView;

public final class ViewCommentSearchInputBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Taken from id input, while ivClear and ivSearch keep their id names.
   */
  @NonNull
  public final PBDEditTextView input;

  @NonNull
  public final PDBImageView ivClear;

  @NonNull
  public final PDBImageView ivSearch;

  public ViewCommentSearchInputBinding(@NonNull View rootView, @NonNull PBDEditTextView input,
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

  /**
   * The root is stored as a plain View without a cast, so the only failure is a missing id. Ids
   * are checked in the order input, ivClear, ivSearch. For example, a root lacking only ivSearch
   * passes the first two lookups, and the message names ivSearch.
   */
  @NonNull
  public static ViewCommentSearchInputBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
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

      return new ViewCommentSearchInputBinding(rootView, input, ivClear, ivSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
