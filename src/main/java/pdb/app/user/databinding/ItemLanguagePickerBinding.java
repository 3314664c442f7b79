/*
 * Binds the item_language_picker layout: a LinearLayout row with an image view and a text view.
 * inflate creates the row and bind looks up ivSelected then tvName by id, throwing if either is
 * absent, so callers can rely on both fields.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;
import pdb.app.user.R;

public final class ItemLanguagePickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final PDBImageView ivSelected;

  @NonNull
  public final PBDTextView tvName;

  public ItemLanguagePickerBinding(@NonNull LinearLayout root, @NonNull PDBImageView ivSelected,
      @NonNull PBDTextView tvName) {
    this.root = root;
    this.ivSelected = ivSelected;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemLanguagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent type while attachToRoot stays false. The later addView,
    // used only when attachToParent is set, assumes parent is not null.
    View root = inflater.inflate(R.layout.item_language_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguagePickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Two lookups in fixed order; if ivSelected is absent, tvName is never searched and id remains
    // R.id.ivSelected.
    missingId: {
      id = R.id.ivSelected;
      PDBImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemLanguagePickerBinding((LinearLayout) rootView, ivSelected, tvName);
    }
    // The message names only the first id that failed, resolved to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
